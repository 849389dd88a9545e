package brilato.ase;

/**
 * A function of a module. Its text form, which {@link #parseFunction(String)} reads, is
 * <code>function &lt;module name&gt;</code> and then its code.
 */
public class Function extends Item implements IScript, Comparable<Function> {

	private Function(String text) {
		super("function", text);
	}

	/**
	 * Parses a function.
	 * @param text - Text form of the function.
	 * @return the function, with no file.
	 * @throws IllegalArgumentException if the text is not a function.
	 */
	public static Function parseFunction(String text) {
		return new Function(text);
	}

	/**
	 * @return the name of the module of the function.
	 */
	public String getCategory() {
		return name;
	}

	public void setCategory(String category) {
		name = category;
	}

	/**
	 * Functions are ordered by file.
	 */
	@Override
	public int compareTo(Function other) {
		return getFile().compareTo(other.getFile());
	}
}
