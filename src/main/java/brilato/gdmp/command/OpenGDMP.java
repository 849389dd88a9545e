package brilato.gdmp.command;

import brilato.gdmp.GDMP;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.inject.Named;

import org.eclipse.e4.core.di.annotations.Execute;

/**
 * This class represents the role of command used to open a GDMP problem.
 */
public class OpenGDMP {

  /**
   * The command unique ID.
   */
  public static final String ID = "brilato.gdmp.command.open_gdmp";

  /**
   * The name of the {@code file} parameter for that command.
   */
  public static final String FILE_PARAMETER = "file";

  /**
   * Reads a GDMP problem file.
   *
   * @param file The absolute path of the file.
   *
   * @return The GDMP read, with its file set to that path.
   * @throws IOException if the file can't be read.
   */
  @Execute
  public GDMP execute(@Named(FILE_PARAMETER) String file) throws IOException {
    GDMP gdmp = GDMP.parse(Files.readString(Path.of(file)));
    gdmp.setFile(file);
    return gdmp;
  }
}
