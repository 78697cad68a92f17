/*
 * Receives the debug text EasyKeyCodeManager logs while verifying the user code and key.
 */
package de.renlezo.generalclasses.bl;

public interface EasyKeyCodeManagerListener {
	public void logDebug(String message);
}
