package brilato.consensusmodel.command;

import brilato.consensusmodel.Configuration;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.inject.Named;

import org.eclipse.e4.core.di.annotations.Execute;

/**
 * This class represents the role of command used to open a consensus model configuration.
 */
public class OpenConfiguration {

  /**
   * The command unique ID.
   */
  public static final String ID = "brilato.consensusmodel.command.open_configuration";

  /**
   * The name of the {@code file} parameter for that command.
   */
  public static final String FILE_PARAMETER = "file";

  /**
   * Reads a consensus model configuration file.
   *
   * @param file The absolute path of the file.
   *
   * @return The Configuration read, with its file set to that path.
   * @throws IOException if the file can't be read.
   */
  @Execute
  public Configuration execute(@Named(FILE_PARAMETER) String file) throws IOException {
    Configuration configuration = Configuration.parseConfiguration(Files.readString(Path.of(file)));
    configuration.setFile(file);
    return configuration;
  }
}
