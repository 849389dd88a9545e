package brilato.ase;

/**
 * A snippet of a repository. Its text form ({@link #toString()}), which {@link #parseSnippet(String)} reads,
 * is <code>snippet &lt;repository name&gt;</code> and then its code.
 */
public class Snippet implements IScript, Comparable<Snippet> {

	private static final String KIND = "snippet";

	/**
	 * File of the snippet.
	 */
	private String file;

	/**
	 * Name of the repository of the snippet.
	 */
	private String category;

	/**
	 * Code of the snippet.
	 */
	private final String code;

	private Snippet(String category, String code) {
		this.category = category;
		this.code = code;
	}

	/**
	 * Parses a snippet.
	 * @param text - Text form of the snippet.
	 * @return the snippet, with no file.
	 * @throws IllegalArgumentException if the text is not a snippet.
	 */
	public static Snippet parseSnippet(String text) {
		String[] form = TextForm.read(KIND, text);
		return new Snippet(form[0], form[1]);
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
	 * Snippets are ordered by file.
	 */
	@Override
	public int compareTo(Snippet other) {
		return file.compareTo(other.file);
	}

	@Override
	public String toString() {
		return TextForm.write(KIND, category, code);
	}
}
