/*
 * Holds one selected item for each of the five scripting kinds: repository, snippet, module,
 * function and module binding. Each kind has its own getter and setter, and nothing here ties one
 * selection to another.
 */
package brilato.ase.service;

import brilato.ase.Function;
import brilato.ase.Module;
import brilato.ase.ModuleBinding;
import brilato.ase.Repository;
import brilato.ase.Snippet;

/**
 * Keeps the selected scripting items.
 */
public interface IASEService {

	public Repository getSelectedRepository();

	public void setSelectedRepository(Repository repository);

	public Snippet getSelectedSnippet();

	public void setSelectedSnippet(Snippet snippet);

	public Module getSelectedModule();

	public void setSelectedModule(Module module);

	public Function getSelectedFunction();

	public void setSelectedFunction(Function function);

	public ModuleBinding getSelectedModuleBinding();

	public void setSelectedModuleBinding(ModuleBinding moduleBinding);
}
