package brilato.consensusmodel.definition;

/**
 * Attributes of the consensus model and variable definitions contributed to
 * {@link ConsensusModelRegistry#EXTENSION_POINT}.
 */
public enum EElements {
	id, internal, default_value;
}
