package brilato.behavior.command;

import brilato.behavior.Attitude;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.inject.Named;

import org.eclipse.e4.core.di.annotations.Execute;

/**
 * This class represents the role of command used to open a behavior attitude.
 */
public class OpenAttitude {

  /**
   * The command unique ID.
   */
  public static final String ID = "brilato.behavior.command.open_attitude";

  /**
   * The name of the {@code file} parameter for that command.
   */
  public static final String FILE_PARAMETER = "file";

  /**
   * Reads a behavior attitude file.
   *
   * @param file The absolute path of the file.
   *
   * @return The Attitude read, with its file set to that path.
   * @throws IOException if the file can't be read.
   */
  @Execute
  public Attitude execute(@Named(FILE_PARAMETER) String file) throws IOException {
    Attitude attitude = Attitude.parseAttitude(Files.readString(Path.of(file)));
    attitude.setFile(file);
    return attitude;
  }
}
