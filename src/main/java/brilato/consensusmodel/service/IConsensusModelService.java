package brilato.consensusmodel.service;

import brilato.consensusmodel.Configuration;
import brilato.consensusmodel.definition.ConsensusModelRegistry;

/**
 * Offers the contributed consensus models, and keeps the selected one and its selected
 * configuration.
 */
public interface IConsensusModelService {

	/**
	 * Topic sent when the selected consensus model changes.
	 */
	String SELECTION_TOPIC = "CONSENSUS_MODELS/CONSENSUS_MODEL/SELECTION";

	public String[] getIds();

	/**
	 * @return the registry of the consensus model, or null for an unknown ID.
	 */
	public ConsensusModelRegistry getRegistry(String id);

	public void setDefaultConfiguration(String id, Configuration configuration);

	public Configuration getConfiguration();

	public void setConfiguration(Configuration configuration);

	public String getSelection();

	/**
	 * Selects a consensus model and sends {@link #SELECTION_TOPIC}.
	 */
	public void setSelection(String id);
}
