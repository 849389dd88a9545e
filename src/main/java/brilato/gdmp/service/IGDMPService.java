package brilato.gdmp.service;

import brilato.gdmp.GDMP;

/**
 * Keeps the selected problem.
 */
public interface IGDMPService {

	public GDMP getSelection();

	public void setSelection(GDMP gdmp);
}
