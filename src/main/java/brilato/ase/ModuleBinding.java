package brilato.ase;

/**
 * A binding of a module. Its text form, which {@link #parseModuleBinding(String)} reads, is
 * <code>module_binding &lt;module name&gt;</code> and then its content.
 */
public class ModuleBinding extends Item implements Comparable<ModuleBinding> {

	private ModuleBinding(String text) {
		super("module_binding", text);
	}

	/**
	 * Parses a module binding.
	 * @param text - Text form of the module binding.
	 * @return the module binding, with no file.
	 * @throws IllegalArgumentException if the text is not a module binding.
	 */
	public static ModuleBinding parseModuleBinding(String text) {
		return new ModuleBinding(text);
	}

	/**
	 * @return the name of the module.
	 */
	public String getModule() {
		return name;
	}

	/**
	 * Module bindings are ordered by file.
	 */
	@Override
	public int compareTo(ModuleBinding other) {
		return getFile().compareTo(other.getFile());
	}
}
