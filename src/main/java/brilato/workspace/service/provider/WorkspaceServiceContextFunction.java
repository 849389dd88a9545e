/*
 * Builds the workspace service on request by injecting a WorkspaceServiceProvider from the asking
 * context. It then stores that instance in the application context so later lookups there get it
 * directly.
 */
package brilato.workspace.service.provider;

import brilato.workspace.service.IWorkspaceService;

import org.eclipse.e4.core.contexts.ContextFunction;
import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.model.application.MApplication;

public class WorkspaceServiceContextFunction extends ContextFunction {

	@Override
	public Object compute(IEclipseContext context, String contextKey) {
		IWorkspaceService workspaceService = ContextInjectionFactory.make(WorkspaceServiceProvider.class, context);

		MApplication application = context.get(MApplication.class);

		IEclipseContext applicationContext = application.getContext();
		// The instance is set on the application context, not the asking one, so it is shared
		// beyond the requesting child context.
		applicationContext.set(IWorkspaceService.class, workspaceService);

		return workspaceService;
	}
}
