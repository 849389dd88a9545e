/*
 * Runs the problem commands through the handler service against a fresh workspace: new, clone and
 * import each write a file under problems, and remove deletes one. Object parameters such as the
 * problem travel through the command's object converter. Clone and remove find their problem by
 * type in the application context, which the checks set before executing. Results are read back
 * both from the service and from disk, before and after a reload.
 */
package brilato.workspace.checks;

import static brilato.workspace.checks.Fixture.assertEvent;
import static brilato.workspace.checks.Fixture.execute;
import static brilato.workspace.checks.Fixture.get;
import static brilato.workspace.checks.Fixture.newWorkspace;
import static brilato.workspace.checks.Fixture.service;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import brilato.gdmp.GDMP;
import brilato.gdmp.service.IGDMPService;
import brilato.workspace.command.CloneGDMP;
import brilato.workspace.command.ImportGDMP;
import brilato.workspace.command.NewGDMP;
import brilato.workspace.command.RemoveGDMP;
import brilato.workspace.host.Application;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.e4.core.contexts.IEclipseContext;

/**
 * The problem commands.
 */
public class ProblemChecks {

	private static GDMP problem(String file, String text) {
		GDMP gdmp = GDMP.parse(text);
		gdmp.setFile(file);
		return gdmp;
	}

	/**
	 * Lists the stored problems by file name without folder or extension, in the order the service
	 * gives.
	 */
	private static List<String> simpleNames() {
		return service().listWorkspaceGDMPs().stream().map(GDMP::getSimpleName).collect(Collectors.toList());
	}

	public void newCloneAndImportWriteProblemsThatTheNextLoadReads() throws Exception {
		Path folder = newWorkspace();
		GDMP beta = problem("beta", "Beta problem");
		assertEquals(true, execute(NewGDMP.ID, "gdmp", beta));
		assertEvent("WORKSPACE/GDMP/NEW");
		// CloneGDMP clones the problem it finds by type in the context, so beta is put there
		// before the command runs.
		Application.getContext().set(GDMP.class, beta);
		// The file parameter names the clone, so Alpha.brilato receives beta's text.
		assertEquals(true, execute(CloneGDMP.ID, "file", "Alpha"));
		assertEquals(true, execute(ImportGDMP.ID, "gdmp", problem("/elsewhere/gamma.brilato", "Gamma problem"), "file", "gamma"));
		assertEquals("Beta problem", Files.readString(folder.resolve("problems/Alpha.brilato")));
		// sorted by simple name, ignoring case
		assertEquals(List.of("Alpha", "beta", "gamma", "preloaded"), simpleNames());
		Fixture.reload(folder);
		assertEquals(List.of("Alpha", "beta", "gamma", "preloaded"), simpleNames());
		// Index 2 is gamma in the order above, so this checks that the imported text survived the
		// reload.
		assertEquals("Gamma problem", service().listWorkspaceGDMPs().get(2).toString());
	}

	public void removeGDMPDeletesTheFileAndTheSelection() throws Exception {
		Path folder = newWorkspace();
		GDMP beta = problem("beta", "Beta problem");
		execute(NewGDMP.ID, "gdmp", beta);
		get(IGDMPService.class).setSelection(beta);
		IEclipseContext context = Application.getContext();
		context.set(GDMP.class, beta);
		assertEquals(true, execute(RemoveGDMP.ID));
		assertEvent("WORKSPACE/GDMP/DELETED");
		assertFalse(Files.exists(folder.resolve("problems/beta.brilato")));
		assertEquals(List.of("preloaded"), simpleNames());
		assertNull(get(IGDMPService.class).getSelection());
		// With no problem in the context, the check expects the remove command to be disabled.
		context.remove(GDMP.class);
		assertFalse(Fixture.canExecute(RemoveGDMP.ID));
	}
}
