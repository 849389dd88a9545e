package brilato.workspace.command;

import brilato.gdmp.GDMP;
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
 * The Class RemoveGDMP.
 */
public class RemoveGDMP {

	/** The command id. */
	public static final String ID = "brilato.workspace.command.remove_gdmp"; //$NON-NLS-1$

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
	 * @param gdmp             the gdmp
	 * @return true, if successful
	 */
	@Execute
	public boolean execute(IWorkspaceService workspaceService, GDMP gdmp) {
		// Logged before the removal runs, so an entry appears even when the service returns false.
		this.logger.info(this.messages.command_executed, RemoveGDMP.ID);
		return workspaceService.removeGDMP(gdmp);
	}

	/**
	 * Can execute.
	 *
	 * @param gdmp             the gdmp
	 * @param workspaceService the workspace service
	 * @return true, if successful
	 */
	@CanExecute
	public boolean canExecute(@Optional GDMP gdmp, IWorkspaceService workspaceService) {

		// The gdmp is optional and may be null here; it is passed to GDMP.checkCanRemove as is,
		// and writableWorkspace is only queried if that returns true.
		boolean can = GDMP.checkCanRemove(gdmp) //
				&& (workspaceService.writableWorkspace());

		tryToLogCanExecute(can);
		return can;
	}

	private void tryToLogCanExecute(boolean can) {
		// XOR logs only when the result flips; for checks true, false, false, only the first two
		// are logged.
		boolean log = (this.lastCheckCanExecute != null) ? (this.lastCheckCanExecute ^ can) : true;
		this.lastCheckCanExecute = can;
		if (log) {
			this.logger.info(this.messages.command_can_executed_result, RemoveGDMP.ID, can);
		}
	}

}
