package brilato.ase;

/**
 * A snippet of a repository. Its text form, which {@link #parseSnippet(String)} reads, is
 * <code>snippet &lt;repository name&gt;</code> and then its code.
 */
public class Snippet extends Item implements IScript, Comparable<Snippet> {

	private Snippet(String text) {
		super("snippet", text);
	}

	/**
	 * Parses a snippet.
	 * @param text - Text form of the snippet.
	 * @return the snippet, with no file.
	 * @throws IllegalArgumentException if the text is not a snippet.
	 */
	public static Snippet parseSnippet(String text) {
		return new Snippet(text);
	}

	/**
	 * @return the name of the repository of the snippet.
	 */
	public String getCategory() {
		return name;
	}

	public void setCategory(String category) {
		name = category;
	}

	/**
	 * Snippets are ordered by file.
	 */
	@Override
	public int compareTo(Snippet other) {
		return getFile().compareTo(other.getFile());
	}
}
