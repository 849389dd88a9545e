package brilato.workspace.command;

import brilato.ase.Function;
import brilato.workspace.l10n.Messages;
import brilato.workspace.service.IWorkspaceService;

import javax.inject.Inject;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.core.services.log.ILoggerProvider;
import org.eclipse.e4.core.services.log.Logger;
import org.eclipse.e4.core.services.nls.Translation;

/**
 * The Class RemoveFunction.
 */
public class RemoveFunction {

	/** The command id. */
	public static final String ID = "brilato.workspace.command.remove_function"; //$NON-NLS-1$

	private Logger logger;
	/**
	 * Result of the previous availability check; stays null until the first check, so the first
	 * result is always logged.
	 */
	private Boolean lastCheckCanExecute;

	@Inject
	@Translation
	private Messages messages;

	@Inject
	public void instantiateLogger(ILoggerProvider loggerProvider) {
		this.logger = loggerProvider.getClassLogger(this.getClass());
	}

	/**
	 * Execute.
	 *
	 * @param workspaceService the workspace service
	 * @param function         the function
	 * @return true, if successful
	 */
	@Execute
	public boolean execute(IWorkspaceService workspaceService, Function function) {
		// Logged before the removal runs, so an entry appears even when the service returns false.
		this.logger.info(this.messages.command_executed, RemoveFunction.ID);
		return workspaceService.removeFunction(function);
	}

	/**
	 * Can execute.
	 *
	 * @param function         the function
	 * @param workspaceService the workspace service
	 * @return true, if successful
	 */
	@CanExecute
	public boolean canExecute(@Optional Function function, IWorkspaceService workspaceService) {

		// Short-circuit: with no function selected, the workspace service is not queried.
		boolean can = (function != null) && (workspaceService.writableWorkspace());

		tryToLogCanExecute(can);
		return can;
	}

	private void tryToLogCanExecute(boolean can) {
		// XOR logs only when the result flips; for checks true, true, false, only the first and
		// third are logged.
		boolean log = (this.lastCheckCanExecute != null) ? (this.lastCheckCanExecute ^ can) : true;
		this.lastCheckCanExecute = can;
		if (log) {
			this.logger.info(this.messages.command_can_executed_result, RemoveFunction.ID, can);
		}
	}

}
