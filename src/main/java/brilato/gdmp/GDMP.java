package brilato.gdmp;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * A group decision-making problem. The workspace reads nothing inside a problem, so a GDMP keeps
 * the text it was parsed from, which is also its text form ({@link #toString()}).
 */
public class GDMP {

	/**
	 * Text of the problem.
	 */
	private final String text;

	/**
	 * File of the problem.
	 */
	private String file;

	private GDMP(String text) {
		this.text = text;
	}

	/**
	 * Parses a problem.
	 * @param text - Text form of the problem.
	 * @return the problem, with no file.
	 */
	public static GDMP parse(String text) {
		return new GDMP(text);
	}

	public String getFile() {
		return file;
	}

	public void setFile(String file) {
		this.file = file;
	}

	/**
	 * Returns the name of the file without its folder and extension.
	 * @return simple name of the problem.
	 */
	public String getSimpleName() {
		String name = Path.of(file).getFileName().toString();
		int dot = name.lastIndexOf('.');
		return dot > 0 ? name.substring(0, dot) : name;
	}

	/**
	 * Writes the text of the problem to its file.
	 */
	public void save() {
		try {
			Files.writeString(Path.of(file), text);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Copies the problem.
	 * @return a problem with the same text and file.
	 */
	public GDMP copy() {
		GDMP copy = new GDMP(text);
		copy.setFile(file);
		return copy;
	}

	/**
	 * Checks whether a problem can be removed.
	 * @param gdmp - Problem, or null when none is selected.
	 * @return true if there is a problem to remove.
	 */
	public static boolean checkCanRemove(GDMP gdmp) {
		return gdmp != null;
	}

	@Override
	public String toString() {
		return text;
	}
}
