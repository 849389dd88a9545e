package brilato.ase.command;

import brilato.ase.IScript;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.inject.Named;

import org.eclipse.e4.core.di.annotations.Execute;

/**
 * This class represents the role of command used to save a script (a snippet or a function).
 */
public class SaveScript {

  /**
   * The command unique ID.
   */
  public static final String ID = "brilato.ase.command.save_script";

  /**
   * Writes the text of a script (a snippet or a function) to its file.
   *
   * @param script The saved IScript.
   * @throws IOException if the file can't be written.
   */
  @Execute
  public void execute(@Named("script") IScript script) throws IOException {
    Files.writeString(Path.of(script.getFile()), script.toString());
  }
}
