package brilato.workspace;

import brilato.ase.Function;
import brilato.ase.Module;
import brilato.ase.ModuleBinding;
import brilato.ase.Repository;
import brilato.ase.Snippet;
import brilato.behavior.Attitude;
import brilato.consensusmodel.Configuration;
import brilato.gdmp.GDMP;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.annotation.PostConstruct;
import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;

/**
 * This bean represents the workspace model (<em>BrilaTo</em>) and data.
 */
@Creatable
@Singleton
public class Workspace {
  
  /**
   * Creates the workspace bean. Its data is initialized after injection.
   */
  @Inject
  public Workspace() {
    // Nothing to do
  }

  /**
   * This @postConstruct method initialize the workspace (data and model).
   */
  @PostConstruct
  private void initialize() {
    // All maps and sets are created here rather than in the constructor because the injector calls
    // this method after construction. Every other method uses these fields without a null check,
    // so none of them may run before this one. The maps are keyed by file name, except the two
    // default maps, which are keyed by consensus model and by behavior.
    problems = new HashMap<String, GDMP>();
    configurations = new HashMap<String, Configuration>();
    defaultConfigurations = new HashMap<String, Configuration>();
    attitudes = new HashMap<String, Attitude>();
    defaultAttitudes = new HashMap<String, Attitude>();
    repositories = new HashMap<String, Repository>();
    snippets = new HashMap<String, Snippet>();
    modules = new HashMap<String, Module>();
    functions = new HashMap<String, Function>();
    moduleBindings = new HashMap<String, ModuleBinding>();
    // The preloaded sets hold names only. The addPreloaded methods fill them and no remove method
    // touches them, so a name can stay here after its entry is gone from the matching map.
    preloadedProblems = new HashSet<String>();
    preloadedConfigurations = new HashSet<String>();
    preloadedAttitudes = new HashSet<String>();
    preloadedRepositories = new HashSet<String>();
    preloadedSnippets = new HashSet<String>();
    preloadedModules = new HashSet<String>();
    preloadedFunctions = new HashSet<String>();
    preloadedModuleBindings = new HashSet<String>();
  }

  /*
   * BrilaTo data
   */

  /**
   * This map contains the problems of this workspace.
   * The key corresponds to the file name of every problem. The value corresponds
   * to the problem model itself.
   */
  private Map<String, GDMP> problems;
  
  /**
   * Sets the problems of this workspace.
   * The map given as a parameter replaces the current map.
   * 
   * @param problems The problems of this workspace.
   */
  public void setProblems(Map<String, GDMP> problems) {
    // The given map is stored as is, not copied, so later add, remove and clear calls change the
    // caller's map. Passing null makes every later add, remove, contains or clear on problems
    // throw NullPointerException. The preloaded problem names are not updated, so they may no
    // longer match the new keys.
    this.problems = problems;
  }

  /**
   * Returns the problems of this workspace.
   * 
   * @return The problems of this workspace.
   */
  public Map<String, GDMP> getProblems() {
    // This is the live map, not a copy. Changes made through it bypass addProblem and show up in
    // the workspace at once.
    return problems;
  }
  
  /**
   * Adds the given problem (using its file name) if not present.
   * If already in the workspace, updates its content.
   * 
   * @param gdmp The problem.
   */
  public void addProblem(GDMP gdmp) {
    // The file name is the only identity. A second problem with the same file name replaces the
    // first, and a null problem throws NullPointerException before the map is touched.
    problems.put(gdmp.getFile(), gdmp);
  }
  
  /**
   * Saves the given preloaded problem, registers it as preloaded and also
   * adds it to the current workspace.
   * 
   * @param gdmp The added preloaded problem.
   */
  public void addPreloadedProblem(GDMP gdmp) {
    // Saving comes first, so if it throws, the name is neither registered as preloaded nor added
    // to the workspace. Only problems are saved here; the other addPreloaded methods register and
    // add without saving.
    gdmp.save();
    preloadedProblems.add(gdmp.getFile());
    addProblem(gdmp);
  }
  
  /**
   * Removes the given problem from the workspace.
   * 
   * @param gdmp The removed problem.
   */
  public void removeProblem(GDMP gdmp) {
    // Removal goes by file name, so whatever problem is stored under that name is removed, not
    // only this instance.
    removeProblem(gdmp.getFile());
  }
  
  /**
   * Removes the problem identified by the given name from the workspace.
   * 
   * @param file The removed problem.
   */
  public void removeProblem(String file) {
    // An unknown name is a no-op. The name stays in the preloaded problems, so it still counts as
    // preloaded afterwards.
    problems.remove(file);
  }
  
  /**
   * Tests if the given problem is contained by the workspace or not.
   * 
   * @param gdmp The tested problem.
   * 
   * @return If the given problem is contained by the workspace or not.
   */
  public boolean containsProblem(GDMP gdmp) {
    // Decided by file name alone, so a different problem object with the same name reports true.
    return containsProblem(gdmp.getFile());
  }
  
  /**
   * Tests if the problem having the given name is contained by the workspace or not.
   * 
   * @param file The tested problem name.
   * 
   * @return If the problem having the given name is contained by the workspace or not.
   */
  public boolean containsProblem(String file) {
    return problems.containsKey(file);
  }
  
  /**
   * This map contains the configurations of this workspace.
   * The key corresponds to the file name of every configuration. The value corresponds
   * to the configuration model itself.
   */
  private Map<String, Configuration> configurations;
  
  /**
   * Sets the configurations of this workspace.
   * The map given as a parameter replaces the current map.
   * 
   * @param configurations The configurations of this workspace.
   */
  public void setConfigurations(Map<String, Configuration> configurations) {
    // Stored without copying. Default configurations and preloaded names are not affected by
    // replacing this map.
    this.configurations = configurations;
  }

  /**
   * Returns the configurations of this workspace.
   * 
   * @return The configurations of this workspace.
   */
  public Map<String, Configuration> getConfigurations() {
    return configurations;
  }
  
  /**
   * This map contains the default configurations of this workspace.
   * These are some configurations linked to consensus models.
   * The key corresponds to the consensus model of every configuration.
   * The value corresponds to the configuration model itself.
   */
  private Map<String, Configuration> defaultConfigurations;
  
  /**
   * Sets the default configuration of a consensus model.
   * 
   * @param configuration The default configuration.
   */
  public void setDefaultConfiguration(Configuration configuration) {
    // Defaults are keyed by consensus model, not by file. There is one default per model, and a
    // later call for the same model replaces the earlier one. The configuration is not added to
    // the configurations map.
    defaultConfigurations.put(configuration.getConsensusModel(), configuration);
  }
  
  /**
   * Returns the default configuration of the given consensus model.
   * 
   * @param consensusModel The consensus model.
   * 
   * @return The default configuration of the given consensus model.
   */
  public Configuration getDefaultConfiguration(String consensusModel) {
    // Null when no default has been set for that consensus model, including after clear.
    return defaultConfigurations.get(consensusModel);
  }
  
  /**
   * Adds the given configuration (using the name of the configuration file) if not present.
   * If already in workspace, updates its content.
   * 
   * @param configuration The configuration.
   */
  public void addConfiguration(Configuration configuration) {
    configurations.put(configuration.getFile(), configuration);
  }
  
  /**
   * Adds the given preloaded configuration and also it to the current workspace.
   * 
   * @param configuration The added preloaded configuration.
   */
  public void addPreloadedConfiguration(Configuration configuration) {
    // Unlike a preloaded problem, the configuration is not saved here. A repeated name is kept
    // once in the set, and the map entry is replaced.
    preloadedConfigurations.add(configuration.getFile());
    addConfiguration(configuration);
  }
  
  /**
   * Removes the given configuration from the workspace.
   * 
   * @param configuration The removed configuration.
   */
  public void removeConfiguration(Configuration configuration) {
    removeConfiguration(configuration.getFile());
  }
  
  /**
   * Removes the configuration identified by the given name from the workspace.
   * 
   * @param file The removed configuration.
   */
  public void removeConfiguration(String file) {
    // The name stays in the preloaded configurations, and a default configuration using the same
    // object is kept.
    configurations.remove(file);
  }
  
  /**
   * Tests if the given configuration is contained by the workspace or not.
   * 
   * @param configuration The tested configuration.
   * 
   * @return If the given configuration is contained by the workspace or not.
   */
  public boolean containsConfiguration(Configuration configuration) {
    return containsConfiguration(configuration.getFile());
  }
  
  /**
   * Tests if the configuration having the given name is contained by the workspace or not.
   * 
   * @param file The tested configuration name.
   * 
   * @return If the configuration having the given name is contained by the workspace or not.
   */
  public boolean containsConfiguration(String file) {
    return configurations.containsKey(file);
  }
  
  /**
   * This map contains the attitudes of this workspace.
   * The key corresponds to the file name of every attitude. The value corresponds
   * to the attitude model itself.
   */
  private Map<String, Attitude> attitudes;
  
  /**
   * Sets the attitudes of this workspace.
   * The map given as a parameter replaces the current map.
   * 
   * @param attitudes The attitudes of this workspace.
   */
  public void setAttitudes(Map<String, Attitude> attitudes) {
    // Stored without copying. Default attitudes and preloaded names keep their current content.
    this.attitudes = attitudes;
  }

  /**
   * Returns the attitudes of this workspace.
   * 
   * @return The attitudes of this workspace.
   */
  public Map<String, Attitude> getAttitudes() {
    return attitudes;
  }
  
  /**
   * This map contains the default attitudes of this workspace.
   * These are some attitudes linked to behaviors.
   * The key corresponds to the behavior of every attitude.
   * The value corresponds to the attitude model itself.
   */
  private Map<String, Attitude> defaultAttitudes;
  
  /**
   * Sets the default attitude of a behavior.
   * 
   * @param attitude The default attitude.
   */
  public void setDefaultAttitude(Attitude attitude) {
    // Defaults are keyed by behavior. There is one default attitude per behavior, and a later one
    // replaces the earlier. It is not added to the attitudes map.
    defaultAttitudes.put(attitude.getBehavior(), attitude);
  }
  
  /**
   * Returns the default attitude of the given behavior.
   * 
   * @param behavior The behavior.
   * 
   * @return The default attitude of the given behavior.
   */
  public Attitude getDefaultAttitude(String behavior) {
    // Null when no default attitude has been set for that behavior.
    return defaultAttitudes.get(behavior);
  }
  
  /**
   * Adds the given attitude (using the name of the attitude file) if not present.
   * If already in workspace, updates its content.
   * 
   * @param attitude The attitude.
   */
  public void addAttitude(Attitude attitude) {
    attitudes.put(attitude.getFile(), attitude);
  }
  
  /**
   * Adds the given preloaded attitude and also it to the current workspace.
   * 
   * @param attitude The added preloaded attitude.
   */
  public void addPreloadedAttitude(Attitude attitude) {
    // Registered without saving, as for every kind other than problems.
    preloadedAttitudes.add(attitude.getFile());
    addAttitude(attitude);
  }
  
  /**
   * Removes the given attitude from the workspace.
   * 
   * @param attitude The removed attitude.
   */
  public void removeAttitude(Attitude attitude) {
    removeAttitude(attitude.getFile());
  }
  
  /**
   * Removes the attitude identified by the given name from the workspace.
   * 
   * @param file The removed attitude.
   */
  public void removeAttitude(String file) {
    // The name stays in the preloaded attitudes, and a default attitude using the same object is
    // kept.
    attitudes.remove(file);
  }
  
  /**
   * Tests if the given attitude is contained by the workspace or not.
   * 
   * @param attitude The tested attitude.
   * 
   * @return If the given attitude is contained by the workspace or not.
   */
  public boolean containsAttitude(Attitude attitude) {
    return containsAttitude(attitude.getFile());
  }
  
  /**
   * Tests if the attitude having the given name is contained by the workspace or not.
   * 
   * @param file The tested attitude name.
   * 
   * @return If the attitude having the given name is contained by the workspace or not.
   */
  public boolean containsAttitude(String file) {
    return attitudes.containsKey(file);
  }
  
  /**
   * This map contains the repositories of this workspace.
   * The key corresponds to the file name of every repository.
   * The value corresponds to the repository model itself.
   */
  private Map<String, Repository> repositories;
  
  /**
   * Sets the repositories of this workspace.
   * The map given as a parameter replaces the current map.
   * 
   * @param repositories The repositories of this workspace.
   */
  public void setRepositories(Map<String, Repository> repositories) {
    this.repositories = repositories;
  }

  /**
   * Returns the repositories of this workspace.
   * 
   * @return The repositories of this workspace.
   */
  public Map<String, Repository> getRepositories() {
    return repositories;
  }
  
  /**
   * Adds the given repository (using the name of the repository file) if not present.
   * If already in workspace, updates its content.
   * 
   * @param repository The repository.
   */
  public void addRepository(Repository repository) {
    repositories.put(repository.getFile(), repository);
  }
  
  /**
   * Adds the given preloaded repository and also it to the current workspace.
   * 
   * @param repository The added preloaded repository.
   */
  public void addPreloadedRepository(Repository repository) {
    // Registered without saving. The name is recorded before the entry is added.
    preloadedRepositories.add(repository.getFile());
    addRepository(repository);
  }
  
  /**
   * Removes the given repository from the workspace.
   * 
   * @param repository The removed repository.
   */
  public void removeRepository(Repository repository) {
    removeRepository(repository.getFile());
  }
  
  /**
   * Removes the repository identified by the given name from the workspace.
   * 
   * @param file The removed repository.
   */
  public void removeRepository(String file) {
    // Leaves the name in the preloaded repositories.
    repositories.remove(file);
  }
  
  /**
   * Tests if the given repository is contained by the workspace or not.
   * 
   * @param repository The tested repository.
   * 
   * @return If the given repository is contained by the workspace or not.
   */
  public boolean containsRepository(Repository repository) {
    return containsRepository(repository.getFile());
  } 
  
  /**
   * Tests if the repository having the given name is contained by the workspace or not.
   * 
   * @param file The tested repository name.
   * 
   * @return If the repository having the given name is contained by the workspace or not.
   */
  public boolean containsRepository(String file) {
    return repositories.containsKey(file);
  }
  
  /**
   * This map contains the snippets of this workspace.
   * The key corresponds to the file name of every snippet.
   * The value corresponds to the snippet model itself.
   */
  private Map<String, Snippet> snippets;
  
  /**
   * Sets the snippets of this workspace.
   * The map given as a parameter replaces the current map.
   * 
   * @param snippets The snippets of this workspace.
   */
  public void setSnippets(Map<String, Snippet> snippets) {
    this.snippets = snippets;
  }

  /**
   * Returns the snippets of this workspace.
   * 
   * @return The snippets of this workspace.
   */
  public Map<String, Snippet> getSnippets() {
    return snippets;
  }
  
  /**
   * Adds the given snippet (using the name of the snippet file) if not present.
   * If already in workspace, updates its content.
   * 
   * @param snippet The snippet.
   */
  public void addSnippet(Snippet snippet) {
    snippets.put(snippet.getFile(), snippet);
  }
  
  /**
   * Adds the given preloaded snippet and also it to the current workspace.
   * 
   * @param snippet The added preloaded snippet.
   */
  public void addPreloadedSnippet(Snippet snippet) {
    // Registered without saving. A repeated name replaces the earlier snippet in the map.
    preloadedSnippets.add(snippet.getFile());
    addSnippet(snippet);
  }
  
  /**
   * Removes the given snippet from the workspace.
   * 
   * @param snippet The removed snippet.
   */
  public void removeSnippet(Snippet snippet) {
    removeSnippet(snippet.getFile());
  }
  
  /**
   * Removes the snippet identified by the given name from the workspace.
   * 
   * @param file The removed snippet.
   */
  public void removeSnippet(String file) {
    // Leaves the name in the preloaded snippets.
    snippets.remove(file);
  }
  
  /**
   * Tests if the given snippet is contained by the workspace or not.
   * 
   * @param snippet The tested snippet.
   * 
   * @return If the given snippet is contained by the workspace or not.
   */
  public boolean containsSnippet(Snippet snippet) {
    return containsSnippet(snippet.getFile());
  } 
  
  /**
   * Tests if the snippet having the given name is contained by the workspace or not.
   * 
   * @param file The tested snippet name.
   * 
   * @return If the snippet having the given name is contained by the workspace or not.
   */
  public boolean containsSnippet(String file) {
    return snippets.containsKey(file);
  }

  /**
   * This map contains the modules of this workspace.
   * The key corresponds to the file name of every module.
   * The value corresponds to the module model itself.
   */
  private Map<String, Module> modules;
  
  /**
   * Sets the modules of this workspace.
   * The map given as a parameter replaces the current map.
   * 
   * @param modules The modules of this workspace.
   */
  public void setModules(Map<String, Module> modules) {
    this.modules = modules;
  }

  /**
   * Returns the modules of this workspace.
   * 
   * @return The modules of this workspace.
   */
  public Map<String, Module> getModules() {
    return modules;
  }
  
  /**
   * Adds the given module (using the name of the module file) if not present.
   * If already in workspace, updates its content.
   * 
   * @param module The module.
   */
  public void addModule(Module module) {
    modules.put(module.getFile(), module);
  }
  
  /**
   * Adds the given preloaded module and also it to the current workspace.
   * 
   * @param module The added preloaded module.
   */
  public void addPreloadedModule(Module module) {
    // Registered without saving. A repeated name replaces the earlier module in the map.
    preloadedModules.add(module.getFile());
    addModule(module);
  }
  
  /**
   * Removes the given module from the workspace.
   * 
   * @param module The removed module.
   */
  public void removeModule(Module module) {
    removeModule(module.getFile());
  }
  
  /**
   * Removes the module identified by the given name from the workspace.
   * 
   * @param file The removed module.
   */
  public void removeModule(String file) {
    // Leaves the name in the preloaded modules.
    modules.remove(file);
  }
  
  /**
   * Tests if the given module is contained by the workspace or not.
   * 
   * @param module The tested module.
   * 
   * @return If the given module is contained by the workspace or not.
   */
  public boolean containsModule(Module module) {
    return containsModule(module.getFile());
  } 
  
  /**
   * Tests if the module having the given name is contained by the workspace or not.
   * 
   * @param file The tested module name.
   * 
   * @return If the module having the given name is contained by the workspace or not.
   */
  public boolean containsModule(String file) {
    return modules.containsKey(file);
  }
  
  /**
   * This map contains the functions of this workspace.
   * The key corresponds to the file name of every function.
   * The value corresponds to the function model itself.
   */
  private Map<String, Function> functions;
  
  /**
   * Sets the functions of this workspace.
   * The map given as a parameter replaces the current map.
   * 
   * @param functions The functions of this workspace.
   */
  public void setFunctions(Map<String, Function> functions) {
    this.functions = functions;
  }

  /**
   * Returns the functions of this workspace.
   * 
   * @return The functions of this workspace.
   */
  public Map<String, Function> getFunctions() {
    return functions;
  }
  
  /**
   * Adds the given function (using the name of the function file) if not present.
   * If already in workspace, updates its content.
   * 
   * @param function The function.
   */
  public void addFunction(Function function) {
    functions.put(function.getFile(), function);
  }
  
  /**
   * Adds the given preloaded function and also it to the current workspace.
   * 
   * @param function The added preloaded function.
   */
  public void addPreloadedFunction(Function function) {
    // Registered without saving. A repeated name replaces the earlier function in the map.
    preloadedFunctions.add(function.getFile());
    addFunction(function);
  }
  
  /**
   * Removes the given function from the workspace.
   * 
   * @param function The removed function.
   */
  public void removeFunction(Function function) {
    removeFunction(function.getFile());
  }
  
  /**
   * Removes the function identified by the given name from the workspace.
   * 
   * @param file The removed function.
   */
  public void removeFunction(String file) {
    // Leaves the name in the preloaded functions.
    functions.remove(file);
  }
  
  /**
   * Tests if the given function is contained by the workspace or not.
   * 
   * @param function The tested function.
   * 
   * @return If the given function is contained by the workspace or not.
   */
  public boolean containsFunction(Function function) {
    return containsFunction(function.getFile());
  } 
  
  /**
   * Tests if the function having the given name is contained by the workspace or not.
   * 
   * @param file The tested function name.
   * 
   * @return If the function having the given name is contained by the workspace or not.
   */
  public boolean containsFunction(String file) {
    return functions.containsKey(file);
  }
  /**
   * This map contains the module bindings of this workspace.
   * The key corresponds to the file name of every module binding.
   * The value corresponds to the module binding model itself.
   */
  private Map<String, ModuleBinding> moduleBindings;
  
  /**
   * Sets the module bindings of this workspace.
   * The map given as a parameter replaces the current map.
   * 
   * @param moduleBindings The module bindings of this workspace.
   */
  public void setModuleBindings(Map<String, ModuleBinding> moduleBindings) {
    this.moduleBindings = moduleBindings;
  }

  /**
   * Returns the module bindings of this workspace.
   * 
   * @return The module bindings of this workspace.
   */
  public Map<String, ModuleBinding> getModuleBindings() {
    return moduleBindings;
  }
  
  /**
   * Adds the given module binding (using the name of the module binding file) if not present.
   * If already in workspace, updates its content.
   * 
   * @param moduleBinding The module binding.
   */
  public void addModuleBinding(ModuleBinding moduleBinding) {
    moduleBindings.put(moduleBinding.getFile(), moduleBinding);
  }
  
  /**
   * Adds the given preloaded module binding and also it to the current workspace.
   * 
   * @param moduleBinding The added preloaded module binding.
   */
  public void addPreloadedModuleBinding(ModuleBinding moduleBinding) {
    // Registered without saving. A repeated name replaces the earlier module binding in the map.
    preloadedModuleBindings.add(moduleBinding.getFile());
    addModuleBinding(moduleBinding);
  }
  
  /**
   * Removes the given module binding from the workspace.
   * 
   * @param moduleBinding The removed module binding.
   */
  public void removeModuleBinding(ModuleBinding moduleBinding) {
    removeModuleBinding(moduleBinding.getFile());
  }
  
  /**
   * Removes the module binding identified by the given name from the workspace.
   * 
   * @param file The removed module binding name.
   */
  public void removeModuleBinding(String file) {
    // Leaves the name in the preloaded module bindings.
    moduleBindings.remove(file);
  }
  
  /**
   * Tests if the given module binding is contained by the workspace or not.
   * 
   * @param moduleBinding The tested module binding.
   * 
   * @return If the given module binding is contained by the workspace or not.
   */
  public boolean containsModuleBinding(ModuleBinding moduleBinding) {
    return containsModuleBinding(moduleBinding.getFile());
  } 
  
  /**
   * Tests if the module binding having the given name is contained by the workspace or not.
   * 
   * @param file The tested module binding name.
   * 
   * @return If the module binding having the given name is contained by the workspace or not.
   */
  public boolean containsModuleBinding(String file) {
    return moduleBindings.containsKey(file);
  }

  /*
   * Preloaded files.
   */
  
  /**
   * This set contains the name of problems automatically preloaded.
   */
  private Set<String> preloadedProblems;

  /**
   * This set contains the name of configurations automatically preloaded.
   */
  private Set<String> preloadedConfigurations;
  
  /**
   * This set contains the name of attitudes automatically preloaded.
   */
  private Set<String> preloadedAttitudes;
  
  /**
   * This set contains the name of repositories automatically preloaded.
   */
  private Set<String> preloadedRepositories;
  
  /**
   * This set contains the name of snippets automatically preloaded.
   */
  private Set<String> preloadedSnippets;
  
  /**
   * This set contains the name of modules automatically preloaded.
   */
  private Set<String> preloadedModules;
  
  /**
   * This set contains the name of functions automatically preloaded.
   */
  private Set<String> preloadedFunctions;
  
  /**
   * This set contains the name of module bindings automatically preloaded.
   */
  private Set<String> preloadedModuleBindings;
  
  /**
   * Returns the names of problems automatically preloaded in the workspace.
   * 
   * @return The names of problems automatically preloaded in the workspace.
   */
  public Set<String> getPreloadedProblems() {
    // This is the live set. It keeps the names of preloaded problems even after they are removed
    // from the workspace, until clear is called.
    return preloadedProblems;
  }
  
  /**
   * Returns the names of configurations automatically preloaded in the workspace.
   * 
   * @return The names of configurations automatically preloaded in the workspace.
   */
  public Set<String> getPreloadedConfigurations() {
    return preloadedConfigurations;
  }
  
  /**
   * Returns the names of attitudes automatically preloaded in the workspace.
   * 
   * @return The names of attitudes automatically preloaded in the workspace.
   */
  public Set<String> getPreloadedAttitudes() {
    return preloadedAttitudes;
  }
  
  /**
   * Returns the names of repositories automatically preloaded in the workspace.
   * 
   * @return The names of repositories automatically preloaded in the workspace.
   */
  public Set<String> getPreloadedRepositories() {
    return preloadedRepositories;
  }
  
  /**
   * Returns the names of snippets automatically preloaded in the workspace.
   * 
   * @return The names of snippets automatically preloaded in the workspace.
   */
  public Set<String> getPreloadedSnippets() {
    return preloadedSnippets;
  }
  
  /**
   * Returns the names of modules automatically preloaded in the workspace.
   * 
   * @return The names of modules automatically preloaded in the workspace.
   */
  public Set<String> getPreloadedModules() {
    return preloadedModules;
  }
  
  /**
   * Returns the names of functions automatically preloaded in the workspace.
   * 
   * @return The names of functions automatically preloaded in the workspace.
   */
  public Set<String> getPreloadedFunctions() {
    return preloadedFunctions;
  }
  
  /**
   * Returns the names of module bindings automatically preloaded in the workspace.
   * 
   * @return The names of module bindings automatically preloaded in the workspace.
   */
  public Set<String> getPreloadedModuleBindings() {
    return preloadedModuleBindings;
  }
  
  /**
   * Clears the workspace and removes all its data.
   * Resets also the preloaded content.
   */
  public void clear() {
    // Every collection is emptied in place rather than replaced. Maps handed in through the
    // setters are emptied too, and references returned earlier by the getters stay usable but
    // become empty.
    problems.clear();
    configurations.clear();
    defaultConfigurations.clear();
    attitudes.clear();
    defaultAttitudes.clear();
    repositories.clear();
    snippets.clear();
    modules.clear();
    functions.clear();
    moduleBindings.clear();
    // Preloaded names are cleared with the data so that no name stays registered for an entry that
    // no longer exists.
    preloadedProblems.clear();
    preloadedConfigurations.clear();
    preloadedAttitudes.clear();
    preloadedRepositories.clear();
    preloadedSnippets.clear();
    preloadedModules.clear();
    preloadedFunctions.clear();
    preloadedModuleBindings.clear();
  }
  
}
