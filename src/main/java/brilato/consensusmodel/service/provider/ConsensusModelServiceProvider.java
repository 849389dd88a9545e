/*
 * Loads every consensus model contribution once, at construction, into registries keyed by their
 * id attribute, and answers lookups from that map. The selected model ID and configuration are
 * plain fields that callers set and read. Selecting a model also sends an event through the
 * injected broker, so setSelection works only on a provider made by injection, as the context
 * function makes it.
 */
package brilato.consensusmodel.service.provider;

import brilato.consensusmodel.Configuration;
import brilato.consensusmodel.definition.ConsensusModelRegistry;
import brilato.consensusmodel.definition.EElements;
import brilato.consensusmodel.service.IConsensusModelService;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Inject;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.e4.core.services.events.IEventBroker;

/**
 * Standard provider for the consensus model service, over the consensus models contributed to
 * {@link ConsensusModelRegistry#EXTENSION_POINT}.
 */
public class ConsensusModelServiceProvider implements IConsensusModelService {

	/**
	 * Registries by consensus model ID, in contribution order.
	 */
	private final Map<String, ConsensusModelRegistry> registries = new LinkedHashMap<String, ConsensusModelRegistry>();

	/**
	 * Default configurations by consensus model ID.
	 */
	private final Map<String, Configuration> defaultConfigurations = new HashMap<String, Configuration>();

	/**
	 * Selected configuration.
	 */
	private Configuration configuration;

	/**
	 * Selected consensus model ID.
	 */
	private String selection;

	/**
	 * Service for broadcasting messages via events.
	 */
	@Inject
	private IEventBroker eventBroker;

	public ConsensusModelServiceProvider() {
		// The constructor runs before field injection, so it reads the platform registry directly
		// and cannot use the broker. When two contributions share an id, the later registry
		// replaces the earlier one but keeps its position in the map.
		for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(ConsensusModelRegistry.EXTENSION_POINT)) {
			ConsensusModelRegistry registry = new ConsensusModelRegistry(element);
			registries.put(registry.getElement(EElements.id), registry);
		}
	}

	@Override
	public String[] getIds() {
		// Builds a new array on each call, in contribution order.
		return registries.keySet().toArray(new String[0]);
	}

	@Override
	public ConsensusModelRegistry getRegistry(String id) {
		return registries.get(id);
	}

	@Override
	public void setDefaultConfiguration(String id, Configuration configuration) {
		defaultConfigurations.put(id, configuration);
	}

	@Override
	public Configuration getConfiguration() {
		return configuration;
	}

	@Override
	public void setConfiguration(Configuration configuration) {
		this.configuration = configuration;
	}

	@Override
	public String getSelection() {
		return selection;
	}

	@Override
	public void setSelection(String id) {
		// The ID is stored before the event goes out, so handlers that call getSelection already
		// see it. The event is sent rather than posted, so subscribers run before this method
		// returns.
		selection = id;
		Map<String, String> data = new HashMap<String, String>();
		data.put("CONSENSUS_MODELS", SELECTION_TOPIC);
		data.put("SELECTION", id);
		eventBroker.send(SELECTION_TOPIC, data);
	}
}
