package brilato.consensusmodel.command;

import brilato.consensusmodel.Configuration;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.inject.Named;

import org.eclipse.e4.core.di.annotations.Execute;

/**
 * This class represents the role of command used to save a consensus model configuration.
 */
public class SaveConfiguration {

  /**
   * The command unique ID.
   */
  public static final String ID = "brilato.consensusmodel.command.save_configuration";

  /**
   * Writes the text of a consensus model configuration to its file.
   *
   * @param configuration The saved Configuration.
   * @throws IOException if the file can't be written.
   */
  @Execute
  public void execute(@Named("configuration") Configuration configuration) throws IOException {
    Files.writeString(Path.of(configuration.getFile()), configuration.toString());
  }
}
