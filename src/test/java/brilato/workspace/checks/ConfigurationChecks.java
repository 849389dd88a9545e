/*
 * Checks how the workspace service handles consensus model configurations, using the same pattern
 * as the attitude checks. New, cloned and imported configurations must be written to disk and read
 * back after a reload. Removing the selected configuration deletes its file and falls back to the
 * model's default. An edited selection can be restored or recorded. Each check starts from
 * newWorkspace, so a new temporary folder holds only what the workspace itself puts there.
 */
package brilato.workspace.checks;

import static brilato.workspace.checks.Fixture.assertEvent;
import static brilato.workspace.checks.Fixture.execute;
import static brilato.workspace.checks.Fixture.get;
import static brilato.workspace.checks.Fixture.newWorkspace;
import static brilato.workspace.checks.Fixture.service;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import brilato.consensusmodel.Configuration;
import brilato.consensusmodel.command.OpenConfiguration;
import brilato.consensusmodel.service.IConsensusModelService;
import brilato.workspace.command.RemoveConfiguration;
import brilato.workspace.host.Application;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;

/**
 * The configurations of a consensus model.
 */
public class ConfigurationChecks {

	/**
	 * Builds a configuration of model m1 with a single alpha value. Its file name becomes the
	 * stored name, for example c1 becomes configurations/c1.configuration.
	 */
	static Configuration configuration(String file, String alpha) {
		Configuration configuration = Configuration.parseConfiguration("configuration m1\nalpha=" + alpha + "\n");
		configuration.setFile(file);
		return configuration;
	}

	public void newCloneAndImportWriteConfigurationsThatTheNextLoadReads() throws Exception {
		Path folder = newWorkspace();
		Configuration c1 = configuration("c1", "0.2");
		assertTrue(service().newConfiguration(c1));
		assertTrue(service().cloneConfiguration(c1, "c2"));
		// The import source lies outside the workspace. The second argument gives the stored name,
		// c3.
		assertTrue(service().importConfiguration(configuration("/elsewhere/c3.configuration", "0.4"), "c3"));
		// This must come before the reload below, because newWorkspace inside reload clears the
		// recorded events.
		assertEvent("WORKSPACE/CONFIGURATION/NEW");
		assertEquals("configuration m1\nalpha=0.2\n", Files.readString(folder.resolve("configurations/c2.configuration")));
		List<Configuration> stored = service().listWorkspaceConfigurations("m1");
		// Five configurations are listed for m1, two more than the three written here.
		assertEquals(5, stored.size());
		Fixture.reload(folder);
		List<Configuration> read = service().listWorkspaceConfigurations("m1");
		// Only the first entry must keep its place across the reload. The rest are compared as a
		// set.
		assertEquals(stored.get(0), read.get(0));
		assertEquals(new HashSet<Configuration>(stored), new HashSet<Configuration>(read));
		assertEquals(List.of(), service().listWorkspaceConfigurations("unknown"));
	}

	public void removeConfigurationDeletesItAndSelectsTheDefault() throws Exception {
		Path folder = newWorkspace();
		Configuration c1 = configuration("c1", "0.2");
		service().newConfiguration(c1);
		IConsensusModelService models = get(IConsensusModelService.class);
		models.setSelection("m1");
		models.setConfiguration(c1);
		// RemoveConfiguration takes its configuration by type from the application context, not
		// from a parameter.
		Application.getContext().set(Configuration.class, c1);
		assertEquals(true, execute(RemoveConfiguration.ID));
		assertEvent("WORKSPACE/CONFIGURATION/DELETED");
		assertFalse(Files.exists(folder.resolve("configurations/c1.configuration")));
		assertEquals(List.of("preloaded.configuration"), service().listWorkspaceConfigurationsFiles());
		// After removal, the model's selection must be the workspace's own default object for m1.
		assertSame(service().getWorkspace().getDefaultConfiguration("m1"), models.getConfiguration());
	}

	public void aChangedSelectedConfigurationIsRestoredOrRecorded() throws Exception {
		newWorkspace();
		Configuration c1 = configuration("c1", "0.2");
		service().newConfiguration(c1);
		IConsensusModelService models = get(IConsensusModelService.class);
		models.setSelection("m1");
		models.setConfiguration(c1);
		// Right after selection, the selected configuration equals the stored one, so nothing
		// counts as changed.
		assertFalse(service().selectedConfigurationHasChanges());
		Configuration edited = c1.copy();
		// Changing alpha from 0.2 to 0.9 on a copy leaves c1 untouched as the stored version.
		edited.setValue("alpha", "0.9");
		models.setConfiguration(edited);
		assertTrue(service().selectedConfigurationHasChanges());
		assertTrue(service().selectedConfigurationCanBeRecorded());
		assertTrue(service().restoreSelectedConfiguration());
		// Restore puts back the stored instance itself.
		assertSame(c1, models.getConfiguration());
		models.setConfiguration(edited);
		assertTrue(service().recordSelectedConfigurationChanges());
		assertEvent("WORKSPACE/CONFIGURATION/UPDATED");
		// Recording leaves a line in the platform log naming the file.
		assertTrue(Fixture.log().contains("Configuration " + c1.getFile() + " recorded"));
		assertFalse(service().selectedConfigurationHasChanges());
		assertFalse(service().selectedConfigurationCanBeRecorded());
		// Opening c1's file again yields the edited configuration, so recording rewrote that file.
		assertEquals(edited, execute(OpenConfiguration.ID, "file", c1.getFile()));
	}
}
