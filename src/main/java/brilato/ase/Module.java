package brilato.ase;

/**
 * A module of functions. Its text form ({@link #toString()}), which {@link #parseModule(String)} reads,
 * is <code>module &lt;name&gt;</code>.
 */
public class Module implements ICategory, Comparable<Module> {

	private static final String KIND = "module";

	/**
	 * File of the module.
	 */
	private String file;

	/**
	 * Name of the module, which its functions name as their category.
	 */
	private final String name;

	private Module(String name) {
		this.name = name;
	}

	/**
	 * Parses a module.
	 * @param text - Text form of the module.
	 * @return the module, with no file.
	 * @throws IllegalArgumentException if the text is not a module.
	 */
	public static Module parseModule(String text) {
		return new Module(TextForm.read(KIND, text)[0]);
	}

	@Override
	public String getFile() {
		return file;
	}

	public void setFile(String file) {
		this.file = file;
	}

	public String getName() {
		return name;
	}

	@Override
	public int compareTo(Module other) {
		return name.compareTo(other.name);
	}

	@Override
	public String toString() {
		return TextForm.write(KIND, name, "");
	}
}
