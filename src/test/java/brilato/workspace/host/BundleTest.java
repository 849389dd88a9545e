/*
 * Launches an Equinox framework with the /contributions test bundles and starts the application on
 * a new temporary folder. Each checks class is then loaded through the workspace bundle and turned
 * into a container of dynamic tests, one per public method, each run on a new instance. The
 * framework is stopped once all tests finish.
 */
package brilato.workspace.host;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.DynamicContainer;
import org.junit.jupiter.api.DynamicTest;
import org.junit.jupiter.api.TestFactory;
import org.osgi.framework.Bundle;
import org.osgi.framework.launch.Framework;

/**
 * Starts the host once, with the test contributions, and runs each public method of the checks
 * inside the framework, where the bundle's classes are.
 */
class BundleTest {

	/**
	 * Sets the container order; each name is resolved in the brilato.workspace.checks package.
	 */
	private static final String[] CHECKS = { "StartChecks", "ProblemChecks", "ConfigurationChecks", "AttitudeChecks", "ScriptChecks", "RuleChecks" };

	/**
	 * Kept static so stop can reach the framework the factory launched.
	 */
	private static Framework framework;

	@TestFactory
	Stream<DynamicContainer> checks() throws Exception {
		framework = Host.launch(Path.of(BundleTest.class.getResource("/contributions").toURI()).toString());
		Bundle bundle = Host.start(framework, Files.createTempDirectory(Path.of("").toAbsolutePath(), "start").toString());
		return Stream.of(CHECKS).map(name -> {
			try {
				// Loading through the bundle gives the checks the same Application class, and so
				// the same static context, that Host.start set up.
				Class<?> checks = bundle.loadClass("brilato.workspace.checks." + name);
				// Only public methods become tests, so package-private helpers such as repository
				// are left out; sorting by name fixes an order that getDeclaredMethods does not
				// give.
				return DynamicContainer.dynamicContainer(name, Stream.of(checks.getDeclaredMethods()).filter(method -> Modifier.isPublic(method.getModifiers()))
						.sorted(Comparator.comparing(Method::getName)).map(method -> DynamicTest.dynamicTest(method.getName(), () -> run(checks, method))));
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		});
	}

	/**
	 * Unwrapping InvocationTargetException reports the check's own assertion failure, not the
	 * reflection wrapper.
	 */
	private static void run(Class<?> checks, Method method) throws Throwable {
		try {
			method.invoke(checks.getConstructor().newInstance());
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}

	@AfterAll
	static void stop() throws Exception {
		framework.stop();
		// A timeout of 0 waits until the framework has fully stopped.
		framework.waitForStop(0);
	}
}
