package brilato.consensusmodel.variable;

import brilato.consensusmodel.definition.EElements;
import brilato.consensusmodel.variable.definition.VariableRegistry;

import javax.inject.Inject;

/**
 * A consensus model variable, made by injection from a context that holds its registry.
 */
public class Variable {

	/**
	 * Whether the model keeps the variable to itself.
	 */
	private final boolean isInternal;

	/**
	 * Default value.
	 */
	private final String defaultValue;

	@Inject
	public Variable(VariableRegistry registry) {
		isInternal = Boolean.parseBoolean(registry.getElement(EElements.internal));
		defaultValue = registry.getElement(EElements.default_value);
	}

	public boolean getIsInternal() {
		return isInternal;
	}

	public String getDefaultValue() {
		return defaultValue;
	}
}
