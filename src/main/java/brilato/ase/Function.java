package brilato.ase;

/**
 * A function of a module. Its text form ({@link #toString()}), which {@link #parseFunction(String)} reads,
 * is <code>function &lt;module name&gt;</code> and then its code.
 */
public class Function implements IScript, Comparable<Function> {

	private static final String KIND = "function";

	/**
	 * File of the function.
	 */
	private String file;

	/**
	 * Name of the module of the function.
	 */
	private String category;

	/**
	 * Code of the function.
	 */
	private final String code;

	private Function(String category, String code) {
		this.category = category;
		this.code = code;
	}

	/**
	 * Parses a function.
	 * @param text - Text form of the function.
	 * @return the function, with no file.
	 * @throws IllegalArgumentException if the text is not a function.
	 */
	public static Function parseFunction(String text) {
		String[] form = TextForm.read(KIND, text);
		return new Function(form[0], form[1]);
	}

	@Override
	public String getFile() {
		return file;
	}

	public void setFile(String file) {
		this.file = file;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	/**
	 * Functions are ordered by file.
	 */
	@Override
	public int compareTo(Function other) {
		return file.compareTo(other.file);
	}

	@Override
	public String toString() {
		return TextForm.write(KIND, category, code);
	}
}
