package brilato.behavior.definition;

/**
 * Attributes of the behavior and parameter definitions contributed to
 * {@link BehaviorRegistry#EXTENSION_POINT}.
 */
public enum EElements {
	id, name, default_value;
}
