package brilato.ase.command;

import brilato.ase.ModuleBinding;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.inject.Named;

import org.eclipse.e4.core.di.annotations.Execute;

/**
 * This class represents the role of command used to open a module binding.
 */
public class OpenModuleBinding {

  /**
   * The command unique ID.
   */
  public static final String ID = "brilato.ase.command.open_module_binding";

  /**
   * The name of the {@code file} parameter for that command.
   */
  public static final String FILE_PARAMETER = "file";

  /**
   * Reads a module binding file.
   *
   * @param file The absolute path of the file.
   *
   * @return The ModuleBinding read, with its file set to that path.
   * @throws IOException if the file can't be read.
   */
  @Execute
  public ModuleBinding execute(@Named(FILE_PARAMETER) String file) throws IOException {
    ModuleBinding moduleBinding = ModuleBinding.parseModuleBinding(Files.readString(Path.of(file)));
    moduleBinding.setFile(file);
    return moduleBinding;
  }
}
