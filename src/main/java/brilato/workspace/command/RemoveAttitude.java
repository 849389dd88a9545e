package brilato.workspace.command;

import brilato.behavior.Attitude;
import brilato.workspace.Workspace;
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
 * The Class RemoveAttitude.
 */
public class RemoveAttitude {

	/** The command id. */
	public static final String ID = "brilato.workspace.command.remove_attitude"; //$NON-NLS-1$

	private Logger logger;
	/**
	 * Result of the previous availability check; stays null until the first check, so the first
	 * result is always logged.
	 */
	private Boolean lastCheckCanExecute;

	@Inject
	@Translation
	private Messages messages;

	/**
	 * Called by injection when the handler is created; execute and canExecute both rely on the
	 * logger set here.
	 */
	@Inject
	public void instantiateLogger(ILoggerProvider loggerProvider) {
		this.logger = loggerProvider.getClassLogger(this.getClass());
	}

	/**
	 * Execute.
	 *
	 * @param workspaceService the workspace service
	 * @param attitude         the attitude
	 * @return true, if successful
	 */
	@Execute
	public boolean execute(IWorkspaceService workspaceService, Attitude attitude) {
		// Logged before the removal runs, so an entry appears even when the service returns false.
		this.logger.info(this.messages.command_executed, RemoveAttitude.ID);
		return workspaceService.removeAttitude(attitude);
	}

	/**
	 * Can execute.
	 *
	 * @param attitude         the attitude
	 * @param workspaceService the workspace service
	 * @return true, if successful
	 */
	@CanExecute
	public boolean canExecute(@Optional Attitude attitude, IWorkspaceService workspaceService) {

		// the selected attitude cannot be removed when:
		// - is a default attitude BUT it may be a cloned default attitude
		// - is a preloaded attitude
		// - or workspace is not writable

		boolean can = (attitude != null) //
				&& !isDefaultAttitude(workspaceService, attitude) //
				&& !isPreloadedAttitude(workspaceService, attitude) //
				&& (workspaceService.writableWorkspace());

		// canExecute is evaluated again and again, so only changes in the result are logged.
		tryToLogCanExecute(can);
		return can;
	}

	/**
	 * Matching is by file rather than by object, so a cloned default attitude with its own file
	 * can still be removed.
	 */
	private boolean isDefaultAttitude(IWorkspaceService workspaceService, Attitude attitude) {

		if ((attitude != null) && (workspaceService != null)) {

			String behavior = attitude.getBehavior();
			String attitudeFile = attitude.getFile();

			Workspace workspace = workspaceService.getWorkspace();
			Attitude defaultAttitude = workspace.getDefaultAttitude(behavior);

			String defaultAttitudeFile = defaultAttitude.getFile();

			return attitudeFile.equals(defaultAttitudeFile);
		}

		return false;
	}

	/**
	 * No null check here: canExecute only reaches this call once the attitude is known to be
	 * non-null.
	 */
	private boolean isPreloadedAttitude(IWorkspaceService workspaceService, Attitude attitude) {

		String selectedAttitudeFile = attitude.getFile();

		Workspace workspace = workspaceService.getWorkspace();
		return workspace.getPreloadedAttitudes().contains(selectedAttitudeFile);
	}

	private void tryToLogCanExecute(boolean can) {
		// XOR logs only when the result flips; for checks true, true, false, only the first and
		// third are logged.
		boolean log = (this.lastCheckCanExecute != null) ? (this.lastCheckCanExecute ^ can) : true;
		this.lastCheckCanExecute = can;
		if (log) {
			this.logger.info(this.messages.command_can_executed_result, RemoveAttitude.ID, can);
		}
	}

}
