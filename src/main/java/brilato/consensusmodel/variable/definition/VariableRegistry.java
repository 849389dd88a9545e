package brilato.consensusmodel.variable.definition;

import brilato.consensusmodel.definition.EElements;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Definition of a consensus model variable, as a plug-in contributes it.
 */
public class VariableRegistry {

	/**
	 * Contributed element.
	 */
	private final IConfigurationElement element;

	public VariableRegistry(IConfigurationElement element) {
		this.element = element;
	}

	/**
	 * Returns an attribute of the definition.
	 * @param element - Attribute.
	 * @return its value, or null if absent.
	 */
	public String getElement(EElements element) {
		return this.element.getAttribute(element.name());
	}
}
