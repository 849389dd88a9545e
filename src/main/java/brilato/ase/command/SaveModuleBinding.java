package brilato.ase.command;

import brilato.ase.ModuleBinding;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.inject.Named;

import org.eclipse.e4.core.di.annotations.Execute;

/**
 * This class represents the role of command used to save a module binding.
 */
public class SaveModuleBinding {

  /**
   * The command unique ID.
   */
  public static final String ID = "brilato.ase.command.save_module_binding";

  /**
   * Writes the text of a module binding to its file.
   *
   * @param moduleBinding The saved ModuleBinding.
   * @throws IOException if the file can't be written.
   */
  @Execute
  public void execute(@Named("module.binding") ModuleBinding moduleBinding) throws IOException {
    Files.writeString(Path.of(moduleBinding.getFile()), moduleBinding.toString());
  }
}
