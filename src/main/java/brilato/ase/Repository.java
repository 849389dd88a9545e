package brilato.ase;

/**
 * A repository of snippets. Its text form ({@link #toString()}), which {@link #parseRepository(String)} reads,
 * is <code>repository &lt;name&gt;</code>.
 */
public class Repository implements ICategory, Comparable<Repository> {

	private static final String KIND = "repository";

	/**
	 * File of the repository.
	 */
	private String file;

	/**
	 * Name of the repository, which its snippets name as their category.
	 */
	private final String name;

	private Repository(String name) {
		this.name = name;
	}

	/**
	 * Parses a repository.
	 * @param text - Text form of the repository.
	 * @return the repository, with no file.
	 * @throws IllegalArgumentException if the text is not a repository.
	 */
	public static Repository parseRepository(String text) {
		return new Repository(TextForm.read(KIND, text)[0]);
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
	public int compareTo(Repository other) {
		return name.compareTo(other.name);
	}

	@Override
	public String toString() {
		return TextForm.write(KIND, name, "");
	}
}
