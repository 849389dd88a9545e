package brilato.behavior.command;

import brilato.behavior.Attitude;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.inject.Named;

import org.eclipse.e4.core.di.annotations.Execute;

/**
 * This class represents the role of command used to save a behavior attitude.
 */
public class SaveAttitude {

  /**
   * The command unique ID.
   */
  public static final String ID = "brilato.behavior.command.save_attitude";

  /**
   * Writes the text of a behavior attitude to its file.
   *
   * @param attitude The saved Attitude.
   * @throws IOException if the file can't be written.
   */
  @Execute
  public void execute(@Named("attitude") Attitude attitude) throws IOException {
    Files.writeString(Path.of(attitude.getFile()), attitude.toString());
  }
}
