package brilato.workspace.command;

import brilato.ase.Repository;
import brilato.workspace.l10n.Messages;
import brilato.workspace.service.IWorkspaceService;

import javax.inject.Inject;
import javax.inject.Named;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.services.log.ILoggerProvider;
import org.eclipse.e4.core.services.log.Logger;
import org.eclipse.e4.core.services.nls.Translation;

/**
 * This class represents the role of command used to create a new repository.
 */
public class NewRepository {
  
  /**
   * The command unique ID.
   */
  public static final String ID = "brilato.workspace.command.new_repository";
  
  /**
   * The logger used to log what happens when the command is executed or when
   * execution eligibility checks are executed.
   */
  private Logger logger;
  
  /**
   * The last canExecute check result.
   * Used to avoid logging multiple times the same canExecute check result.
   */
  private Boolean lastCheckCanExecute;
  
  /**
   * Initializes the logger. The E4 dependency injection system only provides
   * you with that service when instantiating the command with dependency
   * injection. Use this method to initialize the logger with the appropriate
   * class.
   * 
   * @param loggerProvider
   *          The logger provider.
   */
  @Inject
  public void instantiateLogger(ILoggerProvider loggerProvider) {
    // Named after the runtime class. It is set only through injection, and execute and the check
    // use it without a null test.
    logger = loggerProvider.getClassLogger(getClass());
  }
  
  /**
   * The messages.
   */
  @Inject
  @Translation
  private Messages messages;

  /**
   * Creates a new repository.
   * 
   * @param workspaceService  The workspace service used to update the workspace.
   * @param repository        The new repository.
   * 
   * @return {@code true} if changes has been done, {@code false} otherwise.
   */
  @Execute
  public boolean execute(IWorkspaceService workspaceService, @Named("repository") Repository repository) {
    logger.info(messages.command_executed, ID);
    // The repository must be in the context under the name "repository". The service result is
    // returned unchanged as the changes-made flag.
    return workspaceService.newRepository(repository);
  }

  @CanExecute
  public boolean canExecute(IWorkspaceService workspaceService) {
    // Enabled only by a writable workspace; the repository itself is not checked here.
    boolean can = workspaceService.writableWorkspace();
    tryToLogCanExecute(can);
    return can;
  }

  /**
   * Logs a message about the return value of the most recently executed
   * {@code canExecute} check.
   *
   * @param can
   *          the return value of the most recently executed {@code canExecute}
   *          check
   */
  private void tryToLogCanExecute(boolean can) {
    // The first check always logs, and later ones log only when the result flips. Example: true,
    // false, true logs at every check.
    boolean log = (lastCheckCanExecute != null) ? (lastCheckCanExecute ^ can) : true;
    lastCheckCanExecute = can;
    if (log) {
      logger.info(messages.command_can_executed_result, ID, can);
    }
  }
}
