package brilato.workspace.host;

import brilato.workspace.addons.CommandsAddon;
import brilato.workspace.preferences.PreferenceConstants;
import brilato.workspace.service.IWorkspaceService;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.EclipseContextFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.services.log.ILoggerProvider;
import org.eclipse.e4.core.services.log.Logger;
import org.eclipse.e4.ui.internal.workbench.DefaultLoggerProvider;
import org.eclipse.e4.ui.internal.workbench.WorkbenchLogger;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.MApplicationFactory;
import org.osgi.framework.FrameworkUtil;

/**
 * What an e4 application does at start and no more, run inside the framework: the application
 * context with its model, loggers and this bundle's commands, then the workspace folder preference
 * and the workspace service.
 */
public final class Application {

	/**
	 * Application context.
	 */
	private static IEclipseContext context;

	private Application() {
	}

	/**
	 * Starts the application on a workspace folder.
	 * @param folder - Workspace folder.
	 * @return the workspace service.
	 */
	public static IWorkspaceService start(String folder) {
		context = EclipseContextFactory.getServiceContext(FrameworkUtil.getBundle(Application.class).getBundleContext()).createChild();
		MApplication application = MApplicationFactory.INSTANCE.createApplication();
		application.setContext(context);
		context.set(MApplication.class, application);
		ContextInjectionFactory.setDefault(context);
		context.set(Logger.class, ContextInjectionFactory.make(WorkbenchLogger.class, context));
		context.set(ILoggerProvider.class, ContextInjectionFactory.make(DefaultLoggerProvider.class, context));
		ContextInjectionFactory.make(CommandsAddon.class, context);
		setFolder(folder);
		return context.get(IWorkspaceService.class);
	}

	/**
	 * Sets the workspace folder preference.
	 * @param folder - Workspace folder.
	 */
	public static void setFolder(String folder) {
		InstanceScope.INSTANCE.getNode(PreferenceConstants.NODEPATH).put(PreferenceConstants.WORKSPACE_FOLDER_KEY, folder);
	}

	public static IEclipseContext getContext() {
		return context;
	}
}
