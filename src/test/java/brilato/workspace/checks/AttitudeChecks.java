/*
 * Checks that the workspace service writes attitudes, removes them and tracks edits to the
 * selected one, against a fresh temporary workspace for each check. Every check starts with
 * newWorkspace. Each check expects the service's results, its files on disk and its events to
 * agree. Event checks come before any reload, because reload starts a new workspace, which clears
 * the recorded events.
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

import brilato.behavior.Attitude;
import brilato.behavior.Parameter;
import brilato.behavior.command.OpenAttitude;
import brilato.behavior.service.IBehaviorService;
import brilato.workspace.command.RemoveAttitude;
import brilato.workspace.host.Application;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;

/**
 * The attitudes of a behavior.
 */
public class AttitudeChecks {

	/**
	 * Builds an attitude of behavior b1 whose only setting is patience. Its file name is what the
	 * service turns into the stored name, for example a1 becomes attitudes/a1.attitude.
	 */
	static Attitude attitude(String file, String patience) {
		Attitude attitude = Attitude.parseAttitude("attitude b1\npatience=" + patience + "\n");
		attitude.setFile(file);
		return attitude;
	}

	public void newCloneAndImportWriteAttitudesThatTheNextLoadReads() throws Exception {
		Path folder = newWorkspace();
		Attitude a1 = attitude("a1", "0.2");
		assertTrue(service().newAttitude(a1));
		assertTrue(service().cloneAttitude(a1, "a2"));
		// The source path lies outside the workspace. The second argument gives the stored name.
		assertTrue(service().importAttitude(attitude("/elsewhere/a3.attitude", "0.4"), "a3"));
		assertEvent("WORKSPACE/ATTITUDE/NEW");
		assertEquals("attitude b1\npatience=0.2\n", Files.readString(folder.resolve("attitudes/a2.attitude")));
		List<Attitude> stored = service().listWorkspaceAttitudes("b1");
		// Five attitudes are listed for b1, two more than the three this check writes.
		assertEquals(5, stored.size());
		Fixture.reload(folder);
		List<Attitude> read = service().listWorkspaceAttitudes("b1");
		// The reloaded list must begin with the same attitude and hold the same set. Order after
		// the first entry is not compared.
		assertEquals(stored.get(0), read.get(0));
		assertEquals(new HashSet<Attitude>(stored), new HashSet<Attitude>(read));
		assertEquals(List.of(), service().listWorkspaceAttitudes("unknown"));
	}

	public void removeAttitudeDeletesItAndSelectsTheDefault() throws Exception {
		Path folder = newWorkspace();
		Attitude a1 = attitude("a1", "0.2");
		service().newAttitude(a1);
		IBehaviorService behaviors = get(IBehaviorService.class);
		behaviors.setSelection("b1");
		behaviors.setAttitude(a1);
		Application.getContext().set(Attitude.class, a1);
		assertEquals(true, execute(RemoveAttitude.ID));
		assertEvent("WORKSPACE/ATTITUDE/DELETED");
		assertFalse(Files.exists(folder.resolve("attitudes/a1.attitude")));
		assertEquals(List.of("preloaded.attitude"), service().listWorkspaceAttitudesFiles());
		// The selection falls back to the very default attitude object held by the workspace for
		// b1, not to an equal copy.
		assertSame(service().getWorkspace().getDefaultAttitude("b1"), behaviors.getAttitude());
	}

	/**
	 * The selected attitude counts as changed when it differs from the stored one. Restoring
	 * brings back the stored object, and recording writes the edit to its file.
	 */
	public void aChangedSelectedAttitudeIsRestoredOrRecorded() throws Exception {
		newWorkspace();
		Attitude a1 = attitude("a1", "0.2");
		service().newAttitude(a1);
		IBehaviorService behaviors = get(IBehaviorService.class);
		behaviors.setSelection("b1");
		behaviors.setAttitude(a1);
		assertFalse(service().selectedAttitudeHasChanges());
		// Editing a copy leaves a1 as the stored version to compare against.
		Attitude edited = a1.copy();
		edited.addParameter(new Parameter("extra", "1"));
		behaviors.setAttitude(edited);
		assertTrue(service().selectedAttitudeHasChanges());
		assertTrue(service().selectedAttitudeCanBeRecorded());
		assertTrue(service().restoreSelectedAttitude());
		// Restore hands back the stored instance itself, hence assertSame.
		assertSame(a1, behaviors.getAttitude());
		behaviors.setAttitude(edited);
		assertTrue(service().recordSelectedAttitudeChanges());
		assertEvent("WORKSPACE/ATTITUDE/UPDATED");
		assertTrue(Fixture.log().contains("Attitude " + a1.getFile() + " recorded"));
		assertFalse(service().selectedAttitudeHasChanges());
		assertFalse(service().selectedAttitudeCanBeRecorded());
		// Reopening a1's file through the command yields the edited attitude, which shows that
		// recording rewrote the file.
		assertEquals(edited, execute(OpenAttitude.ID, "file", a1.getFile()));
	}
}
