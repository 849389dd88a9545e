package brilato.workspace.addons;

import brilato.ase.command.OpenCategory;
import brilato.ase.command.OpenModuleBinding;
import brilato.ase.command.OpenScript;
import brilato.ase.command.SaveCategory;
import brilato.ase.command.SaveModuleBinding;
import brilato.ase.command.SaveScript;
import brilato.behavior.command.OpenAttitude;
import brilato.behavior.command.SaveAttitude;
import brilato.consensusmodel.command.OpenConfiguration;
import brilato.consensusmodel.command.SaveConfiguration;
import brilato.gdmp.command.OpenGDMP;
import brilato.gdmp.command.SaveGDMP;
import brilato.workspace.command.CloneGDMP;
import brilato.workspace.command.ImportGDMP;
import brilato.workspace.command.NewFunction;
import brilato.workspace.command.NewGDMP;
import brilato.workspace.command.NewModule;
import brilato.workspace.command.NewModuleBinding;
import brilato.workspace.command.NewRepository;
import brilato.workspace.command.NewSnippet;
import brilato.workspace.command.RemoveAttitude;
import brilato.workspace.command.RemoveConfiguration;
import brilato.workspace.command.RemoveFunction;
import brilato.workspace.command.RemoveGDMP;
import brilato.workspace.command.RemoveModule;
import brilato.workspace.command.RemoveModuleBinding;
import brilato.workspace.command.RemoveRepository;
import brilato.workspace.command.RemoveSnippet;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.eclipse.core.commands.AbstractParameterValueConverter;
import org.eclipse.core.commands.Category;
import org.eclipse.core.commands.CommandManager;
import org.eclipse.core.commands.IParameter;
import org.eclipse.core.commands.IParameterValues;
import org.eclipse.core.commands.ITypedParameter;
import org.eclipse.core.commands.ParameterType;
import org.eclipse.e4.core.commands.ECommandService;
import org.eclipse.e4.core.commands.EHandlerService;
import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;

/**
 * Plays, for this bundle, the part of an application model: defines the commands that the bundle
 * offers and executes, with their parameters, and activates their handlers. The application makes
 * it once in its context, before it asks for the workspace service.
 */
public class CommandsAddon {

	/**
	 * Category of the commands.
	 */
	public static final String CATEGORY = "brilato.workspace.category";

	/**
	 * Type of the parameters whose value is an object.
	 */
	public static final String OBJECT_TYPE = "brilato.workspace.parameter.object";

	/**
	 * The only parameter whose value is a String.
	 */
	public static final String FILE_PARAMETER = "file";

	@Inject
	private ECommandService commandService;

	@Inject
	private EHandlerService handlerService;

	@Inject
	private IEclipseContext context;

	/**
	 * Type of the object parameters.
	 */
	private ParameterType objectType;

	/**
	 * Defines the commands and activates their handlers.
	 * @param commandManager - Command manager, set in the context with the command service.
	 */
	@PostConstruct
	private void defineCommands(CommandManager commandManager) {
		objectType = commandManager.getParameterType(OBJECT_TYPE);
		objectType.define(Object.class.getName(), new ObjectConverter());
		Category category = commandService.defineCategory(CATEGORY, "Brilato workspace", null);
		// Workspace commands; the Remove commands and CloneGDMP take their element by type from the context.
		define(category, NewGDMP.ID, NewGDMP.class, "gdmp");
		define(category, CloneGDMP.ID, CloneGDMP.class, FILE_PARAMETER);
		define(category, ImportGDMP.ID, ImportGDMP.class, "gdmp", FILE_PARAMETER);
		define(category, RemoveGDMP.ID, RemoveGDMP.class);
		define(category, RemoveConfiguration.ID, RemoveConfiguration.class);
		define(category, RemoveAttitude.ID, RemoveAttitude.class);
		define(category, NewRepository.ID, NewRepository.class, "repository");
		define(category, RemoveRepository.ID, RemoveRepository.class);
		define(category, NewSnippet.ID, NewSnippet.class, "snippet");
		define(category, RemoveSnippet.ID, RemoveSnippet.class);
		define(category, NewModule.ID, NewModule.class, "module");
		define(category, RemoveModule.ID, RemoveModule.class);
		define(category, NewFunction.ID, NewFunction.class, "function");
		define(category, RemoveFunction.ID, RemoveFunction.class);
		define(category, NewModuleBinding.ID, NewModuleBinding.class, "module.binding");
		define(category, RemoveModuleBinding.ID, RemoveModuleBinding.class);
		// Commands the workspace service executes to read and write its files.
		define(category, OpenGDMP.ID, OpenGDMP.class, FILE_PARAMETER);
		define(category, SaveGDMP.ID, SaveGDMP.class, "gdmp");
		define(category, OpenConfiguration.ID, OpenConfiguration.class, FILE_PARAMETER);
		define(category, SaveConfiguration.ID, SaveConfiguration.class, "configuration");
		define(category, OpenAttitude.ID, OpenAttitude.class, FILE_PARAMETER);
		define(category, SaveAttitude.ID, SaveAttitude.class, "attitude");
		define(category, OpenCategory.ID, OpenCategory.class, FILE_PARAMETER);
		define(category, SaveCategory.ID, SaveCategory.class, "category");
		define(category, OpenScript.ID, OpenScript.class, FILE_PARAMETER);
		define(category, SaveScript.ID, SaveScript.class, "script");
		define(category, OpenModuleBinding.ID, OpenModuleBinding.class, FILE_PARAMETER);
		define(category, SaveModuleBinding.ID, SaveModuleBinding.class, "module.binding");
	}

	/**
	 * Defines a command and activates its handler, made by injection.
	 * @param category - Category of the command.
	 * @param id - Command ID.
	 * @param handler - Handler class.
	 * @param parameters - Parameter IDs.
	 */
	private void define(Category category, String id, Class<?> handler, String... parameters) {
		commandService.defineCommand(id, id, null, category, Arrays.stream(parameters).map(Parameter::new).toArray(IParameter[]::new));
		handlerService.activateHandler(id, ContextInjectionFactory.make(handler, context));
	}

	/**
	 * A command parameter: {@link #FILE_PARAMETER} is a String, any other one an object.
	 */
	private class Parameter implements IParameter, ITypedParameter {

		private final String id;

		private Parameter(String id) {
			this.id = id;
		}

		@Override
		public String getId() {
			return id;
		}

		@Override
		public String getName() {
			return id;
		}

		@Override
		public IParameterValues getValues() {
			return null;
		}

		@Override
		public boolean isOptional() {
			return true;
		}

		@Override
		public ParameterType getParameterType() {
			return FILE_PARAMETER.equals(id) ? null : objectType;
		}
	}

	/**
	 * Hands the very object over: a command holds a key for it, and the handler receives the
	 * object again, however often the command runs. It keeps every object it was given.
	 */
	private static class ObjectConverter extends AbstractParameterValueConverter {

		private final Map<String, Object> objects = new HashMap<String, Object>();

		private long next;

		@Override
		public String convertToString(Object parameterValue) {
			String key = Long.toString(next++);
			objects.put(key, parameterValue);
			return key;
		}

		@Override
		public Object convertToObject(String parameterValue) {
			return objects.get(parameterValue);
		}
	}
}
