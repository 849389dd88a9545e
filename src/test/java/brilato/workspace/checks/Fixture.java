package brilato.workspace.checks;

import static org.junit.jupiter.api.Assertions.assertTrue;

import brilato.workspace.host.Application;
import brilato.workspace.service.IWorkspaceService;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.core.runtime.Platform;
import org.eclipse.e4.core.commands.ECommandService;
import org.eclipse.e4.core.commands.EHandlerService;
import org.eclipse.e4.core.services.events.IEventBroker;

/**
 * What the checks share: the running application, a new workspace for each check, commands,
 * events and the log.
 */
final class Fixture {

	/**
	 * Topics of the WORKSPACE events since the last new workspace.
	 */
	private static final List<String> EVENTS = new CopyOnWriteArrayList<String>();

	static {
		get(IEventBroker.class).subscribe("WORKSPACE/*", event -> EVENTS.add(event.getTopic()));
	}

	private Fixture() {
	}

	static <T> T get(Class<T> type) {
		return Application.getContext().get(type);
	}

	static IWorkspaceService service() {
		return get(IWorkspaceService.class);
	}

	/**
	 * Points the folder preference at a new empty folder, which reloads the workspace.
	 * @return the folder.
	 */
	static Path newWorkspace() throws IOException {
		Path folder = Files.createTempDirectory(Path.of("").toAbsolutePath(), "workspace");
		EVENTS.clear();
		Application.setFolder(folder.toString());
		return folder;
	}

	/**
	 * Reloads a workspace from its files, by pointing the preference elsewhere and back.
	 */
	static void reload(Path folder) throws IOException {
		newWorkspace();
		Application.setFolder(folder.toString());
	}

	/**
	 * Executes a command.
	 * @param parameters - Parameter IDs and values, in pairs.
	 * @return the handler's result, or null when it can't execute.
	 */
	static Object execute(String id, Object... parameters) {
		return get(EHandlerService.class).executeHandler(command(id, parameters));
	}

	static boolean canExecute(String id, Object... parameters) {
		return get(EHandlerService.class).canExecute(command(id, parameters));
	}

	private static ParameterizedCommand command(String id, Object... parameters) {
		Map<String, Object> map = new HashMap<String, Object>();
		for (int i = 0; i < parameters.length; i += 2) {
			map.put((String) parameters[i], parameters[i + 1]);
		}
		return get(ECommandService.class).createCommand(id, map);
	}

	/**
	 * Waits for an event, which may have been posted.
	 */
	static void assertEvent(String topic) throws InterruptedException {
		for (int i = 0; i < 50 && !EVENTS.contains(topic); i++) {
			Thread.sleep(100);
		}
		assertTrue(EVENTS.contains(topic), topic + " in " + EVENTS);
	}

	static String log() throws IOException {
		return Files.readString(Platform.getLogFileLocation().toFile().toPath());
	}
}
