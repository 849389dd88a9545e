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
 * This class represents the role of command used to import a GDMP problem.
 */
public class ImportGDMP {
  
  /**
   * The command unique ID.
   */
  public static final String ID = "brilato.workspace.command.import_gdmp";
  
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
    // The logger is named after the runtime class. It exists only when the command is created
    // through injection, and every later method relies on it.
    logger = loggerProvider.getClassLogger(getClass());
  }
  
  /**
   * The messages.
   */
  @Inject
  @Translation
  private Messages messages;
  
  /**
   * Imports a GDMP problem.
   * 
   * @param workspaceService    The workspace service used to update the workspace.
   * @param gdmp                The imported GDMP problem.
   * @param file                The file name of the imported GDMP problem.
   * 
   * @return {@code true} if changes has been done, {@code false} otherwise.
   */
  @Execute
  public boolean execute(IWorkspaceService workspaceService, @Named("gdmp") GDMP gdmp, @Named(FILE_PARAMETER) String file) {
    // The problem comes from the context under the name "gdmp", and the file from the command
    // parameter. The log line is written even if the import makes no change.
    logger.info(messages.command_executed, ID);
    return workspaceService.importGDMP(gdmp, file);
  }
  
  /**
   * Only writability is checked; the problem to import is not needed to enable the command, so a
   * missing one surfaces at execution.
   */
  @CanExecute
  public boolean canExecute(IWorkspaceService workspaceService) {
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
    // Null only before the first check, which always logs. Later checks log only on a change.
    // Example: false, false, true logs twice.
    boolean log = (lastCheckCanExecute != null) ? (lastCheckCanExecute ^ can) : true;
    lastCheckCanExecute = can;
    if (log) {
      logger.info(messages.command_can_executed_result, ID, can);
    }
  }

}
