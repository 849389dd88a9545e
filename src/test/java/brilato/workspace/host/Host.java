package brilato.workspace.host;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.stream.Stream;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

/**
 * The start: runs the bundle in its e4 host, an Equinox framework in this process. It installs the
 * platform bundles of target/bundles, this bundle (target/classes) with its test fragment
 * (target/test-classes) and the contributing bundles it is given, starts them all, then has
 * {@link Application} start on the workspace folder.
 * <p>
 * Usage: <code>Host &lt;folder&gt; [&lt;contributing bundle&gt;...]</code>
 */
public final class Host {

	private Host() {
	}

	public static void main(String[] args) throws Exception {
		Framework framework = launch(Stream.of(args).skip(1).toArray(String[]::new));
		try {
			start(framework, args[0]);
		} finally {
			framework.stop();
			framework.waitForStop(0);
		}
	}

	/**
	 * Launches the framework and starts every bundle that is not a fragment.
	 * @param contributions - Folders or jars of contributing bundles.
	 * @return the running framework.
	 */
	public static Framework launch(String... contributions) throws Exception {
		Path target = Path.of(Host.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParent();
		Path instance = target.resolve("host/instance");
		if (Files.exists(instance)) {
			try (Stream<Path> paths = Files.walk(instance)) {
				paths.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
			}
		}
		Framework framework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(Map.of(
				Constants.FRAMEWORK_STORAGE, target.resolve("host/storage").toString(),
				Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT,
				"osgi.instance.area", instance.toUri().toString(),
				"eclipse.consoleLog", "true",
				Constants.FRAMEWORK_BOOTDELEGATION, "org.junit.*,org.opentest4j.*",
				Constants.FRAMEWORK_BUNDLE_PARENT, Constants.FRAMEWORK_BUNDLE_PARENT_FRAMEWORK));
		framework.start();
		BundleContext context = framework.getBundleContext();
		List<Bundle> bundles = new ArrayList<Bundle>();
		try (Stream<Path> jars = Files.list(target.resolve("bundles"))) {
			for (Path jar : (Iterable<Path>) jars::iterator) {
				bundles.add(context.installBundle(jar.toUri().toString()));
			}
		}
		bundles.add(context.installBundle("reference:" + target.resolve("classes").toUri()));
		bundles.add(context.installBundle("reference:" + target.resolve("test-classes").toUri()));
		for (String contribution : contributions) {
			bundles.add(context.installBundle("reference:" + Path.of(contribution).toAbsolutePath().toUri()));
		}
		for (Bundle bundle : bundles) {
			if (bundle.getHeaders().get(Constants.FRAGMENT_HOST) == null) {
				bundle.start();
			}
		}
		return framework;
	}

	/**
	 * Starts the application inside the framework.
	 * @param framework - Running framework.
	 * @param folder - Workspace folder.
	 * @return the bundle, to load classes from.
	 */
	public static Bundle start(Framework framework, String folder) throws Exception {
		Bundle bundle = Stream.of(framework.getBundleContext().getBundles()).filter(b -> "brilato.workspace".equals(b.getSymbolicName())).findFirst().get();
		bundle.loadClass(Application.class.getName()).getMethod("start", String.class).invoke(null, folder);
		return bundle;
	}
}
