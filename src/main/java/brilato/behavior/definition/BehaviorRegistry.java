package brilato.behavior.definition;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Definition of a behavior, as a plug-in contributes it:
 * <pre>
 * &lt;behavior id="b1" name="Cautious"&gt;
 *    &lt;parameter id="patience" default_value="0.3"/&gt;
 * &lt;/behavior&gt;
 * </pre>
 */
public class BehaviorRegistry {

	/**
	 * Extension point through which plug-ins contribute behaviors.
	 */
	public static final String EXTENSION_POINT = "brilato.workspace.behaviors";

	/**
	 * Contributed element.
	 */
	private final IConfigurationElement element;

	/**
	 * Parameters by ID, in contribution order.
	 */
	private final Map<String, ParameterRegistry> parameters = new LinkedHashMap<String, ParameterRegistry>();

	public BehaviorRegistry(IConfigurationElement element) {
		this.element = element;
		for (IConfigurationElement parameter : element.getChildren("parameter")) {
			ParameterRegistry registry = new ParameterRegistry(parameter);
			parameters.put(registry.getElement(EElements.id), registry);
		}
	}

	/**
	 * Returns an attribute of the definition.
	 * @param element - Attribute.
	 * @return its value, or null if absent.
	 */
	public String getElement(EElements element) {
		return this.element.getAttribute(element.name());
	}

	public String[] getParametersIDs() {
		return parameters.keySet().toArray(new String[0]);
	}

	public ParameterRegistry getParameterRegistry(String id) {
		return parameters.get(id);
	}
}
