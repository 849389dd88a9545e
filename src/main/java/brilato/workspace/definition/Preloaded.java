/*
 * Holds the extension point id and the element and nature key names.
 */
package brilato.workspace.definition;

public interface Preloaded {

	String EXTENSION_POINT = "brilato.workspace.preloaded";

	String ELEMENT = "element";
	String NATURE = "nature";
}
