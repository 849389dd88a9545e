package brilato.ase.command;

import brilato.ase.Function;
import brilato.ase.IScript;
import brilato.ase.Snippet;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.inject.Named;

import org.eclipse.e4.core.di.annotations.Execute;

/**
 * This class represents the role of command used to open a script (a snippet or a function, as its text says).
 */
public class OpenScript {

  /**
   * The command unique ID.
   */
  public static final String ID = "brilato.ase.command.open_script";

  /**
   * The name of the {@code file} parameter for that command.
   */
  public static final String FILE_PARAMETER = "file";

  /**
   * Reads a script (a snippet or a function, as its text says) file.
   *
   * @param file The absolute path of the file.
   *
   * @return The IScript read, with its file set to that path.
   * @throws IOException if the file can't be read.
   */
  @Execute
  public IScript execute(@Named(FILE_PARAMETER) String file) throws IOException {
    String text = Files.readString(Path.of(file));
    if (text.startsWith("function ")) {
      Function function = Function.parseFunction(text);
      function.setFile(file);
      return function;
    }
    Snippet snippet = Snippet.parseSnippet(text);
    snippet.setFile(file);
    return snippet;
  }
}
