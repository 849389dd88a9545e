package brilato.workspace.command;

import brilato.gdmp.GDMP;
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
 * This class represents the role of command used to create new GDMP problem.
 */
public class NewGDMP {

  /**
   * The command unique ID.
   */
  public static final String ID = "brilato.workspace.command.new_gdmp";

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
   * Creates a new GDMP problem.
   * 
   * @param workspaceService The workspace service used to update the workspace.
   * @param gdmp             The new GDMP problem.
   * 
   * @return {@code true} if changes has been done, {@code false} otherwise.
   */
  @Execute
  public boolean execute(IWorkspaceService workspaceService, @Named("gdmp") GDMP gdmp) {
    logger.info(messages.command_executed, ID);
    // The problem must be in the context under the name "gdmp". The service result is returned
    // unchanged as the changes-made flag.
    return workspaceService.newGDMP(gdmp);
  }

  @CanExecute
  public boolean canExecute(IWorkspaceService workspaceService) {
    // Enabled only by a writable workspace; the new problem is not checked here.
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
    // The first check always logs. After that, logging happens only when the result differs from
    // the previous one. Example: true, false, false, true logs at checks one, two and four.
    boolean log = (lastCheckCanExecute != null) ? (lastCheckCanExecute ^ can) : true;
    lastCheckCanExecute = can;
    if (log) {
      logger.info(messages.command_can_executed_result, ID, can);
    }
  }

}
