package brilato.gdmp.command;

import brilato.gdmp.GDMP;

import javax.inject.Named;

import org.eclipse.e4.core.di.annotations.Execute;

/**
 * This class represents the role of command used to save a GDMP problem.
 */
public class SaveGDMP {

  /**
   * The command unique ID.
   */
  public static final String ID = "brilato.gdmp.command.save_gdmp";

  /**
   * Writes the text of a GDMP problem to its file.
   *
   * @param gdmp The saved GDMP problem.
   */
  @Execute
  public void execute(@Named("gdmp") GDMP gdmp) {
    gdmp.save();
  }
}
