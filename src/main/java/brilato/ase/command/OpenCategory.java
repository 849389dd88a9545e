package brilato.ase.command;

import brilato.ase.ICategory;
import brilato.ase.Module;
import brilato.ase.Repository;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.inject.Named;

import org.eclipse.e4.core.di.annotations.Execute;

/**
 * This class represents the role of command used to open a category (a repository or a module, as its text says).
 */
public class OpenCategory {

  /**
   * The command unique ID.
   */
  public static final String ID = "brilato.ase.command.open_category";

  /**
   * The name of the {@code file} parameter for that command.
   */
  public static final String FILE_PARAMETER = "file";

  /**
   * Reads a category (a repository or a module, as its text says) file.
   *
   * @param file The absolute path of the file.
   *
   * @return The ICategory read, with its file set to that path.
   * @throws IOException if the file can't be read.
   */
  @Execute
  public ICategory execute(@Named(FILE_PARAMETER) String file) throws IOException {
    String text = Files.readString(Path.of(file));
    if (text.startsWith("module ")) {
      Module module = Module.parseModule(text);
      module.setFile(file);
      return module;
    }
    Repository repository = Repository.parseRepository(text);
    repository.setFile(file);
    return repository;
  }
}
