package brilato.behavior.definition;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Definition of a behavior parameter, as a plug-in contributes it.
 */
public class ParameterRegistry {

	/**
	 * Contributed element.
	 */
	private final IConfigurationElement element;

	public ParameterRegistry(IConfigurationElement element) {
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
