package brilato.behavior.service;

import brilato.behavior.Attitude;
import brilato.behavior.definition.BehaviorRegistry;

/**
 * Offers the contributed behaviors, and keeps the selected one and its selected attitude.
 */
public interface IBehaviorService {

	/**
	 * Topic sent when the selected behavior changes.
	 */
	String SELECTION_TOPIC = "BEHAVIORS/BEHAVIOR/SELECTION";

	public String[] getIds();

	/**
	 * @return the registry of the behavior, or null for an unknown ID.
	 */
	public BehaviorRegistry getRegistry(String id);

	public Attitude getAttitude();

	public void setAttitude(Attitude attitude);

	public String getSelection();

	/**
	 * Selects a behavior and sends {@link #SELECTION_TOPIC}.
	 */
	public void setSelection(String id);
}
