package brilato.workspace.command;

import brilato.consensusmodel.Configuration;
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
 * The Class RemoveConfiguration.
 */
public class RemoveConfiguration {

	/** The command id. */
	public static final String ID = "brilato.workspace.command.remove_configuration"; //$NON-NLS-1$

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
	 * @param configuration    the configuration
	 * @return true, if successful
	 */
	@Execute
	public boolean execute(IWorkspaceService workspaceService, Configuration configuration) {
		// Logged before the removal runs, so an entry appears even when the service returns false.
		this.logger.info(this.messages.command_executed, RemoveConfiguration.ID);
		return workspaceService.removeConfiguration(configuration);
	}

	/**
	 * Can execute.
	 *
	 * @param configuration    the configuration
	 * @param workspaceService the workspace service
	 * @return true, if successful
	 */
	@CanExecute
	public boolean canExecute(@Optional Configuration configuration, IWorkspaceService workspaceService) {

		// the selected configuration cannot be removed when:
		// - is a default configuration BUT it may be a cloned default configuration
		// - is a preloaded configuration
		// - or workspace is not writable

		boolean can = (configuration != null) //
				&& !isDefaultConfiguration(workspaceService, configuration) //
				&& !isPreloadedConfiguration(workspaceService, configuration) //
				&& (workspaceService.writableWorkspace());

		// canExecute is evaluated again and again, so only changes in the result are logged.
		tryToLogCanExecute(can);
		return can;
	}

	/**
	 * The default is looked up for the configuration's own consensus model. Matching is by file
	 * rather than by object, so a cloned default configuration with its own file can still be
	 * removed.
	 */
	private boolean isDefaultConfiguration(IWorkspaceService workspaceService, Configuration configuration) {

		if ((configuration != null) && (workspaceService != null)) {

			String consensusModel = configuration.getConsensusModel();
			String configurationFile = configuration.getFile();

			Workspace workspace = workspaceService.getWorkspace();
			Configuration defaultConfiguration = workspace.getDefaultConfiguration(consensusModel);

			String defaultConfigurationFile = defaultConfiguration.getFile();

			return configurationFile.equals(defaultConfigurationFile);
		}

		return false;
	}

	/**
	 * No null check here: canExecute only reaches this call once the configuration is known to be
	 * non-null.
	 */
	private boolean isPreloadedConfiguration(IWorkspaceService workspaceService, Configuration configuration) {

		String selectedConfigurationFile = configuration.getFile();

		Workspace workspace = workspaceService.getWorkspace();
		return workspace.getPreloadedConfigurations().contains(selectedConfigurationFile);
	}

	private void tryToLogCanExecute(boolean can) {
		// XOR logs only when the result flips; for checks true, true, false, only the first and
		// third are logged.
		boolean log = (this.lastCheckCanExecute != null) ? (this.lastCheckCanExecute ^ can) : true;
		this.lastCheckCanExecute = can;
		if (log) {
			this.logger.info(this.messages.command_can_executed_result, RemoveConfiguration.ID, can);
		}
	}

}
