package brilato.ase;

/**
 * A repository of snippets. Its text form, which {@link #parseRepository(String)} reads, is
 * <code>repository &lt;name&gt;</code>.
 */
public class Repository extends Item implements ICategory, Comparable<Repository> {

	private Repository(String text) {
		super("repository", text);
	}

	/**
	 * Parses a repository.
	 * @param text - Text form of the repository.
	 * @return the repository, with no file.
	 * @throws IllegalArgumentException if the text is not a repository.
	 */
	public static Repository parseRepository(String text) {
		return new Repository(text);
	}

	/**
	 * @return the name of the repository, which its snippets name as their category.
	 */
	public String getName() {
		return name;
	}

	@Override
	public int compareTo(Repository other) {
		return name.compareTo(other.name);
	}
}
