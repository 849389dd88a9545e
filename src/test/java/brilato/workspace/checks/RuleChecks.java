/*
 * Checks the rules that the workspace relies on. Unreadable files are logged and skipped on load.
 * The open commands tell kinds apart by the first word of their text. Removing a script moves the
 * selection to a neighbour. Default and preloaded configurations and attitudes cannot be removed.
 * Every editing command is disabled while no workspace folder is set. Each check begins with
 * newWorkspace, whose reload creates the subfolders that the checks write into, since
 * Files.writeString does not create missing folders. Removal helpers and the script builders come
 * from ScriptChecks, while commands and events go through Fixture.
 */
package brilato.workspace.checks;

import static brilato.workspace.checks.Fixture.canExecute;
import static brilato.workspace.checks.Fixture.execute;
import static brilato.workspace.checks.Fixture.get;
import static brilato.workspace.checks.Fixture.newWorkspace;
import static brilato.workspace.checks.Fixture.service;
import static brilato.workspace.checks.ScriptChecks.binding;
import static brilato.workspace.checks.ScriptChecks.function;
import static brilato.workspace.checks.ScriptChecks.remove;
import static brilato.workspace.checks.ScriptChecks.snippet;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import brilato.ase.Function;
import brilato.ase.Module;
import brilato.ase.ModuleBinding;
import brilato.ase.Repository;
import brilato.ase.Snippet;
import brilato.ase.command.OpenCategory;
import brilato.ase.command.OpenScript;
import brilato.ase.service.IASEService;
import brilato.behavior.Attitude;
import brilato.consensusmodel.Configuration;
import brilato.gdmp.GDMP;
import brilato.workspace.command.CloneGDMP;
import brilato.workspace.command.ImportGDMP;
import brilato.workspace.command.NewFunction;
import brilato.workspace.command.NewGDMP;
import brilato.workspace.command.NewModule;
import brilato.workspace.command.NewModuleBinding;
import brilato.workspace.command.NewRepository;
import brilato.workspace.command.NewSnippet;
import brilato.workspace.command.RemoveAttitude;
import brilato.workspace.command.RemoveConfiguration;
import brilato.workspace.command.RemoveFunction;
import brilato.workspace.command.RemoveGDMP;
import brilato.workspace.command.RemoveModule;
import brilato.workspace.command.RemoveModuleBinding;
import brilato.workspace.command.RemoveRepository;
import brilato.workspace.command.RemoveSnippet;
import brilato.workspace.host.Application;
import brilato.workspace.preferences.PreferenceConstants;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.e4.core.contexts.IEclipseContext;

/**
 * The rules that the jobs rest on.
 */
public class RuleChecks {

	public void filesThatDoNotParseAreLoggedAndSkipped() throws Exception {
		Path folder = newWorkspace();
		// The text lacks the configuration header, so the open_configuration command fails on
		// reload and the file is left out of the list.
		Files.writeString(folder.resolve("configurations/bad.configuration"), "not a configuration");
		Path misplaced = folder.resolve("scripts/snippets/misplaced.category");
		// A module's text stored where repositories are read is parsed as a category but is not a
		// repository, so reading it fails with a ClassCastException that is logged rather than
		// thrown.
		Files.writeString(misplaced, "module Misplaced\n");
		Files.writeString(folder.resolve("scripts/snippets/good.category"), "repository Good\n");
		Fixture.reload(folder);
		assertEquals(List.of("preloaded.configuration"), service().listWorkspaceConfigurationsFiles());
		// The repository read from the workspace is listed by its full path, the preloaded one by
		// its bare name.
		assertEquals(List.of(folder.resolve("scripts/snippets/good.category").toString(), "preloaded-repository.category"), service().listWorkspaceRepositoryFiles());
		String log = Fixture.log();
		assertTrue(log.contains("Command 'brilato.consensusmodel.command.open_configuration' failed"), log);
		assertTrue(log.contains("Reading repository " + misplaced + " failed with exception java.lang.ClassCastException"), log);
	}

	public void textFormsTellTheKindsApart() throws Exception {
		Path file = newWorkspace().resolve("item");
		Files.writeString(file, "module M\n");
		// OpenCategory returns a Module or a Repository according to the first word of the file.
		// OpenScript below does the same for functions and snippets.
		assertInstanceOf(Module.class, execute(OpenCategory.ID, "file", file.toString()));
		Files.writeString(file, "repository R\n");
		assertEquals("R", ((Repository) execute(OpenCategory.ID, "file", file.toString())).getName());
		Files.writeString(file, "function M\nreturn 1\n");
		// A function's category is the word after function, here M.
		assertEquals("M", ((Function) execute(OpenScript.ID, "file", file.toString())).getCategory());
		Files.writeString(file, "snippet R\nprint(1)\n");
		assertEquals(file.toString(), ((Snippet) execute(OpenScript.ID, "file", file.toString())).getFile());
		// Each parser rejects text of another kind or a header without its value with
		// IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> Repository.parseRepository("module M"));
		assertThrows(IllegalArgumentException.class, () -> Module.parseModule("module_binding M"));
		assertThrows(IllegalArgumentException.class, () -> Configuration.parseConfiguration("configuration m1\nalpha"));
		assertThrows(IllegalArgumentException.class, () -> Attitude.parseAttitude("attitude"));
		GDMP gdmp = GDMP.parse("text");
		gdmp.setFile("/a/b.c/name.brilato");
		// getSimpleName takes only the last path element, name.brilato. Its last dot is at index
		// 4, so the result is name, and the dot in the folder b.c plays no part.
		assertEquals("name", gdmp.getSimpleName());
	}

	public void removingAScriptSelectsTheNextOneOrThePreviousOneWhenItWasLast() throws Exception {
		newWorkspace();
		snippet("s1", "R");
		Snippet s2 = snippet("s2", "R");
		Snippet s3 = snippet("s3", "R");
		Snippet s4 = snippet("s4", "R");
		// sorted by file: s1, s2, s3, s4
		remove(RemoveSnippet.ID, Snippet.class, s4);
		assertSame(s3, get(IASEService.class).getSelectedSnippet());
		// s2 has a next snippet, s3, which gets selected.
		remove(RemoveSnippet.ID, Snippet.class, s2);
		assertSame(s3, get(IASEService.class).getSelectedSnippet());
	}

	public void removingTheLastFunctionOfAModuleSelectsItsFirstBinding() throws Exception {
		newWorkspace();
		Function f1 = function("f1", "Maths");
		// b2 is made before b1, yet b1 is expected, so the first binding is not the first one
		// made.
		binding("b2", "Maths");
		ModuleBinding b1 = binding("b1", "Maths");
		remove(RemoveFunction.ID, Function.class, f1);
		assertSame(b1, get(IASEService.class).getSelectedModuleBinding());
	}

	public void removingABindingSelectsTheFirstFunctionWhenItWasLastOrTheNextBinding() throws Exception {
		newWorkspace();
		Function f1 = function("f1", "Maths");
		ModuleBinding b1 = binding("b1", "Maths");
		ModuleBinding b2 = binding("b2", "Maths");
		binding("b3", "Maths");
		// b1 has a next binding, b2, which gets selected.
		remove(RemoveModuleBinding.ID, ModuleBinding.class, b1);
		assertSame(b2, get(IASEService.class).getSelectedModuleBinding());
		get(IASEService.class).setSelectedFunction(null);
		// The b3 binding is looked up in the workspace's stored map by its file ending, and it is
		// last in order. Removing it selects the module's first function instead of a binding.
		remove(RemoveModuleBinding.ID, ModuleBinding.class, service().getWorkspace().getModuleBindings().values().stream()
				.filter(binding -> binding.getFile().endsWith("b3.mb")).findFirst().get());
		assertSame(f1, get(IASEService.class).getSelectedFunction());
	}

	public void defaultAndPreloadedConfigurationsAndAttitudesCannotBeRemoved() throws Exception {
		newWorkspace();
		IEclipseContext context = Application.getContext();
		Configuration configuration = ConfigurationChecks.configuration("c1", "0.2");
		service().newConfiguration(configuration);
		// The model's default configuration must not be removable, and neither must a preloaded
		// one, while the user's c1 must be.
		context.set(Configuration.class, service().getWorkspace().getDefaultConfiguration("m1"));
		assertFalse(canExecute(RemoveConfiguration.ID));
		context.set(Configuration.class, service().getWorkspace().getConfigurations().get("preloaded.configuration"));
		assertFalse(canExecute(RemoveConfiguration.ID));
		context.set(Configuration.class, configuration);
		assertTrue(canExecute(RemoveConfiguration.ID));
		Attitude attitude = AttitudeChecks.attitude("a1", "0.2");
		service().newAttitude(attitude);
		// The same rule holds for attitudes: the default and the preloaded ones are refused, and
		// a1 is allowed.
		context.set(Attitude.class, service().getWorkspace().getDefaultAttitude("b1"));
		assertFalse(canExecute(RemoveAttitude.ID));
		context.set(Attitude.class, service().getWorkspace().getAttitudes().get("preloaded.attitude"));
		assertFalse(canExecute(RemoveAttitude.ID));
		context.set(Attitude.class, attitude);
		assertTrue(canExecute(RemoveAttitude.ID));
	}

	public void commandsAreDisabledWhileTheWorkspaceCannotBeWritten() throws Exception {
		newWorkspace();
		IEclipseContext context = Application.getContext();
		// One element of each kind is put in the context so that every command listed below has
		// what it needs to be enabled.
		context.set(GDMP.class, service().listWorkspaceGDMPs().get(0));
		Configuration configuration = ConfigurationChecks.configuration("c1", "0.2");
		service().newConfiguration(configuration);
		context.set(Configuration.class, configuration);
		Attitude attitude = AttitudeChecks.attitude("a1", "0.2");
		service().newAttitude(attitude);
		context.set(Attitude.class, attitude);
		context.set(Repository.class, service().listWorkspaceRepositories().get(0));
		context.set(Snippet.class, service().listWorkspaceSnippets().get(0));
		context.set(Module.class, service().listWorkspaceModules().get(0));
		context.set(Function.class, service().listWorkspaceFunctions().get(0));
		context.set(ModuleBinding.class, service().listWorkspaceModuleBindings().get(0));
		List<String> commands = List.of(NewGDMP.ID, CloneGDMP.ID, ImportGDMP.ID, RemoveGDMP.ID, RemoveConfiguration.ID, RemoveAttitude.ID, NewRepository.ID,
				RemoveRepository.ID, NewSnippet.ID, RemoveSnippet.ID, NewModule.ID, RemoveModule.ID, NewFunction.ID, RemoveFunction.ID, NewModuleBinding.ID,
				RemoveModuleBinding.ID);
		// Every command must be enabled first, so the disabled state later can only come from the
		// missing folder.
		for (String command : commands) {
			assertTrue(canExecute(command), command);
		}
		// no folder: nothing can be written
		InstanceScope.INSTANCE.getNode(PreferenceConstants.NODEPATH).remove(PreferenceConstants.WORKSPACE_FOLDER_KEY);
		// A failing check still restores a folder in finally, so later checks do not run against a
		// workspace that cannot be written.
		try {
			assertNull(service().getFolder());
			assertFalse(service().writableWorkspace());
			for (String command : commands) {
				assertFalse(canExecute(command), command);
			}
		} finally {
			newWorkspace();
		}
		// from no folder, the first folder set reloads
		assertTrue(service().writableWorkspace());
	}
}
