/*
 * Declares workspace operations over eight resource kinds. For each kind it lists the parsed
 * objects and their file names, and it creates or removes a single one. GDMPs, configurations and
 * attitudes can also be cloned or imported to a target path name. Configurations and attitudes add
 * change checks, restore and record, which act on a selected instance that no parameter names.
 */
package brilato.workspace.service;

import brilato.ase.Function;
import brilato.ase.Module;
import brilato.ase.ModuleBinding;
import brilato.ase.Repository;
import brilato.ase.Snippet;
import brilato.behavior.Attitude;
import brilato.consensusmodel.Configuration;
import brilato.gdmp.GDMP;
import brilato.workspace.Workspace;

import java.util.List;

public interface IWorkspaceService {

	public Workspace getWorkspace();

	public String getFolder();

	public boolean writableWorkspace();

	public List<GDMP> listWorkspaceGDMPs();

	/**
	 * Returns file names as strings, next to listWorkspaceGDMPs, which returns parsed objects.
	 * Every kind has this pair of list methods.
	 */
	public List<String> listWorkspaceGDMPFiles();

	public boolean removeGDMP(GDMP aGdmp);

	/**
	 * Clone and import share one signature, a source object plus a target path name, so only the
	 * method name tells them apart.
	 */
	public boolean cloneGDMP(GDMP aSourceGdmp, String aTargetPathname);

	public boolean importGDMP(GDMP aSourceGdmp, String aTargetPathname);

	public boolean newGDMP(GDMP aGdmp);

	/**
	 * The parameter is a consensus model id. Attitudes are listed by behavior id instead.
	 */
	public List<Configuration> listWorkspaceConfigurations(String consensusModelId);

	public List<String> listWorkspaceConfigurationsFiles();

	/**
	 * The four selected-configuration calls take no argument. They act on whatever configuration
	 * the implementation holds as selected, so a caller cannot choose one through this interface.
	 */
	public boolean selectedConfigurationHasChanges();

	public boolean restoreSelectedConfiguration();

	public boolean selectedConfigurationCanBeRecorded();

	public boolean recordSelectedConfigurationChanges();

	public boolean removeConfiguration(Configuration aConfiguration);

	public boolean cloneConfiguration(Configuration aSourceConfiguration, String aTargetPathName);

	public boolean importConfiguration(Configuration aSourceConfiguration, String aTargetPathName);

	public boolean newConfiguration(Configuration aConfiguration);

	public List<Attitude> listWorkspaceAttitudes(String behaviorId);

	public List<String> listWorkspaceAttitudesFiles();

	/**
	 * These are the same four calls as for configurations, applied to the selected attitude.
	 */
	public boolean selectedAttitudeHasChanges();

	public boolean restoreSelectedAttitude();

	public boolean selectedAttitudeCanBeRecorded();

	public boolean recordSelectedAttitudeChanges();

	public boolean removeAttitude(Attitude aAttitude);

	public boolean cloneAttitude(Attitude aSourceAttitude, String aTargetPathName);

	public boolean importAttitude(Attitude aSourceAttitude, String aTargetPathName);

	public boolean newAttitude(Attitude aAttitude);

	public List<Repository> listWorkspaceRepositories();

	public List<String> listWorkspaceRepositoryFiles();

	public boolean removeRepository(Repository aRepository);

	public boolean newRepository(Repository aRepository);

	public List<Snippet> listWorkspaceSnippets();

	/**
	 * This overload narrows the list to one repository id. Functions and module bindings have the
	 * same kind of overload, keyed by module id.
	 */
	public List<Snippet> listWorkspaceSnippets(String repositoryId);

	public List<String> listWorkspaceSnippetFiles();

	public boolean removeSnippet(Snippet aSnippet);

	public boolean newSnippet(Snippet aSnippet);

	public List<Module> listWorkspaceModules();

	public List<String> listWorkspaceModuleFiles();

	public boolean removeModule(Module aModule);

	public boolean newModule(Module aModule);

	public List<Function> listWorkspaceFunctions();

	public List<Function> listWorkspaceFunctions(String moduleId);

	public List<String> listWorkspaceFunctionFiles();

	public boolean removeFunction(Function aFunction);

	public boolean newFunction(Function aFunction);

	public List<ModuleBinding> listWorkspaceModuleBindings();

	public List<ModuleBinding> listWorkspaceModuleBindings(String moduleId);

	public List<String> listWorkspaceModuleBindingsFiles();

	public boolean removeModuleBinding(ModuleBinding moduleBinding);

	public boolean newModuleBinding(ModuleBinding moduleBinding);
}
