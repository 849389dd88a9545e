package brilato.consensusmodel;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/**
 * A configuration of a consensus model: a value for some of its variables. Its text form
 * ({@link #toString()}), which {@link #parseConfiguration(String)} reads, is a header line and one
 * line a value:
 * <pre>
 * configuration m1
 * alpha=0.5
 * </pre>
 */
public class Configuration {

	/**
	 * First word of the text form.
	 */
	private static final String HEADER = "configuration ";

	/**
	 * File of the configuration.
	 */
	private String file;

	/**
	 * Consensus model ID.
	 */
	private String consensusModel;

	/**
	 * Values by variable ID, in the order they were set.
	 */
	private final Map<String, String> values = new LinkedHashMap<String, String>();

	/**
	 * Parses a configuration.
	 * @param text - Text form of the configuration.
	 * @return the configuration, with no file.
	 * @throws IllegalArgumentException if the text is not a configuration.
	 */
	public static Configuration parseConfiguration(String text) {
		String[] lines = text.split("\\R");
		if (!lines[0].startsWith(HEADER) || lines[0].length() == HEADER.length()) {
			throw new IllegalArgumentException(lines[0]);
		}
		Configuration configuration = new Configuration();
		configuration.setConsensusModel(lines[0].substring(HEADER.length()).trim());
		for (int i = 1; i < lines.length; i++) {
			if (!lines[i].isBlank()) {
				String[] pair = lines[i].split("=", 2);
				if (pair.length < 2) {
					throw new IllegalArgumentException(lines[i]);
				}
				configuration.setValue(pair[0].trim(), pair[1].trim());
			}
		}
		return configuration;
	}

	public String getFile() {
		return file;
	}

	public void setFile(String file) {
		this.file = file;
	}

	public String getConsensusModel() {
		return consensusModel;
	}

	public void setConsensusModel(String consensusModel) {
		this.consensusModel = consensusModel;
	}

	/**
	 * Sets the value of a variable.
	 * @param key - Variable ID.
	 * @param value - Value.
	 */
	public void setValue(String key, String value) {
		values.put(key, value);
	}

	/**
	 * Copies the configuration.
	 * @return a configuration equal to this one, whose values can change apart.
	 */
	public Configuration copy() {
		Configuration copy = new Configuration();
		copy.setFile(file);
		copy.setConsensusModel(consensusModel);
		copy.values.putAll(values);
		return copy;
	}

	@Override
	public boolean equals(Object object) {
		if (!(object instanceof Configuration)) {
			return false;
		}
		Configuration other = (Configuration) object;
		return Objects.equals(consensusModel, other.consensusModel) && Objects.equals(file, other.file) && values.equals(other.values);
	}

	@Override
	public int hashCode() {
		return Objects.hash(consensusModel, file, values);
	}

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder(HEADER).append(consensusModel).append('\n');
		values.forEach((key, value) -> text.append(key).append('=').append(value).append('\n'));
		return text.toString();
	}
}
