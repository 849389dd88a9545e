/*
 * Reads the behaviors contributed to the extension point once, at construction, keyed by their id
 * attribute, and answers ID and registry lookups from that map. It also keeps the selected
 * attitude and behavior ID; selecting a behavior sends an event so listeners learn of the change.
 */
package brilato.behavior.service.provider;

import brilato.behavior.Attitude;
import brilato.behavior.definition.BehaviorRegistry;
import brilato.behavior.definition.EElements;
import brilato.behavior.service.IBehaviorService;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Inject;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.e4.core.services.events.IEventBroker;

/**
 * Standard provider for the behavior service, over the behaviors contributed to
 * {@link BehaviorRegistry#EXTENSION_POINT}.
 */
public class BehaviorServiceProvider implements IBehaviorService {

	/**
	 * Registries by behavior ID, in contribution order.
	 */
	private final Map<String, BehaviorRegistry> registries = new LinkedHashMap<String, BehaviorRegistry>();

	/**
	 * Selected attitude.
	 */
	private Attitude attitude;

	/**
	 * Selected behavior ID.
	 */
	private String selection;

	/**
	 * Service for broadcasting messages via events.
	 */
	@Inject
	private IEventBroker eventBroker;

	/**
	 * Runs before field injection, so eventBroker is still null here and setSelection works only
	 * once injection has filled it.
	 */
	public BehaviorServiceProvider() {
		for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(BehaviorRegistry.EXTENSION_POINT)) {
			BehaviorRegistry registry = new BehaviorRegistry(element);
			// A later element with the same id replaces an earlier one but keeps its first place
			// in the order; a missing id gives a null key.
			registries.put(registry.getElement(EElements.id), registry);
		}
	}

	@Override
	public String[] getIds() {
		return registries.keySet().toArray(new String[0]);
	}

	@Override
	public BehaviorRegistry getRegistry(String id) {
		return registries.get(id);
	}

	@Override
	public Attitude getAttitude() {
		return attitude;
	}

	@Override
	public void setAttitude(Attitude attitude) {
		this.attitude = attitude;
	}

	@Override
	public String getSelection() {
		return selection;
	}

	@Override
	public void setSelection(String id) {
		selection = id;
		// The event carries the topic under BEHAVIORS and the new ID under SELECTION; send
		// delivers it before setSelection returns.
		Map<String, String> data = new HashMap<String, String>();
		data.put("BEHAVIORS", SELECTION_TOPIC);
		data.put("SELECTION", id);
		eventBroker.send(SELECTION_TOPIC, data);
	}
}
