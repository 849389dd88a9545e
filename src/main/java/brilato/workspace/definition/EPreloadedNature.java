package brilato.workspace.definition;

import brilato.ase.Function;
import brilato.ase.Module;
import brilato.ase.ModuleBinding;
import brilato.ase.Repository;
import brilato.ase.Snippet;
import brilato.behavior.Attitude;
import brilato.consensusmodel.Configuration;
import brilato.gdmp.GDMP;

/**
 * Each constant pairs a nature with the parser for its text. A null text returns null without
 * reaching the parser.
 */
public enum EPreloadedNature {

	/* GDMP */
	gdmp(GDMP::parse),
	/* Consensus Model Configuration */
	configuration(Configuration::parseConfiguration),
	/* ASE Notation */
	attitude(Attitude::parseAttitude),
	repository(Repository::parseRepository),
	snippet(Snippet::parseSnippet),
	module(Module::parseModule),
	function(Function::parseFunction),
	module_binding(ModuleBinding::parseModuleBinding);

	private java.util.function.Function<String, ?> parse;

	private EPreloadedNature(java.util.function.Function<String, ?> parse) {
		// Wrapping here gives every constant the null guard, so no parser ever receives null.
		this.parse = wrapFunction(parse);
	}

	/**
	 * Wraps the given {@link java.util.function.Function} to avoid parsing + <code>null</code>.
	 * 
	 * @param parse
	 * @return {@link java.util.function.Function}
	 */
	private java.util.function.Function<String, ?> wrapFunction(java.util.function.Function<String, ?> parse) {
		return (v) -> {
			if (v == null) {
				return null;
			}

			return parse.apply(v);
		};
	}

	/**
	 * Returns parsed object.
	 * 
	 * @param text
	 * @return {@link Object}
	 */
	public Object parse(String text) {
		// Exceptions thrown by the nature's parser are not caught and reach the caller.
		return this.parse.apply(text);
	}
}
