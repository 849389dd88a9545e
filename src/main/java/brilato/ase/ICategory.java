package brilato.ase;

/**
 * A category of scripts: a repository of snippets or a module of functions.
 */
public interface ICategory {

	public String getFile();
}
