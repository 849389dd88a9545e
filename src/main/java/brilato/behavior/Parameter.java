package brilato.behavior;

import brilato.behavior.definition.EElements;
import brilato.behavior.definition.ParameterRegistry;

import java.util.Objects;

import javax.inject.Inject;

/**
 * A behavior parameter and its value in an attitude.
 */
public class Parameter {

	/**
	 * Parameter ID.
	 */
	private final String id;

	/**
	 * Value.
	 */
	private final String value;

	public Parameter(String id, String value) {
		this.id = id;
		this.value = value;
	}

	/**
	 * Makes the parameter from its registry, with its default value.
	 * @param registry - Registry of the behavior parameter.
	 */
	@Inject
	public Parameter(ParameterRegistry registry) {
		this(registry.getElement(EElements.id), registry.getElement(EElements.default_value));
	}

	@Override
	public boolean equals(Object object) {
		if (!(object instanceof Parameter)) {
			return false;
		}
		Parameter other = (Parameter) object;
		return Objects.equals(id, other.id) && Objects.equals(value, other.value);
	}

	@Override
	public int hashCode() {
		return Objects.hash(id, value);
	}

	/**
	 * @return the line of the parameter in the text form of an attitude.
	 */
	@Override
	public String toString() {
		return id + "=" + value;
	}
}
