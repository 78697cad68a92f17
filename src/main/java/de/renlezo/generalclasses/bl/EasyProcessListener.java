package de.renlezo.generalclasses.bl;

/**
 * Events of an EasyProcess. They are raised on the process thread.
 */
public interface EasyProcessListener {
	public void processWasCanceled();

	public void processPausedChanged(boolean paused);

	public void processProgressChanged(long numberOfSteps, long numberOfStepsDone, double percentDone);
}
