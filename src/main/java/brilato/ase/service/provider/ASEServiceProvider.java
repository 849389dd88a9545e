/*
 * Keeps the five scripting selections in plain fields, each getter returning what its setter last
 * stored, or null before any set. Setting one leaves the others unchanged, so a snippet stays
 * selected after another repository is chosen.
 */
package brilato.ase.service.provider;

import brilato.ase.Function;
import brilato.ase.Module;
import brilato.ase.ModuleBinding;
import brilato.ase.Repository;
import brilato.ase.Snippet;
import brilato.ase.service.IASEService;

/**
 * Standard provider for the ASE service.
 */
public class ASEServiceProvider implements IASEService {

	private Repository selectedRepository;

	private Snippet selectedSnippet;

	private Module selectedModule;

	private Function selectedFunction;

	private ModuleBinding selectedModuleBinding;

	@Override
	public Repository getSelectedRepository() {
		return selectedRepository;
	}

	@Override
	public void setSelectedRepository(Repository repository) {
		selectedRepository = repository;
	}

	@Override
	public Snippet getSelectedSnippet() {
		return selectedSnippet;
	}

	@Override
	public void setSelectedSnippet(Snippet snippet) {
		selectedSnippet = snippet;
	}

	@Override
	public Module getSelectedModule() {
		return selectedModule;
	}

	@Override
	public void setSelectedModule(Module module) {
		selectedModule = module;
	}

	@Override
	public Function getSelectedFunction() {
		return selectedFunction;
	}

	@Override
	public void setSelectedFunction(Function function) {
		selectedFunction = function;
	}

	@Override
	public ModuleBinding getSelectedModuleBinding() {
		return selectedModuleBinding;
	}

	@Override
	public void setSelectedModuleBinding(ModuleBinding moduleBinding) {
		selectedModuleBinding = moduleBinding;
	}
}
