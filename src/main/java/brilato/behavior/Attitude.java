package brilato.behavior;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * An attitude of a behavior: a value for each of its parameters. Its text form
 * ({@link #toString()}), which {@link #parseAttitude(String)} reads, is a header line and one line
 * a parameter:
 * <pre>
 * attitude b1
 * patience=0.3
 * </pre>
 */
public class Attitude {

	/**
	 * First word of the text form.
	 */
	private static final String HEADER = "attitude ";

	/**
	 * File of the attitude.
	 */
	private String file;

	/**
	 * Behavior ID.
	 */
	private String behavior;

	/**
	 * Parameters, in the order they were added.
	 */
	private final List<Parameter> parameters = new ArrayList<Parameter>();

	/**
	 * Parses an attitude.
	 * @param text - Text form of the attitude.
	 * @return the attitude, with no file.
	 * @throws IllegalArgumentException if the text is not an attitude.
	 */
	public static Attitude parseAttitude(String text) {
		String[] lines = text.split("\\R");
		if (!lines[0].startsWith(HEADER) || lines[0].length() == HEADER.length()) {
			throw new IllegalArgumentException(lines[0]);
		}
		Attitude attitude = new Attitude();
		attitude.setBehavior(lines[0].substring(HEADER.length()).trim());
		for (int i = 1; i < lines.length; i++) {
			if (!lines[i].isBlank()) {
				String[] pair = lines[i].split("=", 2);
				if (pair.length < 2) {
					throw new IllegalArgumentException(lines[i]);
				}
				attitude.addParameter(new Parameter(pair[0].trim(), pair[1].trim()));
			}
		}
		return attitude;
	}

	public String getFile() {
		return file;
	}

	public void setFile(String file) {
		this.file = file;
	}

	public String getBehavior() {
		return behavior;
	}

	public void setBehavior(String behavior) {
		this.behavior = behavior;
	}

	public void addParameter(Parameter parameter) {
		parameters.add(parameter);
	}

	/**
	 * Copies the attitude.
	 * @return an attitude equal to this one, whose parameters can change apart.
	 */
	public Attitude copy() {
		Attitude copy = new Attitude();
		copy.setFile(file);
		copy.setBehavior(behavior);
		copy.parameters.addAll(parameters);
		return copy;
	}

	@Override
	public boolean equals(Object object) {
		if (!(object instanceof Attitude)) {
			return false;
		}
		Attitude other = (Attitude) object;
		return Objects.equals(behavior, other.behavior) && Objects.equals(file, other.file) && parameters.equals(other.parameters);
	}

	@Override
	public int hashCode() {
		return Objects.hash(behavior, file, parameters);
	}

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder(HEADER).append(behavior).append('\n');
		parameters.forEach(parameter -> text.append(parameter).append('\n'));
		return text.toString();
	}
}
