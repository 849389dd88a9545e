/*
 * Holds the user-facing text for each workspace event as a public, non-final String field, grouped
 * by resource kind. Nothing here assigns a value, so every field stays null until something
 * outside this class fills it. The groups follow the operations IWorkspaceService declares for
 * each kind.
 */
package brilato.workspace.l10n;

public class Messages {
	/* Common */
	public String folder_x_does_not_exists;
	public String folder_x_is_not_readable;

	/* Workspace */
	public String read_x_gdmp_in_folder_y;
	/**
	 * There is one reading text per kind, covering the same eight kinds that EPreloadedNature
	 * lists. A kind added there has no text here until one is added.
	 */
	public String read_x_configurations_in_folder_y;
	public String read_x_attitudes_in_folder_y;
	public String read_x_repositories_in_folder_y;
	public String read_x_snippets_in_folder_y;
	public String read_x_modules_in_folder_y;
	public String read_x_functions_in_folder_y;
	public String read_x_module_bindings_in_folder_y;

	/* Preferences */
	public String x_folder_is_the_workspace;

	/* GDMP */
	public String gdmp_x_new;
	/**
	 * GDMP texts cover cloning and import but not record or restore, as the service offers no
	 * selected-GDMP operations.
	 */
	public String gdmp_x_new_fail_with_exception_y;
	public String gdmp_x_reading_fail_with_exception_y;
	public String gdmp_x_removed;
	public String gdmp_x_cloned_in_gdmp_y;
	public String gdmp_x_cloning_fail_with_exception_y;
	public String gdmp_x_import_in_gdmp_y;
	public String gdmp_x_import_fail_with_exception_y;

	/* Consensus Model Configuration */
	public String configuration_x_new;
	public String configuration_x_new_fail_with_exception_y;
	/**
	 * Restore and record texts exist only for configurations and attitudes, the two kinds for
	 * which the service exposes a selected instance.
	 */
	public String configuration_restoring_fail_with_exception_x;
	public String configuration_x_reading_fail_with_exception_y;
	public String configuration_x_recording_fail_with_exception_y;
	public String configuration_x_recorded;
	public String configuration_x_removed;
	public String configuration_x_cloned_in_configuration_y;
	public String configuration_x_cloning_fail_with_exception_y;
	/**
	 * The attitude counterpart of this restored text sits under its own combined heading further
	 * down, not inside the attitude group.
	 */
	public String consensus_model_x_configuration_y_restored;
	public String configuration_x_import_in_configuration_y;
	public String configuration_x_import_fail_with_exception_y;

	/* ASE Repository */
	public String repository_x_new;
	/**
	 * The repository, snippet, module, function and module binding groups each hold just new,
	 * removed and their failure texts, since the service only creates, reads and removes those
	 * kinds.
	 */
	public String repository_x_new_fail_with_exception_y;
	public String repository_x_reading_fail_with_exception_y;
	public String repository_x_removed;

	/* ASE Snippet */
	public String snippet_x_new;
	public String snippet_x_new_fail_with_exception_y;
	public String snippet_x_reading_fail_with_exception_y;
	public String snippet_x_removed;

	/* ASE Module */
	public String module_x_new;
	public String module_x_new_fail_with_exception_y;
	public String module_x_reading_fail_with_exception_y;
	public String module_x_removed;

	// ASE Function
	public String function_x_new;
	public String function_x_new_fail_with_exception_y;
	public String function_x_reading_fail_with_exception_y;
	public String function_x_removed;

	/* ASE Module Binding */
	public String module_binding_x_new;
	public String module_binding_x_new_fail_with_exception_y;
	public String module_binding_x_reading_fail_with_exception_y;
	public String module_binding_x_removed;

	/* Behavior Attitude */
	public String attitude_x_new;
	public String attitude_x_new_fail_with_exception_y;
	public String attitude_restoring_fail_with_exception_x;
	public String attitude_x_reading_fail_with_exception_y;
	public String attitude_x_recording_fail_with_exception_y;
	public String attitude_x_recorded;
	public String attitude_x_removed;
	public String attitude_x_cloned_in_attitude_y;
	public String attitude_x_cloning_fail_with_exception_y;
	public String attitude_x_import_in_attitude_y;
	public String attitude_x_import_fail_with_exception_y;

	/* Behavior Attitude x Consensus Model Configuration */
	public String behavior_x_attitude_y_restored;

	/* Preloading */
	public String preload_of_resource_x_fail;

	/* Command */
	public String command_executed;
	/**
	 * Both command texts take the command ID first; this one takes the check result second.
	 */
	public String command_can_executed_result;
}
