package de.renlezo.generalclasses.bl;

/**
 * Events of an EasyIteratorProcess. They are raised on the process thread.
 *
 * @param <K> type of the items the process works on
 */
public interface EasyIteratorProcessListener<K> {
	public void processStarted(EasyIteratorProcess<K> process);

	public void processFinishedSuccessfully(EasyIteratorProcess<K> process);

	public void processFailed(EasyIteratorProcess<K> process, Exception e);

	public void processWarningOccured(EasyIteratorProcess<K> process, String warningMessage);

	public void processWasCanceled(EasyIteratorProcess<K> process);

	public void processPausedChanged(EasyIteratorProcess<K> process, boolean paused);

	public void processProgressChanged(EasyIteratorProcess<K> process, long numberOfSteps, long numberOfStepsDone, double percentDone);
}
