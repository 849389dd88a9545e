package brilato.workspace.command;

import brilato.gdmp.GDMP;
import brilato.workspace.l10n.Messages;
import brilato.workspace.service.IWorkspaceService;

import javax.inject.Inject;
import javax.inject.Named;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.core.services.log.ILoggerProvider;
import org.eclipse.e4.core.services.log.Logger;
import org.eclipse.e4.core.services.nls.Translation;

/**
 * This class represents the role of command used to clone a GDMP problem.
 */
public class CloneGDMP {
	
  /**
   * The command unique ID.
   */
  public static final String ID = "brilato.workspace.command.clone_gdmp";
  
  /**
   * The name of the {@code file} parameter for that command.
   */
  public static final String FILE_PARAMETER = "file";
  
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
    // The logger is named after the runtime class, so each command logs under its own name. It is
    // set only when the command is created through injection; otherwise execute and the check fail
    // on a null logger.
    logger = loggerProvider.getClassLogger(getClass());
  }
  
  /**
   * The messages.
   */
  @Inject
  @Translation
  private Messages messages;
  
  /**
   * Creates a clone of a GDMP problem (duplicate).
   * 
   * @param workspaceService    The workspace service used to update the workspace.
   * @param gdmp                The GDMP problem.
   * @param file                The name of the cloned GDMP problem.
   * 
   * @return {@code true} if changes has been done, {@code false} otherwise.
   */
	@Execute
	public boolean execute(IWorkspaceService workspaceService, GDMP gdmp, @Named(FILE_PARAMETER) String file) {
	  // The execution is logged before delegating, so it is recorded even when the service reports
	  // no change or throws.
	  logger.info(messages.command_executed, ID);
	  return workspaceService.cloneGDMP(gdmp, file);
	}
	
  /**
   * The problem is optional so the check can run with no problem in the context. It then returns
   * false instead of failing injection, and a problem alone is not enough if the workspace is
   * read-only.
   */
  @CanExecute
  public boolean canExecute(@Optional GDMP gdmp, IWorkspaceService workspaceService) {
    boolean can = gdmp != null && workspaceService.writableWorkspace();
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
    // Logs on the first check and after that only when the result flips. Example: results true,
    // true, false, false, true log at the first, third and fifth checks.
    boolean log = (lastCheckCanExecute != null) ? (lastCheckCanExecute ^ can) : true;
    lastCheckCanExecute = can;
    if (log) {
      logger.info(messages.command_can_executed_result, ID, can);
    }
  }  
	
}
