package brilato.ase;

/**
 * A script: a snippet or a function.
 */
public interface IScript {

	public String getFile();
}
