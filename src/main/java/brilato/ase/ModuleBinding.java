package brilato.ase;

/**
 * A binding of a module. Its text form ({@link #toString()}), which
 * {@link #parseModuleBinding(String)} reads, is <code>module_binding &lt;module name&gt;</code> and
 * then its content.
 */
public class ModuleBinding implements Comparable<ModuleBinding> {

	private static final String KIND = "module_binding";

	/**
	 * File of the module binding.
	 */
	private String file;

	/**
	 * Name of the module.
	 */
	private final String module;

	/**
	 * Content of the module binding.
	 */
	private final String content;

	private ModuleBinding(String module, String content) {
		this.module = module;
		this.content = content;
	}

	/**
	 * Parses a module binding.
	 * @param text - Text form of the module binding.
	 * @return the module binding, with no file.
	 * @throws IllegalArgumentException if the text is not a module binding.
	 */
	public static ModuleBinding parseModuleBinding(String text) {
		String[] form = TextForm.read(KIND, text);
		return new ModuleBinding(form[0], form[1]);
	}

	public String getFile() {
		return file;
	}

	public void setFile(String file) {
		this.file = file;
	}

	public String getModule() {
		return module;
	}

	/**
	 * Module bindings are ordered by file.
	 */
	@Override
	public int compareTo(ModuleBinding other) {
		return file.compareTo(other.file);
	}

	@Override
	public String toString() {
		return TextForm.write(KIND, module, content);
	}
}
