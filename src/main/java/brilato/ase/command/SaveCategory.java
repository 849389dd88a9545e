package brilato.ase.command;

import brilato.ase.ICategory;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.inject.Named;

import org.eclipse.e4.core.di.annotations.Execute;

/**
 * This class represents the role of command used to save a category (a repository or a module).
 */
public class SaveCategory {

  /**
   * The command unique ID.
   */
  public static final String ID = "brilato.ase.command.save_category";

  /**
   * Writes the text of a category (a repository or a module) to its file.
   *
   * @param category The saved ICategory.
   * @throws IOException if the file can't be written.
   */
  @Execute
  public void execute(@Named("category") ICategory category) throws IOException {
    Files.writeString(Path.of(category.getFile()), category.toString());
  }
}
