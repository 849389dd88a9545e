/*
 * Preference node path, workspace folder key and a user-dir pattern token.
 */
package brilato.workspace.preferences;

public interface PreferenceConstants {

	String NODEPATH = "brilato.workspace";

	String WORKSPACE_FOLDER_KEY = "folder";

	String USER_DIR_PATTERN = "@user.dir";
}
