package brilato.consensusmodel.definition;

import brilato.consensusmodel.variable.definition.VariableRegistry;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Definition of a consensus model, as a plug-in contributes it:
 * <pre>
 * &lt;consensus_model id="m1"&gt;
 *    &lt;variable id="alpha" internal="false" default_value="0.5"/&gt;
 * &lt;/consensus_model&gt;
 * </pre>
 */
public class ConsensusModelRegistry {

	/**
	 * Extension point through which plug-ins contribute consensus models.
	 */
	public static final String EXTENSION_POINT = "brilato.workspace.consensus_models";

	/**
	 * Contributed element.
	 */
	private final IConfigurationElement element;

	/**
	 * Variables by ID, in contribution order.
	 */
	private final Map<String, VariableRegistry> variables = new LinkedHashMap<String, VariableRegistry>();

	public ConsensusModelRegistry(IConfigurationElement element) {
		this.element = element;
		for (IConfigurationElement variable : element.getChildren("variable")) {
			VariableRegistry registry = new VariableRegistry(variable);
			variables.put(registry.getElement(EElements.id), registry);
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

	public String[] getVariablesIDs() {
		return variables.keySet().toArray(new String[0]);
	}

	public VariableRegistry getVariableRegistry(String id) {
		return variables.get(id);
	}
}
