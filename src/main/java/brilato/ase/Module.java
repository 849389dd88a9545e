package brilato.ase;

/**
 * A module of functions. Its text form, which {@link #parseModule(String)} reads, is
 * <code>module &lt;name&gt;</code>.
 */
public class Module extends Item implements ICategory, Comparable<Module> {

	private Module(String text) {
		super("module", text);
	}

	/**
	 * Parses a module.
	 * @param text - Text form of the module.
	 * @return the module, with no file.
	 * @throws IllegalArgumentException if the text is not a module.
	 */
	public static Module parseModule(String text) {
		return new Module(text);
	}

	/**
	 * @return the name of the module, which its functions name as their category.
	 */
	public String getName() {
		return name;
	}

	@Override
	public int compareTo(Module other) {
		return name.compareTo(other.name);
	}
}
