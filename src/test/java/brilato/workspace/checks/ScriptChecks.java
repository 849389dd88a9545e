/*
 * Runs the workspace commands that add and remove repositories, snippets, modules, functions and
 * module bindings, and checks what follows. The helpers build an element from its text form, set
 * its file and run the matching New command through Fixture.execute. Removal puts the element in
 * the application context under its class name first, then runs the Remove command. Each check
 * starts from newWorkspace, which already holds one preloaded element of each kind, such as the
 * "Examples" repository and the "Library" module. Each check then asserts the ASE selection, the
 * posted event, the files on disk and the service listings, often after Fixture.reload.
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

import brilato.ase.Function;
import brilato.ase.Module;
import brilato.ase.ModuleBinding;
import brilato.ase.Repository;
import brilato.ase.Snippet;
import brilato.ase.service.IASEService;
import brilato.workspace.command.NewFunction;
import brilato.workspace.command.NewModule;
import brilato.workspace.command.NewModuleBinding;
import brilato.workspace.command.NewRepository;
import brilato.workspace.command.NewSnippet;
import brilato.workspace.command.RemoveFunction;
import brilato.workspace.command.RemoveModule;
import brilato.workspace.command.RemoveModuleBinding;
import brilato.workspace.command.RemoveRepository;
import brilato.workspace.command.RemoveSnippet;
import brilato.workspace.host.Application;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Repositories, snippets, modules, functions and module bindings.
 */
public class ScriptChecks {

	/**
	 * The file is the lower-cased name, so "Alpha" gets the file "alpha"; a later element that
	 * reuses that file takes the existing repository's place.
	 */
	static Repository repository(String name) {
		Repository repository = Repository.parseRepository("repository " + name);
		repository.setFile(name.toLowerCase());
		execute(NewRepository.ID, "repository", repository);
		return repository;
	}

	/**
	 * The header line names the owning repository and the body is the fixed line print(1), so
	 * saved files can be compared as exact strings.
	 */
	static Snippet snippet(String file, String repository) {
		Snippet snippet = Snippet.parseSnippet("snippet " + repository + "\nprint(1)\n");
		snippet.setFile(file);
		execute(NewSnippet.ID, "snippet", snippet);
		return snippet;
	}

	static Module module(String name) {
		Module module = Module.parseModule("module " + name);
		module.setFile(name.toLowerCase());
		execute(NewModule.ID, "module", module);
		return module;
	}

	/**
	 * Same shape as snippet: the header names the owning module and the body is the fixed line
	 * "return 1".
	 */
	static Function function(String file, String module) {
		Function function = Function.parseFunction("function " + module + "\nreturn 1\n");
		function.setFile(file);
		execute(NewFunction.ID, "function", function);
		return function;
	}

	/**
	 * The header names the module, followed by a single engine=default line.
	 */
	static ModuleBinding binding(String file, String module) {
		ModuleBinding moduleBinding = ModuleBinding.parseModuleBinding("module_binding " + module + "\nengine=default\n");
		moduleBinding.setFile(file);
		execute(NewModuleBinding.ID, "module.binding", moduleBinding);
		return moduleBinding;
	}

	/**
	 * The element goes into the application context under the type's fully qualified name before
	 * the command id runs, and the check fails unless execute returns true.
	 */
	static void remove(String id, Class<?> type, Object element) {
		Application.getContext().set(type.getName(), element);
		assertEquals(true, execute(id));
	}

	private static IASEService ase() {
		return get(IASEService.class);
	}

	/**
	 * "Alpha" is re-added as "Beta" with the same file "alpha", so both the category file and the
	 * header of its snippet s1 must be rewritten to Beta.
	 */
	public void newRepositoryWithANewNameRenamesItAndResavesItsSnippets() throws Exception {
		Path folder = newWorkspace();
		repository("Alpha");
		snippet("s1", "Alpha");
		assertEvent("WORKSPACE/REPOSITORY/NEW");
		Repository renamed = Repository.parseRepository("repository Beta");
		renamed.setFile("alpha");
		execute(NewRepository.ID, "repository", renamed);
		assertSame(renamed, ase().getSelectedRepository());
		assertEquals("repository Beta\n", Files.readString(folder.resolve("scripts/snippets/alpha.category")));
		assertEquals("snippet Beta\nprint(1)\n", Files.readString(folder.resolve("scripts/snippets/s1.script")));
		// After the reload, Alpha must be gone: only Beta and the preloaded Examples remain, and
		// s1 now lists under Beta.
		Fixture.reload(folder);
		assertEquals(List.of("Beta", "Examples"), service().listWorkspaceRepositories().stream().map(Repository::getName).sorted().collect(Collectors.toList()));
		assertEquals(1, service().listWorkspaceSnippets("Beta").size());
	}

	/**
	 * Three repositories plus the preloaded Examples make four; removing Gamma must delete its
	 * category file and its snippet s1.
	 */
	public void removeRepositoryRemovesItsSnippetsAndSelectsTheNextOne() throws Exception {
		Path folder = newWorkspace();
		repository("Beta");
		Repository gamma = repository("Gamma");
		snippet("s1", "Gamma");
		repository("Zeta");
		remove(RemoveRepository.ID, Repository.class, gamma);
		assertEvent("WORKSPACE/REPOSITORY/DELETED");
		assertFalse(Files.exists(folder.resolve("scripts/snippets/gamma.category")));
		assertFalse(Files.exists(folder.resolve("scripts/snippets/s1.script")));
		assertEquals(List.of(), service().listWorkspaceSnippets("Gamma"));
		// 4 - 1 = 3: Beta, Examples and Zeta.
		assertEquals(3, service().listWorkspaceRepositories().size());
		// sorted by name: Beta, Examples, Gamma, Zeta
		assertEquals("Zeta", ase().getSelectedRepository().getName());
	}

	/**
	 * Two snippets in the preloaded Examples repository plus its own preloaded snippet give 3,
	 * both for Examples and for the whole workspace.
	 */
	public void newAndRemoveSnippet() throws Exception {
		Path folder = newWorkspace();
		Snippet s1 = snippet("s1", "Examples");
		Snippet s2 = snippet("s2", "Examples");
		assertSame(s2, ase().getSelectedSnippet());
		assertEvent("WORKSPACE/SNIPPET/NEW");
		Fixture.reload(folder);
		assertEquals(3, service().listWorkspaceSnippets("Examples").size());
		assertEquals(3, service().listWorkspaceSnippets().size());
		// After the reload, s1 is looked up again by file in the workspace map, so the removal
		// gets the instance the workspace now holds, not the object created before.
		s1 = service().getWorkspace().getSnippets().get(s1.getFile());
		remove(RemoveSnippet.ID, Snippet.class, s1);
		assertEvent("WORKSPACE/SNIPPET/DELETED");
		assertFalse(Files.exists(folder.resolve("scripts/snippets/s1.script")));
		// With s1 gone, the selection must be the reloaded s2 instance.
		assertSame(service().getWorkspace().getSnippets().get(s2.getFile()), ase().getSelectedSnippet());
	}

	/**
	 * Same rename path as for repositories: the module file "maths" is re-added as "Algebra", so
	 * function f1's header is rewritten.
	 */
	public void newModuleWithANewNameRenamesItAndResavesItsFunctions() throws Exception {
		Path folder = newWorkspace();
		module("Maths");
		function("f1", "Maths");
		Module renamed = Module.parseModule("module Algebra");
		renamed.setFile("maths");
		execute(NewModule.ID, "module", renamed);
		assertEvent("WORKSPACE/MODULE/NEW");
		assertSame(renamed, ase().getSelectedModule());
		assertEquals("function Algebra\nreturn 1\n", Files.readString(folder.resolve("scripts/modules/f1.script")));
		Fixture.reload(folder);
		// Unlike the repository check, this list is not sorted, so it also pins the order the
		// service returns.
		assertEquals(List.of("Algebra", "Library"), service().listWorkspaceModules().stream().map(Module::getName).collect(Collectors.toList()));
		assertEquals(1, service().listWorkspaceFunctions("Algebra").size());
	}

	/**
	 * Removing a module must delete its category file, its function f1 and its binding b1
	 * together.
	 */
	public void removeModuleRemovesItsFunctionsAndBindings() throws Exception {
		Path folder = newWorkspace();
		Module maths = module("Maths");
		function("f1", "Maths");
		binding("b1", "Maths");
		remove(RemoveModule.ID, Module.class, maths);
		assertEvent("WORKSPACE/MODULE/DELETED");
		assertFalse(Files.exists(folder.resolve("scripts/modules/maths.category")));
		assertFalse(Files.exists(folder.resolve("scripts/modules/f1.script")));
		assertFalse(Files.exists(folder.resolve("scripts/mb/b1.mb")));
		// Only the preloaded files are left, and the selection falls back to the preloaded Library
		// module.
		assertEquals(List.of("preloaded-function.script"), service().listWorkspaceFunctionFiles());
		assertEquals(List.of("preloaded.mb"), service().listWorkspaceModuleBindingsFiles());
		assertEquals("Library", ase().getSelectedModule().getName());
	}

	/**
	 * No module "Maths" is created first; functions still list by their module name: 2 under
	 * Maths, plus the preloaded one gives 3 in all.
	 */
	public void newAndRemoveFunction() throws Exception {
		Path folder = newWorkspace();
		function("f1", "Maths");
		Function f2 = function("f2", "Maths");
		assertSame(f2, ase().getSelectedFunction());
		assertEvent("WORKSPACE/FUNCTION/NEW");
		Fixture.reload(folder);
		assertEquals(2, service().listWorkspaceFunctions("Maths").size());
		assertEquals(3, service().listWorkspaceFunctions().size());
		remove(RemoveFunction.ID, Function.class, service().getWorkspace().getFunctions().get(f2.getFile()));
		assertEvent("WORKSPACE/FUNCTION/DELETED");
		assertFalse(Files.exists(folder.resolve("scripts/modules/f2.script")));
		// After the reload the selected function's file is a full path, e.g. "f1" becomes
		// <folder>/scripts/modules/f1.script.
		assertEquals(folder.resolve("scripts/modules/f1.script").toString(), ase().getSelectedFunction().getFile());
	}

	/**
	 * Two bindings for Maths plus the preloaded one give 3; after b2 is removed, the selection is
	 * b1, compared by full path.
	 */
	public void newAndRemoveModuleBinding() throws Exception {
		Path folder = newWorkspace();
		binding("b1", "Maths");
		ModuleBinding b2 = binding("b2", "Maths");
		assertSame(b2, ase().getSelectedModuleBinding());
		assertEvent("WORKSPACE/MODULE_BINDING/NEW");
		Fixture.reload(folder);
		assertEquals(2, service().listWorkspaceModuleBindings("Maths").size());
		assertEquals(3, service().listWorkspaceModuleBindings().size());
		remove(RemoveModuleBinding.ID, ModuleBinding.class, service().getWorkspace().getModuleBindings().get(b2.getFile()));
		assertEvent("WORKSPACE/MODULE_BINDING/DELETED");
		assertFalse(Files.exists(folder.resolve("scripts/mb/b2.mb")));
		// the module has no function, so the previous binding is selected
		assertEquals(folder.resolve("scripts/mb/b1.mb").toString(), ase().getSelectedModuleBinding().getFile());
	}
}
