package brilato.gdmp.service.provider;

import brilato.gdmp.GDMP;
import brilato.gdmp.service.IGDMPService;

/**
 * Standard provider for the GDMP service.
 */
public class GDMPServiceProvider implements IGDMPService {

	/**
	 * Selected problem.
	 */
	private GDMP selection;

	@Override
	public GDMP getSelection() {
		return selection;
	}

	@Override
	public void setSelection(GDMP gdmp) {
		selection = gdmp;
	}
}
