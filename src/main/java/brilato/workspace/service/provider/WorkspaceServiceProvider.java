package brilato.workspace.service.provider;

import brilato.ase.Function;
import brilato.ase.ICategory;
import brilato.ase.IScript;
import brilato.ase.Module;
import brilato.ase.ModuleBinding;
import brilato.ase.Repository;
import brilato.ase.Snippet;
import brilato.ase.service.IASEService;
import brilato.behavior.Attitude;
import brilato.behavior.Parameter;
import brilato.behavior.definition.BehaviorRegistry;
import brilato.behavior.definition.ParameterRegistry;
import brilato.behavior.service.IBehaviorService;
import brilato.consensusmodel.Configuration;
import brilato.consensusmodel.definition.ConsensusModelRegistry;
import brilato.consensusmodel.definition.EElements;
import brilato.consensusmodel.service.IConsensusModelService;
import brilato.consensusmodel.variable.Variable;
import brilato.consensusmodel.variable.definition.VariableRegistry;
import brilato.gdmp.GDMP;
import brilato.gdmp.service.IGDMPService;
import brilato.structure.service.IStructureService;
import brilato.workspace.Workspace;
import brilato.workspace.definition.EPreloadedNature;
import brilato.workspace.definition.Preloaded;
import brilato.workspace.l10n.Messages;
import brilato.workspace.preferences.PreferenceConstants;
import brilato.workspace.service.IWorkspaceService;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.inject.Inject;
import javax.inject.Named;

import org.apache.commons.io.IOUtils;
import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.e4.core.commands.ECommandService;
import org.eclipse.e4.core.commands.EHandlerService;
import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.core.di.extensions.EventTopic;
import org.eclipse.e4.core.di.extensions.Preference;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.core.services.log.ILoggerProvider;
import org.eclipse.e4.core.services.log.Logger;
import org.eclipse.e4.core.services.nls.Translation;
import org.osgi.framework.Bundle;

/**
 * Standard provider for the workspace service.
 * It interacts with the following services:
 *  + GDMP Service.
 *  + Consensus model service.
 *  + Behavior service.
 *  + Structure Service.
 *  + ASE Service.
 *  The interaction with these services is minimal (selection, existence and loading).
 */
public class WorkspaceServiceProvider implements IWorkspaceService {

	/**
	 * Name of the problems subfolder.
	 */
	public static final String PROBLEMS_FOLDER = "problems";

	/**
	 * Name of the configurations subfolder.
	 */
	public static final String CONFIGURATIONS_FOLDER = "configurations";

	/**
	 * Name of the attitudes subfolder.
	 */
	public static final String ATTITUDES_FOLDER = "attitudes";

	/**
	 * Name of the scripts subfolder.
	 */
	public static final String SCRIPTS_FOLDER = "scripts";

	/**
	 * Name of the repositories subfolder.
	 */
	public static final String REPOSITORIES_FOLDER = SCRIPTS_FOLDER + System.getProperty("file.separator") + "snippets";

	/**
	 * Name of the snippets subfolder.
	 */
	public static final String SNIPPETS_FOLDER = SCRIPTS_FOLDER + System.getProperty("file.separator") + "snippets";

	/**
	 * Name of the modules subfolder.
	 */
	public static final String MODULES_FOLDER = SCRIPTS_FOLDER + System.getProperty("file.separator") + "modules";

	/**
	 * Name of the functions subfolder.
	 */
	public static final String FUNCTIONS_FOLDER = SCRIPTS_FOLDER + System.getProperty("file.separator") + "modules";

	/**
	 * Name of the module bindings subfolder.
	 */
	public static final String MODULE_BINDINGS_FOLDER = SCRIPTS_FOLDER + System.getProperty("file.separator") + "mb";

	/**
	 * Unix / Linux standard file separator symbol.
	 */
	public static final String LINUX_FILE_SEPARATOR = "/";

	/**
	 * folder containing all the elements format as resources for the application workspace.
	 */
	private String folder;

	/**
	 * Indicates whether the active workspace is writable.
	 */
	private boolean writableWorkspace;

	/**
	 * Indicates whether a workspace was already loaded.
	 */
	private boolean workspaceLoaded;

	/**
	 * Context to modify so that ASE views can display the workspace.
	 */
	private IEclipseContext aseContext;

	/**
	 * Context to modify so that GDMP views can display the workspace.
	 */
	private IEclipseContext gdmpServiceContext;

	/**
	 * Context to modify so that consensus model views can display the workspace.
	 */
	private IEclipseContext consensusModelServiceContext;

	/**
	 * Context to modify so that behavior views can display the workspace.
	 */
	private IEclipseContext behaviorServiceContext;

	/**
	 * Context to modify so that structure views can display the workspace.
	 */
	private IEclipseContext structureServiceContext;

	/**
	 * Command service.
	 */
	@Inject
	private ECommandService commandService;

	/**
	 * Handler service.
	 */
	@Inject
	private EHandlerService handlerService;

	/**
	 * Structure of the workspace that actually represents this provider.
	 */
	@Inject
	private Workspace workspace;

	/**
	 * GDMP service.
	 */
	@Inject
	private IGDMPService gdmpService;

	/**
	 * Consensus model service.
	 */
	@Inject
	private IConsensusModelService consensusModelService;

	/**
	 * Behavior service.
	 */
	@Inject
	private IBehaviorService behaviorService;

	/**
	 * Structure service.
	 */
	@Inject
	private IStructureService structureService;

	/**
	 * ASE service.
	 */
	@Inject
	private IASEService aseService;

	/**
	 * Service for broadcasting messages via events.
	 */
	@Inject
	private IEventBroker eventBroker;

	/**
	 * Internationalized messages.
	 */
	@Inject
	@Translation
	private Messages messages;

	/**
	 * Context, used to create subcontexts for injection.
	 */
	@Inject
	private IEclipseContext context;

	/**
	 * Logger.
	 */
	private Logger logger;

	/**
	 * Instantiates the class logger
	 * @param loggerProvider - The NLS logger provider.
	 */
	@Inject
	public void instantiateLogger(ILoggerProvider loggerProvider) {
		logger = loggerProvider.getClassLogger(getClass());
	}

	/**
	 * Instantiates the folder, which in turn will be used to obtain the active set.
	 * @param folder - active folder.
	 */
	@Inject
	@Optional
	private void instantiateFolder(@Preference(nodePath = PreferenceConstants.NODEPATH, value = PreferenceConstants.WORKSPACE_FOLDER_KEY) String folder) {
		if (folder != null) {
			// readableFolder calls String.contains, so it is applied only to a non-null value; an
			// unset preference stays null.
			folder = readableFolder(folder);
		}
		// Dependency injection calls this method again whenever the preference value changes.
		// Comparing after normalisation means that setting an equivalent path, such as one written
		// with "/" instead of the platform separator, does not reload.
		if(areEquals(folder, this.folder) == false) {
			// The first injection happens during construction, before @PostConstruct, while
			// no workspace is loaded yet; loadWorkspace then performs the initial load, so only
			// later changes of the preference reach the reload below.
			boolean workspaceMustBeReloaded = workspaceLoaded;		// only reload if a workspace was already loaded
			this.folder = folder;
			initializeWorkspaceFolder();
			if (workspaceMustBeReloaded) {
				// Selections are cleared before the reload so that no service still points at an
				// element of the previous folder. selectDefaultConfiguration and
				// selectDefaultAttitude act only if their service still reports a selection after
				// deselectAll.
				deselectAll();
				loadWorkspace();
				selectDefaultConfiguration();
				selectDefaultAttitude();
			}
		}
	}

	/**
	 * Converts a folder to a readable folder by the system.
	 * @param folder - Folder to convert.
	 * @return Readable folder by the system if all necessary changes were made.
	 */
	private String readableFolder(String folder) {
		if (folder.contains(PreferenceConstants.USER_DIR_PATTERN)) {
			String userDir = System.getProperty("user.dir");
			folder = folder.replace(PreferenceConstants.USER_DIR_PATTERN, userDir);
		}
		if (folder.contains(LINUX_FILE_SEPARATOR)) {
			folder = folder.replace(LINUX_FILE_SEPARATOR, System.getProperty("file.separator"));
		}
		return folder;
	}

	/**
	 * Checks if two objects are the same.
	 * @param current - Current object.
	 * @param change - New object.
	 * @return true if these objects are equal or false in another case.
	 * If the objects are both null, returns true.
	 */
	private boolean areEquals(Object current, Object change) {
		if (current == null && change == null) {
			return true;
		} else if (current == null || change == null) {
			return false;
		}
		return current.equals(change);
	}

	/**
	 * Deselects all the update workspace services.
	 */
	private void deselectAll() {
		gdmpService.setSelection(null);
		consensusModelService.setConfiguration(null);
		consensusModelService.setSelection(null);
		behaviorService.setAttitude(null);
		behaviorService.setSelection(null);
		aseService.setSelectedRepository(null);
		aseService.setSelectedSnippet(null);
		aseService.setSelectedModule(null);
		aseService.setSelectedFunction(null);
		aseService.setSelectedModuleBinding(null);
	}

	/**
	 * Sets the context to modify so that ASE views can display the workspace.
	 * @param context - Context, which must be modified to update the new workspace that must be visualized.
	 */
	@Inject
	private void setASEContext(@Optional @Named("ase.context") IEclipseContext context) {
		aseContext = context;
		injectASEWorkspace();
	}

	/**
	 * Inject the workspace in the context consumed by ASE components.
	 */
	private void injectASEWorkspace() {
		// Field injection runs before method injection, so workspace is already set when these
		// context setters run. The contexts are optional, and with no context nothing is
		// published. These methods run only when their context is injected, never from
		// loadWorkspace; consumers learn about a reload through the WORKSPACE/CHANGED events.
		if (aseContext != null) {
			aseContext.modify("ase.repositories", workspace.getRepositories());
			aseContext.modify("ase.snippets", workspace.getSnippets());
			aseContext.modify("ase.modules", workspace.getModules());
			aseContext.modify("ase.functions", workspace.getFunctions());
			aseContext.modify("ase.module.bindings", workspace.getModuleBindings());
		}
	}

	/**
	 * Sets the context to modify so that structure views can display the workspace.
	 * @param context - Context, which must be modified to update the new workspace that must be visualized.
	 */
	@Inject
	private void setStructureServiceContext(@Optional @Named("structure.service.context") IEclipseContext context) {
		structureServiceContext = context;
		injectStructureServiceWorkspace();
	}

	/**
	 * Inject the workspace in the context consumed by structure components.
	 */
	private void injectStructureServiceWorkspace() {
		if (structureServiceContext != null) {
			// Unlike the other contexts, this one receives no workspace data: set stores the
			// structure service locally, under its type.
			structureServiceContext.set(IStructureService.class, structureService);
		}
	}

	/**
	 * Sets the context to modify so that GDMP views can display the workspace.
	 * @param context - Context, which must be modified to update the new workspace that must be visualized.
	 */
	@Inject
	private void setGDMPServiceContext(@Optional @Named("gdmp.service.context") IEclipseContext context) {
		gdmpServiceContext = context;
		injectGDMPServiceWorkspace();
	}

	/**
	 * Inject the workspace in the context consumed by GDMP components.
	 * When a context object is modified, the UI implicitly (through dependency injection) updates the content of any GDMP consumer class.
	 */
	private void injectGDMPServiceWorkspace() {
		// modify updates the variable in whichever context of the chain declared it, so consumers
		// of that context see the new collection.
		if (gdmpServiceContext != null) {
			gdmpServiceContext.modify("gdmp.service.problems", workspace.getProblems());
		}
	}

	/**
	 * Sets the context to modify so that consensus model views can display the workspace.
	 * @param context - Context, which must be modified to update the new workspace that must be visualized.
	 */
	@Inject
	private void setConsensusModelServiceContext(@Optional @Named("consensus.model.service.context") IEclipseContext context) {
		consensusModelServiceContext = context;
		injectConsensusModelServiceWorkspace();
	}

	/**
	 * Inject the workspace in the context consumed by consensus model components.
	 * When a context object is modified, the UI implicitly (through dependency injection) updates the content of any consensus model consumer class.
	 */
	private void injectConsensusModelServiceWorkspace() {
		if (consensusModelServiceContext != null) {
			consensusModelServiceContext.modify("consensus.model.service.configurations", workspace.getConfigurations());
		}
	}

	/**
	 * Sets the context to modify so that behavior views can display the workspace.
	 * @param context - Context, which must be modified to update the new workspace that must be visualized.
	 */
	@Inject
	private void setBehaviorServiceContext(@Optional @Named("behavior.service.context") IEclipseContext context) {
		behaviorServiceContext = context;
		injectBehaviorServiceWorkspace();
	}

	/**
	 * Inject the workspace in the context consumed by behavior components.
	 * When a context object is modified, the UI implicitly (through dependency injection) updates the content of any behavior consumer class.
	 */
	private void injectBehaviorServiceWorkspace() {
		if (behaviorServiceContext != null) {
			behaviorServiceContext.modify("behavior.service.attitudes", workspace.getAttitudes());
		}
	}

	/**
	 * Loads the workspace.
	 */
	@PostConstruct
	private void loadWorkspace() {
		// Clearing first keeps elements of a previous folder out of a reload; this method runs
		// once after injection and again from instantiateFolder when the folder preference
		// changes.
		workspace.clear();
		workspaceLoaded = true;
		// The folder must exist before checkWorkspacePermissions, because File.canWrite returns
		// false for a path that does not exist.
		initializeWorkspaceFolder();
		checkWorkspacePermissions();
		// Defaults are built before anything is loaded, one per registered consensus model and
		// behavior, because the list methods put the default first.
		generateDefaultConfigurations();
		generateDefaultAttitudes();
		// send delivers synchronously, so PRE subscribers run before any element is loaded and POS
		// subscribers run after all of them.
		eventBroker.send("WORKSPACE/CHANGED", createWorkspaceEventData("WORKSPACE/CHANGED", "PRE"));
		// Preloaded elements from plug-ins are added before the files of the workspace folder.
		loadPreloadedElements();
		loadElements();
		eventBroker.send("WORKSPACE/CHANGED", createWorkspaceEventData("WORKSPACE/CHANGED", "POS"));
		// Asks the E4 renderer to re-evaluate the enablement of all UI elements ("ALL"), so that
		// handlers depending on the workspace state are refreshed.
		eventBroker.send("org/eclipse/e4/ui/renderer/requestEnablementUpdate", "ALL");
		logger.info(messages.x_folder_is_the_workspace, folder);
	}

	/**
	 * Generates the default configurations of all the registered consensus models.
	 */
	private void generateDefaultConfigurations() {
		Arrays.stream(consensusModelService.getIds()).forEach(id -> generateDefaultConfiguration(consensusModelService.getRegistry(id)));
	}

	/**
	 * Generates the default configuration.
	 * @param registry - Consensus model registry.
	 */
	private void generateDefaultConfiguration(ConsensusModelRegistry registry) {
		Configuration configuration = new Configuration();
		String id = registry.getElement(EElements.id);
		// The default's file is a display name, for example "m1 (def.)" for id "m1", not a path;
		// it never passes through getCanonicalName, and searchOriginalConfiguration finds the
		// default by this name.
		configuration.setFile(generateDefaultName(id));
		configuration.setConsensusModel(id);
		// Each variable is built by dependency injection in a child context that holds its
		// registry; internal variables get no value, so they are absent from the default
		// configuration.
		Arrays.stream(registry.getVariablesIDs()).forEach(key -> {
			Variable variable = injectVariable(registry.getVariableRegistry(key));
			if (!variable.getIsInternal()) {
				configuration.setValue(key, variable.getDefaultValue());
			}
		});
		workspace.setDefaultConfiguration(configuration);
		// The same instance is registered both in the workspace and in the consensus model
		// service.
		consensusModelService.setDefaultConfiguration(id, configuration);
	}

	/**
	 * Generates the default name.
	 * @param id - Element ID or name.
	 * @return Default name.
	 */
	private String generateDefaultName(String id) {
		// Configurations pass the model id and attitudes pass the behavior name, so {0} is an id
		// for one and a display name for the other.
		return MessageFormat.format("{0} {1}", id, "(def.)");
	}

	/**
	 * Inject the consensus model variable in a child context.
	 * @param variableRegistry - Registry of the consensus model variables.
	 * @return consensus model variable.
	 */
	private Variable injectVariable(VariableRegistry variableRegistry) {
		// make creates a new Variable whose injection can find its registry under the registry's
		// class name.
		return ContextInjectionFactory.make(Variable.class, injectInChildContext(variableRegistry));
	}

	/**
	 * Inject the element in a child context.
	 * @param element - Element whose fields and methods must be injected.
	 * @return Eclipse context containing the element.
	 */
	private IEclipseContext injectInChildContext(Object element) {
		// The element is injected from the new child context and then stored in it under its
		// runtime class name, so objects made from this context can ask for it by that key; a
		// subclass instance is stored under the subclass name.
		IEclipseContext childContext = context.createChild();
		ContextInjectionFactory.inject(element, childContext);
		childContext.set(element.getClass().getName(), element);
		return childContext;
	}

	/**
	 * Generates the default attitudes of all the registered behaviors.
	 */
	private void generateDefaultAttitudes() {
		Arrays.stream(behaviorService.getIds()).forEach(this::generateDefaultAttitude);
	}

	/**
	 * Generates the default attitude.
	 * @param behaviorId - Behavior ID.
	 */
	private void generateDefaultAttitude(String behaviorId) {
		BehaviorRegistry behaviorRegistry = behaviorService.getRegistry(behaviorId);
		// Each default attitude gets its own child context, which becomes the parent of the
		// contexts of its parameters.
		IEclipseContext attitudeContext = context.createChild();
		Attitude attitude = ContextInjectionFactory.make(Attitude.class, attitudeContext);
		// The behavior must be set before setDefaultAttitude, which reads it back to look up the
		// registry.
		attitude.setBehavior(behaviorId);
		// The file uses the behavior's name element, not its id: a behavior named N gives "N
		// (def.)".
		attitude.setFile(generateDefaultName(behaviorRegistry.getElement(brilato.behavior.definition.EElements.name)));
		setDefaultAttitude(attitude, attitudeContext);
		workspace.setDefaultAttitude(attitude);
	}

	/**
	 * Creates the default attitude.
	 * @param attitude - Target attitude to complete.
	 * @param context - Context where the attitude is located.
	 */
	private void setDefaultAttitude(Attitude attitude, IEclipseContext context) {
		BehaviorRegistry behaviorRegistry = behaviorService.getRegistry(attitude.getBehavior());
		// One Parameter is created per parameter id of the behavior, in the order getParametersIDs
		// returns them.
		Arrays.stream(behaviorRegistry.getParametersIDs()).map(behaviorRegistry::getParameterRegistry)
				.forEach(parameterRegistry -> addParameter(attitude, parameterRegistry, context));
	}

	/**
	 * Add the corresponding behavior parameter to the attitude.
	 * @param attitude - Target attitude.
	 * @param parameterRegistry - Behavior parameter registry.
	 * @param context - Context where the attitude is located.
	 */
	private void addParameter(Attitude attitude, ParameterRegistry parameterRegistry, IEclipseContext context) {
		Parameter parameter = ContextInjectionFactory.make(Parameter.class, injectInChildContext(parameterRegistry, context));
		attitude.addParameter(parameter);
	}

	/**
	 * Inject the element in a child context.
	 * @param element - Element whose fields and methods must be injected.
	 * @param context - Context where the element is located.
	 * @return Eclipse context containing the element.
	 */
	private IEclipseContext injectInChildContext(Object element, IEclipseContext context) {
		// Same as the one-argument overload, but the child hangs under the given context instead
		// of the service's own, so parameters see what the attitude's context provides.
		IEclipseContext childContext = context.createChild();
		ContextInjectionFactory.inject(element, childContext);
		childContext.set(element.getClass().getName(), element);
		return childContext;
	}

	/**
	 * Loads all preloaded elements.
	 */
	private void loadPreloadedElements() {
		IExtensionRegistry extensionRegistry = Platform.getExtensionRegistry();
		// Each contribution to the "brilato.workspace.preloaded" extension point supplies a
		// "nature" attribute and an "element" attribute.
		IConfigurationElement[] extensionElements = extensionRegistry.getConfigurationElementsFor(Preloaded.EXTENSION_POINT);
		Arrays.stream(extensionElements).forEach(this::addPreloadedElement);
	}

	/**
	 * Adds preloaded element.
	 * @param extensionElement - Preloaded extension point.
	 */
	private void addPreloadedElement(IConfigurationElement extensionElement) {
		// Java evaluates arguments left to right, so the file name is read before the content is
		// loaded and parsed.
		addPreloadedElement(readPreloadedElementFileName(extensionElement), loadPreloadedElement(extensionElement));
	}

	/**
	 * Adds preloaded element.
	 * @param fileName - File to assign to the element in the workspace.
	 * @param element - Element to add.
	 */
	private void addPreloadedElement(String fileName, Object element) {
		// The element's file is set to the bare resource name before it is added. An element of
		// any other type, or null, matches no branch and is dropped without a message.
		if (element instanceof GDMP) {
			((GDMP) element).setFile(fileName);
			workspace.addPreloadedProblem((GDMP) element);
		} else if (element instanceof Configuration) {
			((Configuration) element).setFile(fileName);
			workspace.addPreloadedConfiguration((Configuration) element);
		} else if (element instanceof Attitude) {
			((Attitude) element).setFile(fileName);
			workspace.addPreloadedAttitude((Attitude) element);
		} else if (element instanceof Repository) {
			((Repository) element).setFile(fileName);
			workspace.addPreloadedRepository((Repository) element);
		} else if (element instanceof Snippet) {
			((Snippet) element).setFile(fileName);
			workspace.addPreloadedSnippet((Snippet) element);
		} else if (element instanceof Module) {
			((Module) element).setFile(fileName);
			workspace.addPreloadedModule((Module) element);
		} else if (element instanceof Function) {
			((Function) element).setFile(fileName);
			workspace.addPreloadedFunction((Function) element);
		} else if (element instanceof ModuleBinding) {
			((ModuleBinding) element).setFile(fileName);
			workspace.addPreloadedModuleBinding((ModuleBinding) element);
		}
	}

	/**
	 * Loads preloaded element.
	 * @param extensionElement - Preloaded extension point.
	 * @return loaded preloaded object.
	 */
	private Object loadPreloadedElement(IConfigurationElement extensionElement) {
		// The "nature" attribute must equal the name of an EPreloadedNature constant exactly.
		// Enum.valueOf throws IllegalArgumentException for any other text and NullPointerException
		// when the attribute is missing.
		return EPreloadedNature.valueOf(extensionElement.getAttribute(Preloaded.NATURE)).parse(readPreloadedContent(extensionElement));
	}

	/**
	 * Read the element content.
	 * @param extensionElement - Preloaded extension point.
	 * @return String containing the preloaded content element.
	 */
	private String readPreloadedContent(IConfigurationElement extensionElement) {
		String content = null;
		// Declared outside the try so that the error log can name the resource; it is still null
		// if the failure came before the attribute was read.
		String resource = null;
		InputStream inputStream = null;
		try {
			// The contributor name is the symbolic name of the contributing bundle, so the
			// resource path is resolved inside that bundle, not this one.
			String pluginId = extensionElement.getContributor().getName();
			Bundle bundle = Platform.getBundle(pluginId);
			resource = extensionElement.getAttribute(Preloaded.ELEMENT);
			URL url = bundle.getResource(resource);
			inputStream = url.openStream();
			// Content is read as UTF-8 whatever the platform's default encoding.
			content = IOUtils.toString(inputStream, "UTF-8");
			inputStream.close();
		} catch (IOException ioe) {
			logger.error(messages.preload_of_resource_x_fail, resource);
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception e) {
					// Nothing to do.
				}
			}
			// A failed read returns null instead of throwing, and the caller passes that null on
			// to the nature's parse.
			return null;
		}
		return content;
	}

	/**
	 * Obtains the name (without complete path) of the preloaded file.
	 * @param extensionElement - Preloaded extension point.
	 * @return the name (without complete path) of the preloaded file.
	 */
	private String readPreloadedElementFileName(IConfigurationElement extensionElement) {
		String name = extensionElement.getAttribute(Preloaded.ELEMENT);
		// Bundle resource paths always use "/", whatever the host system, so splitting on it keeps
		// only the last segment: "data/problems/p1.brilato" gives "p1.brilato".
		String[] tokens = name.split(LINUX_FILE_SEPARATOR);
		return tokens[tokens.length - 1];
	}

	/**
	 * Loads all workspace elements.
	 */
	private void loadElements() {
		// Each loader logs the size of the workspace collection after its step, not a count of the
		// files read in that step.
		loadProblems();
		loadConfigurations();
		loadAttitudes();
		loadRepositories();
		loadSnippets();
		loadModules();
		loadFunctions();
		loadModuleBindings();
	}

	/**
	 * Loads GDMPs.
	 */
	private void loadProblems() {
		for (File file : obtainFiles(PROBLEMS_FOLDER, ".brilato")) {
			loadProblem(file);
		}
		logger.info(messages.read_x_gdmp_in_folder_y, workspace.getProblems().size(), getSubfolder(PROBLEMS_FOLDER));
	}

	/**
	 * Calculates the complete path to a subfolder with respect to the workspace.
	 * @param subfolder - name of the subfolder.
	 * @return the complete path to the subdirectory.
	 */
	private String getSubfolder(String subfolder) {
		// Example: folder "/ws" and "problems" give "/ws/problems"; a null folder puts the text
		// "null" into the path.
		return MessageFormat.format("{0}{1}{2}", folder, System.getProperty("file.separator"), subfolder);
	}

	/**
	 * Gets the collection of files in a subfolder.
	 * @param subfolder - name of the subfolder.
	 * @param extension - file extension.
	 * @return collection of files in a subfolder.
	 */
	private File[] obtainFiles(String subfolder, String extension) {
		// A missing subfolder is created and reported as empty; an unreadable one is logged and
		// reported as empty; an existing path that is not a directory is reported as empty without
		// a message.
		File folderFile = new File(getSubfolder(subfolder));
		if (folderFile.exists()) {
			if (folderFile.canRead()) {
				if (folderFile.isDirectory()) {
					// The name is lowercased before matching, so the extension argument must be
					// lowercase: "P1.BRILATO" matches ".brilato".
					return folderFile.listFiles((dir, name) -> name.toLowerCase().endsWith(extension));
				}
			} else {
				logger.error(messages.folder_x_is_not_readable, folder);
			}
		} else {
			folderFile.mkdirs();
		}
		return new File[0];
	}

	/**
	 * Loads an individual GDMP problem file.
	 * @param file - The GDMP format file to be read and loaded.
	 */
	private void loadProblem(File file) {
		String path = file.getAbsolutePath();
		try {
			// Opening is delegated to the command handler. A null result is skipped, and any
			// exception, including a ClassCastException when the handler returns another type, is
			// logged by class name only, so one bad file does not stop the loop.
			GDMP gdmp = executeOpenGDMPCommand(path);
			if (gdmp != null) {
				workspace.addProblem(gdmp);
			}
		} catch (Exception e) {
			logger.error(messages.gdmp_x_reading_fail_with_exception_y, path, e.getClass().getName());
		}
	}

	/**
	 * Execute the open GDMP command.
	 * @param path - GDMP full path.
	 * @return GDMP opened or null if not possible.
	 */
	private GDMP executeOpenGDMPCommand(String path) {
		ParameterizedCommand command = createOpenGDMPCommand(path);
		// executeHandler returns whatever the handler's execute method returned; the cast expects
		// a GDMP.
		return (GDMP) handlerService.executeHandler(command);
	}

	/**
	 * Creates the open GDMP problem command.
	 * @param path - GDMP full path.
	 * @return open GDMP command.
	 */
	private ParameterizedCommand createOpenGDMPCommand(String path) {
		Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("file", path);
        // Every open command receives the absolute path under the parameter name "file".
        return commandService.createCommand("brilato.gdmp.command.open_gdmp", parameters);
	}

	/**
	 * Loads consensus model configurations.
	 */
	private void loadConfigurations() {
		for (File file : obtainFiles(CONFIGURATIONS_FOLDER, ".configuration")) {
			loadConfiguration(file);
		}
		logger.info(messages.read_x_configurations_in_folder_y, workspace.getConfigurations().size(), getSubfolder(CONFIGURATIONS_FOLDER));
	}

	/**
	 * Loads an individual consensus model configuration file.
	 * @param file - The configuration format file to be read and loaded.
	 */
	private void loadConfiguration(File file) {
		String path = file.getAbsolutePath();
		try {
			Configuration configuration = executeOpenConfigurationCommand(path);
			if (configuration != null) {
				workspace.addConfiguration(configuration);
			}
		} catch (Exception e) {
			logger.error(messages.configuration_x_reading_fail_with_exception_y, path, e.getClass().getName());
		}
	}

	/**
	 * Execute the open consensus model configuration command.
	 * @param path - Consensus model configuration full path.
	 * @return configuration opened or null if not possible.
	 */
	private Configuration executeOpenConfigurationCommand(String path) {
		ParameterizedCommand command = createOpenConfigurationCommand(path);
		return (Configuration) handlerService.executeHandler(command);
	}

	/**
	 * Creates the open consensus model configuration command.
	 * @param path - Consensus model configuration full path.
	 * @return open consensus model configuration command.
	 */
	private ParameterizedCommand createOpenConfigurationCommand(String path) {
		Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("file", path);
        return commandService.createCommand("brilato.consensusmodel.command.open_configuration", parameters);
	}

	/**
	 * Loads behavior attitudes.
	 */
	private void loadAttitudes() {
		for (File file : obtainFiles(ATTITUDES_FOLDER, ".attitude")) {
			loadAttitude(file);
		}
		logger.info(messages.read_x_attitudes_in_folder_y, workspace.getAttitudes().size(), getSubfolder(ATTITUDES_FOLDER));
	}

	/**
	 * Loads an individual behavior attitude file.
	 * @param file - The attitude format file to be read and loaded.
	 */
	private void loadAttitude(File file) {
		String path = file.getAbsolutePath();
		try {
			Attitude attitude = executeOpenAttitudeCommand(path);
			if (attitude != null) {
				workspace.addAttitude(attitude);
			}
		} catch (Exception e) {
			logger.error(messages.attitude_x_reading_fail_with_exception_y, path, e.getClass().getName());
		}
	}

	/**
	 * Execute the open behavior attitude command.
	 * @param path - Behavior attitude full path.
	 * @return behavior attitude opened or null if not possible.
	 */
	private Attitude executeOpenAttitudeCommand(String path) {
		ParameterizedCommand command = createOpenAttitudeCommand(path);
		return (Attitude) handlerService.executeHandler(command);
	}

	/**
	 * Creates the open behavior attitude command.
	 * @param path - Behavior attitude full path.
	 * @return behavior attitude open command.
	 */
	private ParameterizedCommand createOpenAttitudeCommand(String path) {
		Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("file", path);
        return commandService.createCommand("brilato.behavior.command.open_attitude", parameters);
	}

	/**
	 * Load repositories.
	 */
	private void loadRepositories() {
		// Repositories and snippets share the subfolder scripts/snippets; only the extension,
		// ".category" against ".script", keeps them apart.
		for (File file : obtainFiles(REPOSITORIES_FOLDER, ".category")) {
			loadRepository(file);
		}
		logger.info(messages.read_x_repositories_in_folder_y, workspace.getRepositories().size(), getSubfolder(REPOSITORIES_FOLDER));
	}

	/**
	 * Loads an individual repository file.
	 * @param file - The repository format file to be read and loaded.
	 */
	private void loadRepository(File file) {
		String path = file.getAbsolutePath();
		try {
			// The category handler can return either a Repository or a Module; a Module fails this
			// cast and is logged and skipped like any unreadable file.
			Repository repository = (Repository) executeOpenCategoryCommand(path);
			if (repository != null) {
				workspace.addRepository(repository);
			}
		} catch (Exception e) {
			logger.error(messages.repository_x_reading_fail_with_exception_y, path, e.getClass().getName());
		}
	}

	/**
	 * Execute the open category command.
	 * @param path - category path.
	 * @return category opened or null if not possible.
	 */
	private ICategory executeOpenCategoryCommand(String path) {
		ParameterizedCommand command = createOpenCategoryCommand(path);
		return (ICategory) handlerService.executeHandler(command);
	}

	/**
	 * Creates the open category command.
	 * @param path - category path.
	 * @return open category command.
	 */
	private ParameterizedCommand createOpenCategoryCommand(String path) {
		Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("file", path);
        return commandService.createCommand("brilato.ase.command.open_category", parameters);
	}

	/**
	 * Load snippets.
	 */
	private void loadSnippets() {
		for (File file : obtainFiles(SNIPPETS_FOLDER, ".script")) {
			loadSnippet(file);
		}
		logger.info(messages.read_x_snippets_in_folder_y, workspace.getSnippets().size(), getSubfolder(SNIPPETS_FOLDER));
	}

	/**
	 * Loads an individual snippet file.
	 * @param file - The snippet format file to be read and loaded.
	 */
	private void loadSnippet(File file) {
		String path = file.getAbsolutePath();
		try {
			// The script handler can return either a snippet or a function; the cast decides, and
			// a mismatch is logged and skipped.
			Snippet snippet = (Snippet) executeOpenScriptCommand(path);
			if (snippet != null) {
				workspace.addSnippet(snippet);
			}
		} catch (Exception e) {
			logger.error(messages.snippet_x_reading_fail_with_exception_y, path, e.getClass().getName());
		}
	}

	/**
	 * Execute the open script command.
	 * @param path - Script full path.
	 * @return script opened or null if not possible.
	 */
	private IScript executeOpenScriptCommand(String path) {
		ParameterizedCommand command = createOpenScriptCommand(path);
		return (IScript) handlerService.executeHandler(command);
	}

	/**
	 * Creates the open script command.
	 * @param path - Script path.
	 * @return Open script command.
	 */
	private ParameterizedCommand createOpenScriptCommand(String path) {
		Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("file", path);
        return commandService.createCommand("brilato.ase.command.open_script", parameters);
	}

	/**
	 * Load modules.
	 */
	private void loadModules() {
		// Modules and functions share the subfolder scripts/modules; ".category" files are read as
		// modules and ".script" files as functions.
		for (File file : obtainFiles(MODULES_FOLDER, ".category")) {
			loadModule(file);
		}
		logger.info(messages.read_x_modules_in_folder_y, workspace.getModules().size(), getSubfolder(MODULES_FOLDER));
	}

	/**
	 * Loads an individual module file.
	 * @param file - The module format file to be read and loaded.
	 */
	private void loadModule(File file) {
		String path = file.getAbsolutePath();
		try {
			Module module = (Module) executeOpenCategoryCommand(path);
			if (module != null) {
				workspace.addModule(module);
			}
		} catch (Exception e) {
			logger.error(messages.module_x_reading_fail_with_exception_y, path, e.getClass().getName());
		}
	}

	/**
	 * Load functions.
	 */
	private void loadFunctions() {
		for (File file : obtainFiles(FUNCTIONS_FOLDER, ".script")) {
			loadFunction(file);
		}
		logger.info(messages.read_x_functions_in_folder_y, workspace.getFunctions().size(), getSubfolder(FUNCTIONS_FOLDER));
	}

	/**
	 * Loads an individual function file.
	 * @param file - The function format file to be read and loaded.
	 */
	private void loadFunction(File file) {
		String path = file.getAbsolutePath();
		try {
			Function function = (Function) executeOpenScriptCommand(path);
			if (function != null) {
				workspace.addFunction(function);
			}
		} catch (Exception e) {
			logger.error(messages.function_x_reading_fail_with_exception_y, path, e.getClass().getName());
		}
	}

	/**
	 * Load module bindings.
	 */
	private void loadModuleBindings() {
		for (File file : obtainFiles(MODULE_BINDINGS_FOLDER, ".mb")) {
			loadModuleBinding(file);
		}
		logger.info(messages.read_x_module_bindings_in_folder_y, workspace.getModuleBindings().size(), getSubfolder(MODULE_BINDINGS_FOLDER));
	}

	/**
	 * Loads an individual module binding file.
	 * @param file - The module binding format file to be read and loaded.
	 */
	private void loadModuleBinding(File file) {
		String path = file.getAbsolutePath();
		try {
			ModuleBinding moduleBinding = executeOpenModuleBindingCommand(path);
			if (moduleBinding != null) {
				workspace.addModuleBinding(moduleBinding);
			}
		} catch (Exception e) {
			logger.error(messages.module_binding_x_reading_fail_with_exception_y, path, e.getClass().getName());
		}
	}

	/**
	 * Execute the open module binding command.
	 * @param path - Module binding full path.
	 * @return module binding opened or null if not possible.
	 */
	private ModuleBinding executeOpenModuleBindingCommand(String path) {
		ParameterizedCommand command = createOpenModuleBindingCommand(path);
		return (ModuleBinding) handlerService.executeHandler(command);
	}

	/**
	 * Creates the open module binding command.
	 * @param path - Module binding path.
	 * @return Open module binding command.
	 */
	private ParameterizedCommand createOpenModuleBindingCommand(String path) {
		Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("file", path);
        return commandService.createCommand("brilato.ase.command.open_module_binding", parameters);
	}

	/**
	 * Creates the event data for the workspace events.
	 * @param topic - Current topic.
	 * @param status - Current status.
	 * @return event data for the workspace events.
	 */
	private Map<String, String> createWorkspaceEventData(String topic, String status) {
		// Payload of WORKSPACE/CHANGED: WRITABLE is "true" or "false", STATUS is "PRE" or "POS",
		// and FOLDER may be null when no folder is set.
		Map<String, String> map = new HashMap<String, String>();
		map.put("WORKSPACE", topic);
		map.put("FOLDER", folder);
		map.put("WRITABLE", Boolean.toString(writableWorkspace));
		map.put("STATUS", status);
		return map;
	}

	/**
	 * Initializes the workspace folder (if it did not previously exist).
	 * @return true if the folder already existed or could be created, or false otherwise.
	 */
	private boolean initializeWorkspaceFolder() {
		// A null folder is left alone and reported as false; otherwise mkdirs also creates any
		// missing parent folders.
		if (folder != null) {
			File dir = new File(folder);
			return dir.exists() ? true : dir.mkdirs();
		}
		return false;
	}

	/**
	 * Checks workspace permissions.
	 */
	private void checkWorkspacePermissions() {
		// Stays false without a folder; both recording checks require this flag.
		writableWorkspace = folder != null ? new File(folder).canWrite() : false;
	}

	/**
	 * Selects the default configuration.
	 */
	private void selectDefaultConfiguration() {
		// The selection is a consensus model id. Its default configuration replaces whatever
		// configuration the service held, edited or not, and nothing happens when no model is
		// selected.
		String id = consensusModelService.getSelection();
		if (id != null) {
			Configuration configuration = workspace.getDefaultConfiguration(id);
			consensusModelService.setConfiguration(configuration);
		}
	}

	/**
	 * Selects the default attitude.
	 */
	private void selectDefaultAttitude() {
		String id = behaviorService.getSelection();
		if (id != null) {
			Attitude attitude = workspace.getDefaultAttitude(id);
			behaviorService.setAttitude(attitude);
		}
	}

	/**
	 * {@inheritDoc}
	 * @see brilato.workspace.service.IWorkspaceService#getWorkspace()
	 */
	@Override
	public Workspace getWorkspace() {
		return workspace;
	}

	/**
	 * {@inheritDoc}
	 * @see brilato.workspace.service.IWorkspaceService#getFolder()
	 */
	@Override
	public String getFolder() {
		return folder;
	}

	/**
	 * {@inheritDoc}
	 * @see brilato.workspace.service.IWorkspaceService#writableWorkspace()
	 */
	@Override
	public boolean writableWorkspace() {
		return writableWorkspace;
	}

	/**
	 * {@inheritDoc}
	 * @see brilato.workspace.service.IWorkspaceService#listWorkspaceGDMPs()
	 */
	@Override
	public List<GDMP> listWorkspaceGDMPs() {
		List<GDMP> result = new ArrayList<GDMP>();
		workspace.getProblems().forEach((key, gdmp) -> result.add(gdmp));
		// Sorted by simple name ignoring case, so "beta" and "Alpha" come out as "Alpha", "beta".
		Collections.sort(result, new Comparator<GDMP>() {
			@Override
			public int compare(GDMP gdmp1, GDMP gdmp2) {
				return gdmp1.getSimpleName().toLowerCase().compareTo(gdmp2.getSimpleName().toLowerCase());
			}
		});
		return result;
	}

	/**
	 * {@inheritDoc}
	 * @see brilato.workspace.service.IWorkspaceService#listWorkspaceGDMPFiles()
	 */
	@Override
	public List<String> listWorkspaceGDMPFiles() {
		Map<String, GDMP> gdmps = workspace.getProblems();
		List<String> files = new ArrayList<String>(gdmps.keySet());
		// Map keys are sorted in natural String order, which is case-sensitive: "Z.brilato" sorts
		// before "a.brilato".
		Collections.sort(files);
		return files;
	}

	/**
	 * {@inheritDoc}
	 * @see brilato.workspace.service.IWorkspaceService#removeGDMP(GDMP)
	 */
	@Override
	public boolean removeGDMP(GDMP gdmp) {
		String file = gdmp.getFile();
		logger.info(messages.gdmp_x_removed, file);
		// The in-memory removal and the event follow only when the file was deleted or was already
		// missing; a failed delete leaves the workspace unchanged and returns false.
		if (removePhysicalGDMP(gdmp)) {
			workspace.removeProblem(gdmp);
			// post delivers asynchronously, unlike the send used for script elements.
			eventBroker.post("WORKSPACE/GDMP/DELETED", createEventData("WORKSPACE/GDMP/DELETED", file));
			GDMP selection = gdmpService.getSelection();
			// The selection is compared by file, not by identity, so a separate instance of the
			// same problem is deselected too.
			if (selection != null && file.equals(selection.getFile())) {
				gdmpService.setSelection(null);
			}
			return true;
		}
		return false;
	}

	/**
	 * Remove the physical GDMP file from the active workspace.
	 * @param gdmp - GDMP physical to delete from the workspace.
	 * @return true if the file no longer exists.
	 */
	private boolean removePhysicalGDMP(GDMP gdmp) {
		// A missing file counts as removed, so an element whose file has vanished can still be
		// dropped from the workspace.
		File file = new File(gdmp.getFile());
		if (file.exists()) {
			return file.delete();
		}
		return true;
	}

	/**
	 * Creates the event data for the workspace element events.
	 * @param topic - Current topic.
	 * @param file - File associated with the element.
	 * @return data for the element events.
	 */
	private Map<String, String> createEventData(String topic, String file) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("WORKSPACE", topic);
		map.put("file", file);
		return map;
	}

	/**
	 * {@inheritDoc}
	 * @see brilato.workspace.service.IWorkspaceService#cloneGDMP(GDMP, String)
	 */
	@Override
	public boolean cloneGDMP(GDMP gdmp, String file) {
		try {
			logger.info(messages.gdmp_x_cloned_in_gdmp_y, gdmp.getFile(), file);
			// file is a bare name, for example "p2" becomes "<folder>/problems/p2.brilato"; the
			// event still carries the bare name, whereas import and new send the full path.
			GDMP cloned = copyGDMP(gdmp, getGDMPCanonicalName(file));
			// The copy is added to the workspace only after both the save command and GDMP.save
			// return; any exception is logged and the method returns false.
			executeGDMPSaveCommand(cloned);
			cloned.save();
			workspace.addProblem(cloned);
			eventBroker.post("WORKSPACE/GDMP/NEW", createEventData("WORKSPACE/GDMP/NEW", file));
			return true;
		} catch (Exception e) {
			logger.error(messages.gdmp_x_cloning_fail_with_exception_y, file, e.getClass().getName());
			return false;
		}
	}

	/**
	 * Copy the GDMP.
	 * @param gdmp - Original GDMP to copy.
	 * @param file - GDMP file (which must not exist).
	 * @return new GDMP.
	 */
	private GDMP copyGDMP(GDMP gdmp, String file) {
		// Only the copy gets the new file; the original keeps its own.
		GDMP copy = gdmp.copy();
		copy.setFile(file);
		return copy;
	}

	/**
	 * Obtains the canonical name for a GDMP file.
	 * @param name - GDMP name.
	 * @return canonical name for a GDMP file.
	 */
	private String getGDMPCanonicalName(String name) {
		return getCanonicalName(name, PROBLEMS_FOLDER, ".brilato");
	}

	/**
	 * Obtains the canonical name.
	 * @param name - Element name.
	 * @param subfolder - Subfolder.
	 * @param extension - Extension.
	 * @return canonical name for the element.
	 */
	private String getCanonicalName(String name, String subfolder, String extension) {
		// Example: name "c1" with folder "/ws" gives "/ws/configurations/c1.configuration". The
		// name must not carry the extension, or the extension appears twice.
		return MessageFormat.format("{0}{1}{2}{3}", getSubfolder(subfolder), System.getProperty("file.separator"), name, extension);
	}

	/**
	 * Executes the GDMP save command.
	 * @param gdmp - GDMP to save.
	 */
	private void executeGDMPSaveCommand(GDMP gdmp) {
		ParameterizedCommand command = createSaveGDMPCommand(gdmp);
		handlerService.executeHandler(command);
	}

	/**
	 * Creates the save GDMP command.
	 * @param gdmp - GDMP to save.
	 * @return Save GDMP command.
	 */
	private ParameterizedCommand createSaveGDMPCommand(GDMP gdmp) {
		Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("gdmp", gdmp);
        return commandService.createCommand("brilato.gdmp.command.save_gdmp", parameters);
	}

	/**
	 * {@inheritDoc}
	 * @see brilato.workspace.service.IWorkspaceService#importGDMP(GDMP, String)
	 */
	@Override
	public boolean importGDMP(GDMP gdmp, String file) {
		file = getGDMPCanonicalName(file);
		try {
			// The log reads the old file before setFile replaces it with the canonical path.
			logger.info(messages.gdmp_x_import_in_gdmp_y, gdmp.getFile(), file);
			// The passed object itself is renamed and stored, so the caller's reference is the
			// element now held by the workspace.
			gdmp.setFile(file);
			executeGDMPSaveCommand(gdmp);
			gdmp.save();
			workspace.addProblem(gdmp);
			eventBroker.post("WORKSPACE/GDMP/NEW", createEventData("WORKSPACE/GDMP/NEW", file));
			return true;
		} catch (Exception e) {
			logger.error(messages.gdmp_x_import_fail_with_exception_y, file, e.getClass().getName());
			return false;
		}
	}

	/**
	 * {@inheritDoc}
	 * @see brilato.workspace.service.IWorkspaceService#newGDMP(GDMP)
	 */
	@Override
	public boolean newGDMP(GDMP gdmp) {
		// On entry getFile holds a bare name, which is replaced by the full path inside the
		// problems subfolder.
		String file = getGDMPCanonicalName(gdmp.getFile());
		try {
			logger.info(messages.gdmp_x_new, file);
			gdmp.setFile(file);
			executeGDMPSaveCommand(gdmp);
			gdmp.save();
			workspace.addProblem(gdmp);
			eventBroker.post("WORKSPACE/GDMP/NEW", createEventData("WORKSPACE/GDMP/NEW", file));
			return true;
		} catch (Exception e) {
			logger.error(messages.gdmp_x_new_fail_with_exception_y, file, e.getClass().getName());
			return false;
		}
	}

	/**
	 * {@inheritDoc}
	 * @see brilato.workspace.service.IWorkspaceService#listWorkspaceConfigurations(java.lang.String)
	 */
	@Override
	public List<Configuration> listWorkspaceConfigurations(String id) {
		List<Configuration> result = new ArrayList<Configuration>();
		// An unknown id gives an empty list; otherwise the default comes first, followed by that
		// model's stored configurations in map order.
		if (consensusModelService.getRegistry(id) != null) {
			result.add(workspace.getDefaultConfiguration(id));
			workspace.getConfigurations().forEach((key, value) -> {
				if (value.getConsensusModel().equals(id)) {
					result.add(value);
				}
			});
		}
		return result;
	}

	/**
	 * {@inheritDoc}
	 * @see brilato.workspace.service.IWorkspaceService#listWorkspaceConfigurationsFiles()
	 */
	@Override
	public List<String> listWorkspaceConfigurationsFiles() {
		Map<String, Configuration> configurations = workspace.getConfigurations();
		List<String> files = new ArrayList<String>(configurations.keySet());
		Collections.sort(files);
		return files;
	}

	/**
	 * {@inheritDoc}
	 * @see brilato.workspace.service.IWorkspaceService#selectedConfigurationHasChanges()
	 */
	@Override
	public boolean selectedConfigurationHasChanges() {
		Configuration selectedConfiguration = consensusModelService.getConfiguration();
		if (selectedConfiguration != null) {
			// A selection with no stored counterpart is compared with null, which equals treats as
			// different, so it counts as changed.
			return !selectedConfiguration.equals(searchOriginalConfiguration(selectedConfiguration.getConsensusModel(), selectedConfiguration.getFile()));
		}
		return false;
	}

	/**
	 * Searches the unmodified configuration.
	 * @param consensusModel - Consensus model associated to the configuration to search.
	 * @param file - Name of the configuration to search.
	 * @return unmodified configuration, or null if not found.
	 */
	private Configuration searchOriginalConfiguration(String consensusModel, String file) {
		// The list holds the default first, so a default selection is found by its display name.
		for (Configuration configuration : listWorkspaceConfigurations(consensusModel)) {
			if (configuration.getFile().equals(file)) {
				return configuration;
			}
		}
		return null;
	}

	/**
	 * {@inheritDoc}
	 * @see brilato.workspace.service.IWorkspaceService#restoreSelectedConfiguration()
	 */
	@Override
	public boolean restoreSelectedConfiguration() {
		try {
			Configuration selectedConfiguration = consensusModelService.getConfiguration();
			if (selectedConfiguration != null) {
				String consensusModel = selectedConfiguration.getConsensusModel();
				String file = selectedConfiguration.getFile();
				Configuration originalConfiguration = searchOriginalConfiguration(consensusModel, file);
				// The stored original replaces the selection, and with no match the selection
				// becomes null; with nothing selected the method still returns true.
				consensusModelService.setConfiguration(originalConfiguration);
				logger.info(messages.consensus_model_x_configuration_y_restored, consensusModel, file);
				eventBroker.post("WORKSPACE/CONFIGURATION/UPDATED", createEventData("WORKSPACE/CONFIGURATION/UPDATED", file));
				// send blocks until enablement has been re-evaluated; the update event before it
				// was only queued.
				eventBroker.send("org/eclipse/e4/ui/renderer/requestEnablementUpdate", "ALL");
			}
			return true;
		} catch (Exception e) {
			logger.error(messages.configuration_restoring_fail_with_exception_x, e.getClass().getName());
			return false;
		}
	}

	/**
	 * {@inheritDoc}
	 * @see brilato.workspace.service.IWorkspaceService#selectedConfigurationCanBeRecorded()
	 */
	@Override
	public boolean selectedConfigurationCanBeRecorded() {
		// Recording needs both unsaved changes and a writable workspace folder.
		if (selectedConfigurationHasChanges() && writableWorkspace()) {
			return true;
		}
		return false;
	}

	/**
	 * {@inheritDoc}
	 * @see brilato.workspace.service.IWorkspaceService#recordSelectedConfigurationChanges()
	 */
	@Override
	public boolean recordSelectedConfigurationChanges() {
		Configuration selectedConfiguration = consensusModelService.getConfiguration();
		if (selectedConfiguration != null) {
			// The log and the event name the configuration by its own file, the one the save command
			// writes to.
			String file = selectedConfiguration.getFile();
			try {
				executeSaveConfigurationCommand(selectedConfiguration);
				workspace.addConfiguration(selectedConfiguration);
				consensusModelService.setConfiguration(selectedConfiguration);
				logger.info(messages.configuration_x_recorded, file);
				eventBroker.post("WORKSPACE/CONFIGURATION/UPDATED", createEventData("WORKSPACE/CONFIGURATION/UPDATED", file));
				eventBroker.send("org/eclipse/e4/ui/renderer/requestEnablementUpdate", "ALL");
				return true;
			} catch (Exception e) {
				logger.error(messages.configuration_x_recording_fail_with_exception_y, file, e.getClass().getName());
				return false;
			}
		}
		return false;
	}

	/**
	 * Obtains the canonical name for a configuration file.
	 * @param name - configuration name.
	 * @return canonical name for a configuration file.
	 */
	private String getConfigurationCanonicalName(String name) {
		return getCanonicalName(name, CONFIGURATIONS_FOLDER, ".configuration");
	}

	/**
	 * Executes the configuration save command.
	 * @param configuration - Configuration to save.
	 */
	private void executeSaveConfigurationCommand(Configuration configuration) {
		ParameterizedCommand command = createSaveConfigurationCommand(configuration);
		handlerService.executeHandler(command);
	}

	/**
	 * Creates the save configuration command.
	 * @param configuration - Configuration to save.
	 * @return Save configuration command.
	 */
	private ParameterizedCommand createSaveConfigurationCommand(Configuration configuration) {
		Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("configuration", configuration);
        return commandService.createCommand("brilato.consensusmodel.command.save_configuration", parameters);
	}

	/**
	 * {@inheritDoc}
	 * @see brilato.workspace.service.IWorkspaceService#removeConfiguration(Configuration)
	 */
	@Override
	public boolean removeConfiguration(Configuration configuration) {
		String file = configuration.getFile();
		if (removePhysicalConfiguration(configuration)) {
			workspace.removeConfiguration(configuration);
			// Whatever configuration was removed, the selected model's configuration goes back to
			// its default.
			selectDefaultConfiguration();
			logger.info(messages.configuration_x_removed, file);
			eventBroker.post("WORKSPACE/CONFIGURATION/DELETED", createEventData("WORKSPACE/CONFIGURATION/DELETED", file));
			eventBroker.send("org/eclipse/e4/ui/renderer/requestEnablementUpdate", "ALL");
			return true;
		}
		return false;
	}

	/**
	 * Remove the physical configuration file from the active workspace.
	 * @param configuration - Configuration physical to delete from the workspace.
	 * @return true if the file no longer exists.
	 */
	private boolean removePhysicalConfiguration(Configuration configuration) {
		File file = new File(configuration.getFile());
		if (file.exists()) {
			return file.delete();
		}
		return true;
	}

	/**
	 * {@inheritDoc}
	 * @see brilato.workspace.service.IWorkspaceService#cloneConfiguration(Configuration, String)
	 */
	@Override
	public boolean cloneConfiguration(Configuration configuration, String file) {
		try {
			logger.info(messages.configuration_x_cloned_in_configuration_y, configuration.getFile(), file);
			Configuration cloned = copyConfiguration(configuration, getConfigurationCanonicalName(file));
			// Unlike GDMPs, only the save command writes the copy; there is no separate save call.
			executeSaveConfigurationCommand(cloned);
			workspace.addConfiguration(cloned);
			eventBroker.post("WORKSPACE/CONFIGURATION/NEW", createEventData("WORKSPACE/CONFIGURATION/NEW", file));
			return true;
		} catch (Exception e) {
			logger.error(messages.configuration_x_cloning_fail_with_exception_y, file, e.getClass().getName());
			return false;
		}
	}

	/**
	 * Copy the configuration.
	 * @param configuration - Original configuration to copy.
	 * @param file - configuration file (which must not exist).
	 * @return new configuration.
	 */
	private Configuration copyConfiguration(Configuration configuration, String file) {
		Configuration copy = configuration.copy();
		copy.setFile(file);
		return copy;
	}

	/**
	 * {@inheritDoc}
	 * @see brilato.workspace.service.IWorkspaceService#importConfiguration(Configuration, String)
	 */
	@Override
	public boolean importConfiguration(Configuration configuration, String file) {
		file = getConfigurationCanonicalName(file);
		try {
			logger.info(messages.configuration_x_import_in_configuration_y, configuration.getFile(), file);
			configuration.setFile(file);
			executeSaveConfigurationCommand(configuration);
			workspace.addConfiguration(configuration);
			eventBroker.post("WORKSPACE/CONFIGURATION/NEW", createEventData("WORKSPACE/CONFIGURATION/NEW", file));
			return true;
		} catch (Exception e) {
			logger.error(messages.configuration_x_import_fail_with_exception_y, file, e.getClass().getName());
			return false;
		}
	}

	/**
	 * {@inheritDoc}
	 * @see brilato.workspace.service.IWorkspaceService#newConfiguration(Configuration)
	 */
	@Override
	public boolean newConfiguration(Configuration configuration) {
		String file = getConfigurationCanonicalName(configuration.getFile());
		try {
			logger.info(messages.configuration_x_new, file);
			configuration.setFile(file);
			executeSaveConfigurationCommand(configuration);
			workspace.addConfiguration(configuration);
			eventBroker.post("WORKSPACE/CONFIGURATION/NEW", createEventData("WORKSPACE/CONFIGURATION/NEW", file));
			return true;
		} catch (Exception e) {
			logger.error(messages.configuration_x_new_fail_with_exception_y, file, e.getClass().getName());
			return false;
		}
	}

	/**
	 * Event calbacks that must be executed when a new consensus model is selected.
	 * @param event - Map containing the topic where this event has been posted.
	 */
	@Inject
	@Optional
	private void subscribeTopicConsensusModelSelectionUpdated(@EventTopic("CONSENSUS_MODELS/CONSENSUS_MODEL/SELECTION") Map<String, String> event) {
		// The payload is ignored; the new selection is read back from the consensus model service.
		selectDefaultConfiguration();
	}

	/**
	 * {@inheritDoc}
	 * @see brilato.workspace.service.IWorkspaceService#listWorkspaceAttitudes(String)
	 */
	@Override
	public List<Attitude> listWorkspaceAttitudes(String id) {
		List<Attitude> result = new ArrayList<Attitude>();
		if (behaviorService.getRegistry(id) != null) {
			// Same layout as the configuration list: empty for an unknown behavior, otherwise the
			// default first.
			result.add(workspace.getDefaultAttitude(id));
			workspace.getAttitudes().forEach((key, value) -> {
				if (value.getBehavior().equals(id)) {
					result.add(value);
				}
			});
		}
		return result;
	}

	/**
	 * {@inheritDoc}
	 * @see brilato.workspace.service.IWorkspaceService#listWorkspaceAttitudesFiles()
	 */
	@Override
	public List<String> listWorkspaceAttitudesFiles() {
		Map<String, Attitude> attitudes = workspace.getAttitudes();
		List<String> files = new ArrayList<String>(attitudes.keySet());
		Collections.sort(files);
		return files;
	}

	/**
	 * {@inheritDoc}
	 * @see brilato.workspace.service.IWorkspaceService#selectedAttitudeHasChanges()
	 */
	@Override
	public boolean selectedAttitudeHasChanges() {
		Attitude selectedAttitude = behaviorService.getAttitude();
		if (selectedAttitude != null) {
			// A selection with no stored counterpart counts as changed.
			return !selectedAttitude.equals(searchOriginalAttitude(selectedAttitude.getBehavior(), selectedAttitude.getFile()));
		}
		return false;
	}

	/**
	 * Searches the unmodified attitude.
	 * @param behavior - Behavior associated to the attitude to search.
	 * @param file - Name of the attitude to search.
	 * @return unmodified attitude, or null if not found.
	 */
	private Attitude searchOriginalAttitude(String behavior, String file) {
		for (Attitude attitude : listWorkspaceAttitudes(behavior)) {
			if (attitude.getFile().equals(file)) {
				return attitude;
			}
		}
		return null;
	}

	/**
	 * {@inheritDoc}
	 * @see brilato.workspace.service.IWorkspaceService#restoreSelectedAttitude()
	 */
	@Override
	public boolean restoreSelectedAttitude() {
		try {
			Attitude selectedAttitude = behaviorService.getAttitude();
			if (selectedAttitude != null) {
				String behavior = selectedAttitude.getBehavior();
				String file = selectedAttitude.getFile();
				Attitude originalAttitude = searchOriginalAttitude(behavior, file);
				behaviorService.setAttitude(originalAttitude);
				logger.info(messages.behavior_x_attitude_y_restored, behavior, file);
				eventBroker.post("WORKSPACE/ATTITUDE/UPDATED", createEventData("WORKSPACE/ATTITUDE/UPDATED", file));
				eventBroker.send("org/eclipse/e4/ui/renderer/requestEnablementUpdate", "ALL");
			}
			return true;
		} catch (Exception e) {
			logger.error(messages.attitude_restoring_fail_with_exception_x, e.getClass().getName());
			return false;
		}
	}

	/**
	 * {@inheritDoc}
	 * @see brilato.workspace.service.IWorkspaceService#selectedAttitudeCanBeRecorded()
	 */
	@Override
	public boolean selectedAttitudeCanBeRecorded() {
		if (selectedAttitudeHasChanges() && writableWorkspace()) {
			return true;
		}
		return false;
	}

	/**
	 * {@inheritDoc}
	 * @see brilato.workspace.service.IWorkspaceService#recordSelectedAttitudeChanges()
	 */
	@Override
	public boolean recordSelectedAttitudeChanges() {
		Attitude selectedAttitude = behaviorService.getAttitude();
		if (selectedAttitude != null) {
			// The log and the event name the attitude by its own file, the one the save command
			// writes to.
			String file = selectedAttitude.getFile();
			try {
				executeSaveAttitudeCommand(selectedAttitude);
				workspace.addAttitude(selectedAttitude);
				behaviorService.setAttitude(selectedAttitude);
				logger.info(messages.attitude_x_recorded, file);
				eventBroker.post("WORKSPACE/ATTITUDE/UPDATED", createEventData("WORKSPACE/ATTITUDE/UPDATED", file));
				eventBroker.send("org/eclipse/e4/ui/renderer/requestEnablementUpdate", "ALL");
				return true;
			} catch (Exception e) {
				logger.error(messages.attitude_x_recording_fail_with_exception_y, file, e.getClass().getName());
				return false;
			}
		}
		return false;
	}

	/**
	 * Obtains the canonical name for an attitude file.
	 * @param name - attitude name.
	 * @return canonical name for an attitude file.
	 */
	private String getAttitudeCanonicalName(String name) {
		return getCanonicalName(name, ATTITUDES_FOLDER, ".attitude");
	}

	/**
	 * Executes the attitude save command.
	 * @param attitude - attitude to save.
	 */
	private void executeSaveAttitudeCommand(Attitude attitude) {
		ParameterizedCommand command = createSaveAttitudeCommand(attitude);
		handlerService.executeHandler(command);
	}

	/**
	 * Creates the save attitude command.
	 * @param attitude - Attitude to save.
	 * @return Save attitude command.
	 */
	private ParameterizedCommand createSaveAttitudeCommand(Attitude attitude) {
		Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("attitude", attitude);
        return commandService.createCommand("brilato.behavior.command.save_attitude", parameters);
	}

	/**
	 * {@inheritDoc}
	 * @see brilato.workspace.service.IWorkspaceService#removeAttitude(Attitude)
	 */
	@Override
	public boolean removeAttitude(Attitude attitude) {
		String file = attitude.getFile();
		if (removePhysicalAttitude(attitude)) {
			workspace.removeAttitude(attitude);
			// Whatever attitude was removed, the selected behavior's attitude goes back to its
			// default.
			selectDefaultAttitude();
			logger.info(messages.attitude_x_removed, file);
			eventBroker.post("WORKSPACE/ATTITUDE/DELETED", createEventData("WORKSPACE/ATTITUDE/DELETED", file));
			eventBroker.send("org/eclipse/e4/ui/renderer/requestEnablementUpdate", "ALL");
			return true;
		}
		return false;
	}

	/**
	 * Removes the physical file of the attitude from the workspace.
	 * @param attitude - Attitude physical to delete from the workspace.
	 * @return true if the file no longer exists.
	 */
	private boolean removePhysicalAttitude(Attitude attitude) {
		File file = new File(attitude.getFile());
		if (file.exists()) {
			return file.delete();
		}
		return true;
	}

	/**
	 * {@inheritDoc}
	 * @see brilato.workspace.service.IWorkspaceService#cloneAttitude(Attitude, String)
	 */
	@Override
	public boolean cloneAttitude(Attitude attitude, String file) {
		try {
			logger.info(messages.attitude_x_cloned_in_attitude_y, attitude.getFile(), file);
			Attitude cloned = copyAttitude(attitude, getAttitudeCanonicalName(file));
			executeSaveAttitudeCommand(cloned);
			workspace.addAttitude(cloned);
			eventBroker.post("WORKSPACE/ATTITUDE/NEW", createEventData("WORKSPACE/ATTITUDE/NEW", file));
			return true;
		} catch (Exception e) {
			logger.error(messages.attitude_x_cloning_fail_with_exception_y, file, e.getClass().getName());
			return false;
		}
	}

	/**
	 * Copy the attitude.
	 * @param attitude - Original attitude to copy.
	 * @param file - attitude file (which must not exist).
	 * @return new attitude.
	 */
	private Attitude copyAttitude(Attitude attitude, String file) {
		Attitude copy = attitude.copy();
		copy.setFile(file);
		return copy;
	}

	/**
	 * {@inheritDoc}
	 * @see brilato.workspace.service.IWorkspaceService#importAttitude(Attitude, String)
	 */
	@Override
	public boolean importAttitude(Attitude attitude, String file) {
		file = getAttitudeCanonicalName(file);
		try {
			logger.info(messages.attitude_x_import_in_attitude_y, attitude.getFile(), file);
			attitude.setFile(file);
			executeSaveAttitudeCommand(attitude);
			workspace.addAttitude(attitude);
			eventBroker.post("WORKSPACE/ATTITUDE/NEW", createEventData("WORKSPACE/ATTITUDE/NEW", file));
			return true;
		} catch (Exception e) {
			logger.error(messages.attitude_x_import_fail_with_exception_y, file, e.getClass().getName());
			return false;
		}
	}

	/**
	 * {@inheritDoc}
	 * @see brilato.workspace.service.IWorkspaceService#newAttitude(Attitude)
	 */
	@Override
	public boolean newAttitude(Attitude attitude) {
		String file = getAttitudeCanonicalName(attitude.getFile());
		try {
			logger.info(messages.attitude_x_new, file);
			attitude.setFile(file);
			executeSaveAttitudeCommand(attitude);
			workspace.addAttitude(attitude);
			eventBroker.post("WORKSPACE/ATTITUDE/NEW", createEventData("WORKSPACE/ATTITUDE/NEW", file));
			return true;
		} catch (Exception e) {
			logger.error(messages.attitude_x_new_fail_with_exception_y, file, e.getClass().getName());
			return false;
		}
	}

	/**
	 * Event calbacks that must be executed when a new behavior is selected.
	 * @param event - Map containing the topic where this event has been posted.
	 */
	@Inject
	@Optional
	private void subscribeTopicBehaviorSelectionUpdated(@EventTopic("BEHAVIORS/BEHAVIOR/SELECTION") Map<String, String> event) {
		// The payload is ignored; the new selection is read back from the behavior service.
		selectDefaultAttitude();
	}

	/**
	 * {@inheritDoc}
	 * @see brilato.workspace.service.IWorkspaceService#listWorkspaceRepositories()
	 */
	@Override
	public List<Repository> listWorkspaceRepositories() {
		List<Repository> result = new ArrayList<Repository>();
		// Map order, unsorted, unlike listWorkspaceModules.
		workspace.getRepositories().forEach((key, repository) -> result.add(repository));
		return result;
	}

	/**
	 * {@inheritDoc}
	 * @see brilato.workspace.service.IWorkspaceService#listWorkspaceRepositoryFiles()
	 */
	@Override
	public List<String> listWorkspaceRepositoryFiles() {
		Map<String, Repository> repositories = workspace.getRepositories();
		List<String> files = new ArrayList<String>(repositories.keySet());
		Collections.sort(files);
		return files;
	}

	/**
	 * {@inheritDoc}
	 * @see brilato.workspace.service.IWorkspaceService#removeRepository(Repository)
	 */
	@Override
	public boolean removeRepository(Repository repository) {
		// Contained snippets go first, each through removeSnippet, which deletes its file and
		// fires its own events; listWorkspaceSnippets compares snippet categories with this
		// string, the repository file.
		String file = repository.getFile();
		// remove contained snippets
		listWorkspaceSnippets(file).forEach(this::removeSnippet);
		// remove repository
		if (removePhysicalCategory(repository)) {
			// The sorted list is taken before the repository leaves the workspace, so its index
			// can still be found and a neighbour chosen.
			List<Repository> repositories = listWorkspaceRepositories();
			Collections.sort(repositories);
			int index = repositories.indexOf(repository);
			int size = repositories.size();
			// Snippets whose category equals the repository name are deleted from disk and
			// workspace without events; the result of each file delete is not checked.
			removeContainedSnippets(repository);
			workspace.removeRepository(repository);
			logger.info(messages.repository_x_removed, file);
			// send is synchronous, so subscribers have handled the deletion before a neighbour is
			// selected.
			eventBroker.send("WORKSPACE/REPOSITORY/DELETED", createEventData("WORKSPACE/REPOSITORY/DELETED", file));
			eventBroker.send("org/eclipse/e4/ui/renderer/requestEnablementUpdate", "ALL");
			// The neighbour is the next repository, or the previous one when the removed
			// repository was last: in [A, B, C] removing C selects B and removing A selects B. The
			// list still holds the removed repository, so the neighbour is never itself; when it
			// was the only one nothing is selected.
			if (index >= 0 && size > 1) {
				aseService.setSelectedRepository(repositories.get(index == size - 1 ? index - 1 : index + 1));
			}
			return true;
		}
		return false;
	}

	/**
	 * Removes the snippets associated with the repository in the active workspace.
	 * @param repository - Repository associated with the snippets to delete from the workspace.
	 */
	private void removeContainedSnippets(Repository repository) {
		listWorkspaceSnippets(repository.getName()).forEach(snippet -> {
			removePhysicalScript(snippet);
			workspace.removeSnippet(snippet);
		});
	}

	/**
	 * Removes the category file from the workspace.
	 * @param category - Category to delete from the workspace.
	 * @return true if the file no longer exists.
	 */
	private boolean removePhysicalCategory(ICategory category) {
		File file = new File(category.getFile());
		if (file.exists()) {
			return file.delete();
		}
		return true;
	}

	/**
	 * {@inheritDoc}
	 * @see brilato.workspace.service.IWorkspaceService#newRepository(Repository)
	 */
	@Override
	public boolean newRepository(Repository repository) {
		String file = getRepositoryCanonicalName(repository.getFile());
		try {
			logger.info(messages.repository_x_new, file);
			repository.setFile(file);
			// This must run before addRepository, because it reads the repository previously
			// stored under the same file. Example: renaming "R1" to "R2" re-saves every snippet
			// with category "R1" under category "R2".
			modifyContainedSnippets(repository);
			executeSaveCategoryCommand(repository);
			workspace.addRepository(repository);
			eventBroker.send("WORKSPACE/REPOSITORY/NEW", createEventData("WORKSPACE/REPOSITORY/NEW", file));
			// The new repository is selected only after the synchronous event has been handled.
			aseService.setSelectedRepository(repository);
			return true;
		} catch (Exception e) {
			logger.error(messages.repository_x_new_fail_with_exception_y, file, e.getClass().getName());
			return false;
		}
	}

	/**
	 * Obtains the canonical name for a repository file.
	 * @param name - repository name.
	 * @return canonical name for a repository file.
	 */
	private String getRepositoryCanonicalName(String name) {
		return getCanonicalName(name, REPOSITORIES_FOLDER, ".category");
	}

	/**
	 * If the name of the repository has been changed, all snippets associated with the previous repository name must be modified, to match that of the repository.
	 * @param repository - New repository.
	 */
	private void modifyContainedSnippets(Repository repository) {
		// The stored repository is looked up by the canonical file path, so calling newRepository
		// with the file of an existing repository acts as a rename of that repository.
		Repository oldRepository = workspace.getRepositories().get(repository.getFile());
		if (oldRepository != null) {
			String newName = repository.getName();
			String oldName = oldRepository.getName();
			if (!newName.equals(oldName)) {
				listWorkspaceSnippets(oldRepository.getName()).forEach(snippet -> modifySnippetRepository(snippet, newName));
			}
		}
	}

	/**
	 * Modify the snippet repository name and causes it to be updated on disk.
	 * @param snippet - Snippet to modify.
	 * @param name - New repository name.
	 */
	private void modifySnippetRepository(Snippet snippet, String name) {
		snippet.setCategory(name);
		executeSaveScriptCommand(snippet);
		workspace.addSnippet(snippet);
	}

	/**
	 * Executes the category (repository or module) save command.
	 * @param category - Category to save.
	 */
	private void executeSaveCategoryCommand(ICategory category) {
		ParameterizedCommand command = createSaveCategoryCommand(category);
		handlerService.executeHandler(command);
	}

	/**
	 * Creates the save category (repository or module) command.
	 * @param category - Category to save.
	 * @return Save category command.
	 */
	private ParameterizedCommand createSaveCategoryCommand(ICategory category) {
		Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("category", category);
        return commandService.createCommand("brilato.ase.command.save_category", parameters);
	}

	/**
	 * {@inheritDoc}
	 * @see brilato.workspace.service.IWorkspaceService#listWorkspaceSnippets()
	 */
	@Override
	public List<Snippet> listWorkspaceSnippets() {
		List<Snippet> result = new ArrayList<Snippet>();
		workspace.getSnippets().forEach((key, snippet) -> result.add(snippet));
		return result;
	}

	/**
	 * {@inheritDoc}
	 * @see brilato.workspace.service.IWorkspaceService#listWorkspaceSnippets(java.lang.String)
	 */
	@Override
	public List<Snippet> listWorkspaceSnippets(String repository) {
		// Exact, case-sensitive match on the snippet category; a null argument throws, and
		// snippets with a null category never match.
		return workspace.getSnippets().entrySet().stream().filter(entry -> repository.equals(entry.getValue().getCategory())).map(Map.Entry::getValue).collect(Collectors.toList());
	}

	/**
	 * {@inheritDoc}
	 * @see brilato.workspace.service.IWorkspaceService#listWorkspaceSnippetFiles()
	 */
	@Override
	public List<String> listWorkspaceSnippetFiles() {
		Map<String, Snippet> snippets = workspace.getSnippets();
		List<String> files = new ArrayList<String>(snippets.keySet());
		Collections.sort(files);
		return files;
	}

	/**
	 * {@inheritDoc}
	 * @see brilato.workspace.service.IWorkspaceService#removeSnippet(Snippet)
	 */
	@Override
	public boolean removeSnippet(Snippet snippet) {
		String file = snippet.getFile();
		if (removePhysicalScript(snippet)) {
			// The neighbour is chosen among the snippets of the same repository, sorted by
			// Snippet's natural order, before the removed snippet leaves the workspace.
			List<Snippet> snippets = listWorkspaceSnippets(snippet.getCategory());
			Collections.sort(snippets);
			int index = snippets.indexOf(snippet);
			int size = snippets.size();
			workspace.removeSnippet(snippet);
			logger.info(messages.snippet_x_removed, file);
			eventBroker.send("WORKSPACE/SNIPPET/DELETED", createEventData("WORKSPACE/SNIPPET/DELETED", file));
			eventBroker.send("org/eclipse/e4/ui/renderer/requestEnablementUpdate", "ALL");
			if (index >= 0 && size > 1) {
				// Same rule as for repositories: the next snippet, or the previous one when the
				// removed snippet was last; no selection when it was alone.
				aseService.setSelectedSnippet(snippets.get(index == size - 1 ? index - 1 : index + 1));
			}
			return true;
		}
		return false;
	}

	/**
	 * Removes the script file from the workspace.
	 * @param script - Script to delete from the workspace.
	 * @return true if the file no longer exists.
	 */
	private boolean removePhysicalScript(IScript script) {
		File file = new File(script.getFile());
		if (file.exists()) {
			return file.delete();
		}
		return true;
	}

	/**
	 * {@inheritDoc}
	 * @see brilato.workspace.service.IWorkspaceService#newSnippet(Snippet)
	 */
	@Override
	public boolean newSnippet(Snippet snippet) {
		String file = getSnippetCanonicalName(snippet.getFile());
		try {
			logger.info(messages.snippet_x_new, file);
			snippet.setFile(file);
			executeSaveScriptCommand(snippet);
			workspace.addSnippet(snippet);
			eventBroker.send("WORKSPACE/SNIPPET/NEW", createEventData("WORKSPACE/SNIPPET/NEW", file));
			aseService.setSelectedSnippet(snippet);
			return true;
		} catch (Exception e) {
			logger.error(messages.snippet_x_new_fail_with_exception_y, file, e.getClass().getName());
			return false;
		}
	}

	/**
	 * Obtains the canonical name for a snippet file.
	 * @param name - snippet name.
	 * @return canonical name for a snippet file.
	 */
	private String getSnippetCanonicalName(String name) {
		return getCanonicalName(name, SNIPPETS_FOLDER, ".script");
	}

	/**
	 * Executes the script save command.
	 * @param script - Script to save.
	 */
	private void executeSaveScriptCommand(IScript script) {
		ParameterizedCommand command = createSaveScriptCommand(script);
		handlerService.executeHandler(command);
	}

	/**
	 * Creates the save script command.
	 * @param script - Script to save.
	 * @return Save script command.
	 */
	private ParameterizedCommand createSaveScriptCommand(IScript script) {
		Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("script", script);
        return commandService.createCommand("brilato.ase.command.save_script", parameters);
	}

	/**
	 * {@inheritDoc}
	 * @see brilato.workspace.service.IWorkspaceService#listWorkspaceModules()
	 */
	@Override
	public List<Module> listWorkspaceModules() {
		List<Module> result = new ArrayList<Module>();
		workspace.getModules().forEach((key, module) -> result.add(module));
		// Modules are returned sorted, while repositories, snippets and functions keep map order.
		Collections.sort(result);
		return result;
	}

	/**
	 * {@inheritDoc}
	 * @see brilato.workspace.service.IWorkspaceService#listWorkspaceModuleFiles()
	 */
	@Override
	public List<String> listWorkspaceModuleFiles() {
		Map<String, Module> modules = workspace.getModules();
		List<String> files = new ArrayList<String>(modules.keySet());
		Collections.sort(files);
		return files;
	}

	/**
	 * {@inheritDoc}
	 * @see brilato.workspace.service.IWorkspaceService#removeModule(Module)
	 */
	@Override
	public boolean removeModule(Module module) {
		// Functions are removed through removeFunction using the module file as category;
		// afterwards, bindings and functions that refer to the module name are removed without
		// events.
		String file = module.getFile();
		// remove contained functions
		listWorkspaceFunctions(file).forEach(this::removeFunction);
		// remove module
		if (removePhysicalCategory(module)) {
			List<Module> modules = listWorkspaceModules();
			Collections.sort(modules);
			int index = modules.indexOf(module);
			int size = modules.size();
			// Bindings are matched through getModule and functions through getCategory, both
			// against the module name.
			removeContainedModuleBindings(module);
			removeContainedFunctions(module);
			workspace.removeModule(module);
			logger.info(messages.module_x_removed, file);
			eventBroker.send("WORKSPACE/MODULE/DELETED", createEventData("WORKSPACE/MODULE/DELETED", file));
			eventBroker.send("org/eclipse/e4/ui/renderer/requestEnablementUpdate", "ALL");
			if (index >= 0 && size > 1) {
				aseService.setSelectedModule(modules.get(index == size - 1 ? index - 1 : index + 1));
			}
			return true;
		}
		return false;
	}

	/**
	 * Removes the module bindings associated with the module in the active workspace.
	 * @param module - Module associated with the module bindings to delete from the workspace.
	 */
	private void removeContainedModuleBindings(Module module) {
		listWorkspaceModuleBindings(module.getName()).forEach(moduleBinding -> {
			removePhysicalModuleBinding(moduleBinding);
			workspace.removeModuleBinding(moduleBinding);
		});
	}

	/**
	 * Removes the functions associated with the module in the active workspace.
	 * @param module - Module associated with the functions to delete from the workspace.
	 */
	private void removeContainedFunctions(Module module) {
		listWorkspaceFunctions(module.getName()).forEach(function -> {
			removePhysicalScript(function);
			workspace.removeFunction(function);
		});
	}

	/**
	 * {@inheritDoc}
	 * @see brilato.workspace.service.IWorkspaceService#newModule(Module)
	 */
	@Override
	public boolean newModule(Module module) {
		String file = getModuleCanonicalName(module.getFile());
		try {
			logger.info(messages.module_x_new, file);
			module.setFile(file);
			modifyContainedFunctions(module);
			executeSaveCategoryCommand(module);
			workspace.addModule(module);
			eventBroker.send("WORKSPACE/MODULE/NEW", createEventData("WORKSPACE/MODULE/NEW", file));
			aseService.setSelectedModule(module);
			return true;
		} catch (Exception e) {
			logger.error(messages.module_x_new_fail_with_exception_y, file, e.getClass().getName());
			return false;
		}
	}

	/**
	 * Obtains the canonical name for a module file.
	 * @param name - module name.
	 * @return canonical name for a module file.
	 */
	private String getModuleCanonicalName(String name) {
		return getCanonicalName(name, MODULES_FOLDER, ".category");
	}

	/**
	 * If the name of the module has been changed, all functions associated with the previous module name must be modified, to match that of the module.
	 * @param module - New module.
	 */
	private void modifyContainedFunctions(Module module) {
		// The lookup is by canonical file; a stored module with a different name means a rename,
		// and every function under the old name is re-saved under the new one before the module is
		// stored.
		Module oldModule = workspace.getModules().get(module.getFile());
		if (oldModule != null) {
			String newName = module.getName();
			String oldName = oldModule.getName();
			if (!newName.equals(oldName)) {
				listWorkspaceFunctions(oldModule.getName()).forEach(function -> modifyFunctionModule(function, newName));
			}
		}
	}

	/**
	 * Modify the function module name and causes it to be updated on disk.
	 * @param function - Function to modify.
	 * @param name - New module name.
	 */
	private void modifyFunctionModule(Function function, String name) {
		function.setCategory(name);
		executeSaveScriptCommand(function);
		workspace.addFunction(function);
	}

	/**
	 * {@inheritDoc}
	 * @see brilato.workspace.service.IWorkspaceService#listWorkspaceFunctions()
	 */
	@Override
	public List<Function> listWorkspaceFunctions() {
		List<Function> result = new ArrayList<Function>();
		workspace.getFunctions().forEach((key, function) -> result.add(function));
		return result;
	}

	/**
	 * {@inheritDoc}
	 * @see brilato.workspace.service.IWorkspaceService#listWorkspaceFunctions(java.lang.String)
	 */
	@Override
	public List<Function> listWorkspaceFunctions(String module) {
		return workspace.getFunctions().entrySet().stream().filter(entry -> module.equals(entry.getValue().getCategory())).map(Map.Entry::getValue).collect(Collectors.toList());
	}

	/**
	 * {@inheritDoc}
	 * @see brilato.workspace.service.IWorkspaceService#listWorkspaceFunctionFiles()
	 */
	@Override
	public List<String> listWorkspaceFunctionFiles() {
		Map<String, Function> functions = workspace.getFunctions();
		List<String> files = new ArrayList<String>(functions.keySet());
		Collections.sort(files);
		return files;
	}

	/**
	 * {@inheritDoc}
	 * @see brilato.workspace.service.IWorkspaceService#removeFunction(Function)
	 */
	@Override
	public boolean removeFunction(Function function) {
		String file = function.getFile();
		if (removePhysicalScript(function)) {
			List<Function> functions = listWorkspaceFunctions(function.getCategory());
			Collections.sort(functions);
			int index = functions.indexOf(function);
			int size = functions.size();
			workspace.removeFunction(function);
			logger.info(messages.function_x_removed, file);
			eventBroker.send("WORKSPACE/FUNCTION/DELETED", createEventData("WORKSPACE/FUNCTION/DELETED", file));
			eventBroker.send("org/eclipse/e4/ui/renderer/requestEnablementUpdate", "ALL");
			// size still counts the removed function, so 1 means it was the last one of its
			// module; the selection then moves to the first binding of that module in sorted
			// order, if any.
			if (size == 1) {
				List<ModuleBinding> moduleBindings = listWorkspaceModuleBindings(function.getCategory());
				if (!moduleBindings.isEmpty()) {
					Collections.sort(moduleBindings);
					aseService.setSelectedModuleBinding(moduleBindings.get(0));
				}
			} else if (size > 1) {
				// Otherwise the next function is selected, or the previous one when the removed
				// function was last; if the removed function was not found (index -1), the first
				// function is selected.
				aseService.setSelectedFunction(functions.get(index == size - 1 ? index - 1 : index + 1));
			}
			return true;
		}
		return false;
	}

	/**
	 * {@inheritDoc}
	 * @see brilato.workspace.service.IWorkspaceService#newFunction(Function)
	 */
	@Override
	public boolean newFunction(Function function) {
		String file = getFunctionCanonicalName(function.getFile());
		try {
			logger.info(messages.function_x_new, file);
			function.setFile(file);
			executeSaveScriptCommand(function);
			workspace.addFunction(function);
			eventBroker.send("WORKSPACE/FUNCTION/NEW", createEventData("WORKSPACE/FUNCTION/NEW", file));
			aseService.setSelectedFunction(function);
			return true;
		} catch (Exception e) {
			logger.error(messages.function_x_new_fail_with_exception_y, file, e.getClass().getName());
			return false;
		}
	}

	/**
	 * Obtains the canonical name for a function file.
	 * @param name - function name.
	 * @return canonical name for a function file.
	 */
	private String getFunctionCanonicalName(String name) {
		return getCanonicalName(name, FUNCTIONS_FOLDER, ".script");
	}

	/**
	 * {@inheritDoc}
	 * @see brilato.workspace.service.IWorkspaceService#listWorkspaceModuleBindings()
	 */
	@Override
	public List<ModuleBinding> listWorkspaceModuleBindings() {
		List<ModuleBinding> result = new ArrayList<ModuleBinding>();
		workspace.getModuleBindings().forEach((key, moduleBinding) -> result.add(moduleBinding));
		return result;
	}

	/**
	 * {@inheritDoc}
	 * @see brilato.workspace.service.IWorkspaceService#listWorkspaceModuleBindings(java.lang.String)
	 */
	@Override
	public List<ModuleBinding> listWorkspaceModuleBindings(String module) {
		// Bindings are matched on getModule rather than on a category.
		return workspace.getModuleBindings().entrySet().stream().filter(entry -> module.equals(entry.getValue().getModule())).map(Map.Entry::getValue).collect(Collectors.toList());
	}

	/**
	 * {@inheritDoc}
	 * @see brilato.workspace.service.IWorkspaceService#listWorkspaceModuleBindingsFiles()
	 */
	@Override
	public List<String> listWorkspaceModuleBindingsFiles() {
		Map<String, ModuleBinding> moduleBindings = workspace.getModuleBindings();
		List<String> files = new ArrayList<String>(moduleBindings.keySet());
		Collections.sort(files);
		return files;
	}

	/**
	 * {@inheritDoc}
	 * @see brilato.workspace.service.IWorkspaceService#removeModuleBinding(ModuleBinding)
	 */
	@Override
	public boolean removeModuleBinding(ModuleBinding moduleBinding) {
		String file = moduleBinding.getFile();
		if (removePhysicalModuleBinding(moduleBinding)) {
			List<ModuleBinding> moduleBindings = listWorkspaceModuleBindings(moduleBinding.getModule());
			Collections.sort(moduleBindings);
			int index = moduleBindings.indexOf(moduleBinding);
			int size = moduleBindings.size();
			workspace.removeModuleBinding(moduleBinding);
			logger.info(messages.module_binding_x_removed, file);
			eventBroker.send("WORKSPACE/MODULE_BINDING/DELETED", createEventData("WORKSPACE/MODULE_BINDING/DELETED", file));
			eventBroker.send("org/eclipse/e4/ui/renderer/requestEnablementUpdate", "ALL");
			// size and index are taken before the binding leaves the workspace. When the removed
			// binding was alone or last, the first function of the module is selected if there is
			// one, else the previous binding; otherwise the next binding is selected. Example: in
			// [a, b, c], removing c selects the first function, or b if the module has no
			// functions; removing a selects b.
			if (size == 1 || (size > 1 && index == size - 1)) {
				List<Function> functions = listWorkspaceFunctions(moduleBinding.getModule());
				if (!functions.isEmpty()) {
					Collections.sort(functions);
					aseService.setSelectedFunction(functions.get(0));
				} else if (size > 1) {
					// Here index is size - 1 and size is above 1, so index - 1 is at least 0.
					aseService.setSelectedModuleBinding(moduleBindings.get(index - 1));
				}
			} else if (size > 1) {
				// A binding that was not found (index -1) lands here and selects the first
				// binding, since index + 1 is 0.
				aseService.setSelectedModuleBinding(moduleBindings.get(index + 1));
			}
			return true;
		}
		return false;
	}

	/**
	 * Removes the module binding file from the workspace.
	 * @param moduleBinding - Module binding to delete from the workspace.
	 * @return true if the file no longer exists.
	 */
	private boolean removePhysicalModuleBinding(ModuleBinding moduleBinding) {
		File file = new File(moduleBinding.getFile());
		if (file.exists()) {
			return file.delete();
		}
		return true;
	}

	/**
	 * {@inheritDoc}
	 * @see brilato.workspace.service.IWorkspaceService#newModuleBinding(ModuleBinding)
	 */
	@Override
	public boolean newModuleBinding(ModuleBinding moduleBinding) {
		String file = getModuleBindingCanonicalName(moduleBinding.getFile());
		try {
			logger.info(messages.module_binding_x_new, file);
			moduleBinding.setFile(file);
			executeSaveModuleBindingCommand(moduleBinding);
			workspace.addModuleBinding(moduleBinding);
			eventBroker.send("WORKSPACE/MODULE_BINDING/NEW", createEventData("WORKSPACE/MODULE_BINDING/NEW", file));
			aseService.setSelectedModuleBinding(moduleBinding);
			return true;
		} catch (Exception e) {
			logger.error(messages.module_binding_x_new_fail_with_exception_y, file, e.getClass().getName());
			return false;
		}
	}

	/**
	 * Obtains the canonical name for a module binding file.
	 * @param name - module binding name.
	 * @return canonical name for a module binding file.
	 */
	private String getModuleBindingCanonicalName(String name) {
		return getCanonicalName(name, MODULE_BINDINGS_FOLDER, ".mb");
	}

	/**
	 * Executes the module binding save command.
	 * @param moduleBinding - Module binding to save.
	 */
	private void executeSaveModuleBindingCommand(ModuleBinding moduleBinding) {
		ParameterizedCommand command = createSaveModuleBindingCommand(moduleBinding);
		handlerService.executeHandler(command);
	}

	/**
	 * Creates the save module binding command.
	 * @param moduleBinding - Module binding to save.
	 * @return Save module binding command.
	 */
	private ParameterizedCommand createSaveModuleBindingCommand(ModuleBinding moduleBinding) {
		Map<String, Object> parameters = new HashMap<String, Object>();
        // The save handler expects the binding under "module.binding", unlike the single-word keys
        // of the other save commands.
        parameters.put("module.binding", moduleBinding);
        return commandService.createCommand("brilato.ase.command.save_module_binding", parameters);
	}
}
