/*
 * Checks the workspace service as start leaves it, then what changes when the folder preference
 * moves, how its collections reach child contexts, and how choosing a model or behavior picks a
 * default. The start check covers the folder, the created subfolders, the default configuration
 * and attitude, every preloaded element in its listing, the change event and the log lines. The
 * other checks set selections through the GDMP, consensus model, behavior and ASE services and
 * read them back. Each starts from newWorkspace.
 */
package brilato.workspace.checks;

import static brilato.workspace.checks.Fixture.assertEvent;
import static brilato.workspace.checks.Fixture.get;
import static brilato.workspace.checks.Fixture.newWorkspace;
import static brilato.workspace.checks.Fixture.service;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import brilato.ase.service.IASEService;
import brilato.behavior.service.IBehaviorService;
import brilato.consensusmodel.service.IConsensusModelService;
import brilato.gdmp.GDMP;
import brilato.gdmp.service.IGDMPService;
import brilato.structure.service.IStructureService;
import brilato.workspace.Workspace;
import brilato.workspace.host.Application;
import brilato.workspace.service.IWorkspaceService;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import org.eclipse.e4.core.contexts.IEclipseContext;

/**
 * Start, switch of folder and the selections that follow a consensus model or a behavior.
 */
public class StartChecks {

	/**
	 * Calling service() twice must give the same instance, and the six script and data subfolders
	 * must exist as directories.
	 */
	public void startBuildsDefaultsLoadsPreloadedElementsAndLogsCounts() throws Exception {
		Path folder = newWorkspace();
		IWorkspaceService service = service();
		assertSame(service, service());
		assertEquals(folder.toString(), service.getFolder());
		assertTrue(service.writableWorkspace());
		for (String subfolder : List.of("problems", "configurations", "attitudes", "scripts/snippets", "scripts/modules", "scripts/mb")) {
			assertTrue(Files.isDirectory(folder.resolve(subfolder)), subfolder);
		}
		// the default configuration holds the non-internal variable alone
		assertEquals("m1 (def.)", service.listWorkspaceConfigurations("m1").get(0).getFile());
		assertEquals("configuration m1\nalpha=0.5\n", service.listWorkspaceConfigurations("m1").get(0).toString());
		// Defaults are named "<name> (def.)", as with "m1 (def.)", and come first at index 0; the
		// preloaded file follows at index 1.
		assertEquals("Cautious (def.)", service.listWorkspaceAttitudes("b1").get(0).getFile());
		assertEquals("attitude b1\npatience=0.3\nrisk=0.1\n", service.listWorkspaceAttitudes("b1").get(0).toString());
		// each preloaded element is listed and named in the preloaded sets
		Workspace workspace = service.getWorkspace();
		// Each preloaded file must be both recorded in the workspace's preloaded set and returned
		// by the matching file listing.
		assertElement("preloaded.brilato", workspace.getPreloadedProblems(), service.listWorkspaceGDMPFiles());
		assertEquals("A preloaded problem\n", service.listWorkspaceGDMPs().get(0).toString());
		assertElement("preloaded.configuration", workspace.getPreloadedConfigurations(), service.listWorkspaceConfigurationsFiles());
		assertEquals("preloaded.configuration", service.listWorkspaceConfigurations("m1").get(1).getFile());
		assertElement("preloaded.attitude", workspace.getPreloadedAttitudes(), service.listWorkspaceAttitudesFiles());
		assertEquals("preloaded.attitude", service.listWorkspaceAttitudes("b1").get(1).getFile());
		assertElement("preloaded-repository.category", workspace.getPreloadedRepositories(), service.listWorkspaceRepositoryFiles());
		assertEquals("Examples", service.listWorkspaceRepositories().get(0).getName());
		assertElement("preloaded-snippet.script", workspace.getPreloadedSnippets(), service.listWorkspaceSnippetFiles());
		assertEquals(1, service.listWorkspaceSnippets("Examples").size());
		assertElement("preloaded-module.category", workspace.getPreloadedModules(), service.listWorkspaceModuleFiles());
		assertEquals("Library", service.listWorkspaceModules().get(0).getName());
		assertElement("preloaded-function.script", workspace.getPreloadedFunctions(), service.listWorkspaceFunctionFiles());
		assertEquals(1, service.listWorkspaceFunctions("Library").size());
		assertElement("preloaded.mb", workspace.getPreloadedModuleBindings(), service.listWorkspaceModuleBindingsFiles());
		assertEquals(1, service.listWorkspaceModuleBindings("Library").size());
		assertEvent("WORKSPACE/CHANGED");
		// The whole log is passed as the failure message, so a missing line shows what was logged
		// instead.
		String log = Fixture.log();
		assertTrue(log.contains("Read 1 problems in folder " + folder.resolve("problems")), log);
		assertTrue(log.contains("Read 1 module bindings in folder " + folder.resolve("scripts/mb")), log);
		assertTrue(log.contains("Folder " + folder + " is the workspace"), log);
	}

	/**
	 * The file name is the failure message, so it is clear which element was missing.
	 */
	private static void assertElement(String file, Set<String> preloaded, List<String> files) {
		assertTrue(preloaded.contains(file), file);
		assertTrue(files.contains(file), file);
	}

	/**
	 * The second folder sits beside the first workspace and holds one problem file, and every
	 * selection is set before the switch, so each later null shows it was cleared.
	 */
	public void switchingFolderReloadsFromItAndClearsSelections() throws Exception {
		Path second = Files.createTempDirectory(newWorkspace().getParent(), "second");
		Files.createDirectories(second.resolve("problems"));
		Files.writeString(second.resolve("problems/second.brilato"), "second");
		get(IGDMPService.class).setSelection(GDMP.parse("selected"));
		get(IConsensusModelService.class).setSelection("m1");
		get(IBehaviorService.class).setSelection("b1");
		// Only the folder preference is written here; the service reading the new folder and
		// clearing selections must follow from that change.
		Application.setFolder(second.toString());
		assertEquals(second.toString(), service().getFolder());
		// The new folder's problem is listed by full path, ahead of the preloaded entry, which
		// keeps its bare name.
		assertEquals(List.of(second.resolve("problems/second.brilato").toString(), "preloaded.brilato"), service().listWorkspaceGDMPFiles());
		assertNull(get(IGDMPService.class).getSelection());
		assertNull(get(IConsensusModelService.class).getSelection());
		assertNull(get(IConsensusModelService.class).getConfiguration());
		assertNull(get(IBehaviorService.class).getAttitude());
		assertNull(get(IASEService.class).getSelectedRepository());
	}

	/**
	 * The child contexts are created under their expected names only after the workspace exists.
	 */
	public void handsItsCollectionsToTheContextsThatCallersProvide() throws Exception {
		newWorkspace();
		IEclipseContext context = Application.getContext();
		Workspace workspace = service().getWorkspace();
		for (String name : List.of("ase.context", "gdmp.service.context", "consensus.model.service.context", "behavior.service.context", "structure.service.context")) {
			context.set(name, context.createChild(name));
		}
		IEclipseContext ase = (IEclipseContext) context.get("ase.context");
		// assertSame requires the very collections the workspace holds, not copies.
		assertSame(workspace.getRepositories(), ase.get("ase.repositories"));
		assertSame(workspace.getSnippets(), ase.get("ase.snippets"));
		assertSame(workspace.getModules(), ase.get("ase.modules"));
		assertSame(workspace.getFunctions(), ase.get("ase.functions"));
		assertSame(workspace.getModuleBindings(), ase.get("ase.module.bindings"));
		assertSame(workspace.getProblems(), ((IEclipseContext) context.get("gdmp.service.context")).get("gdmp.service.problems"));
		assertSame(workspace.getConfigurations(), ((IEclipseContext) context.get("consensus.model.service.context")).get("consensus.model.service.configurations"));
		assertSame(workspace.getAttitudes(), ((IEclipseContext) context.get("behavior.service.context")).get("behavior.service.attitudes"));
		// getLocal means the structure service must be set in that child itself, not only found
		// through its parent.
		assertSame(get(IStructureService.class), ((IEclipseContext) context.get("structure.service.context")).getLocal(IStructureService.class));
	}

	/**
	 * Choosing m1 or b1 must select that workspace's default configuration or attitude, as the
	 * same instance.
	 */
	public void selectingAModelOrABehaviorSelectsItsDefault() throws Exception {
		newWorkspace();
		Workspace workspace = service().getWorkspace();
		get(IConsensusModelService.class).setSelection("m1");
		assertSame(workspace.getDefaultConfiguration("m1"), get(IConsensusModelService.class).getConfiguration());
		get(IBehaviorService.class).setSelection("b1");
		assertSame(workspace.getDefaultAttitude("b1"), get(IBehaviorService.class).getAttitude());
	}
}
