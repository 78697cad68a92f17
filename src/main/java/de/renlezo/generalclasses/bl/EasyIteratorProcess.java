package de.renlezo.generalclasses.bl;

import java.util.List;

/**
 * This class automatically organizes a background task which is called for a list of items.
 *
 * @param <K> The type of the items
 */
public abstract class EasyIteratorProcess<K> {

	private EasyProcessThread thread = null;
	private long numberOfSteps = 0;
	private long numberOfStepsDone = 0;
	private volatile boolean wantToCancel = false;
	private volatile boolean wantToPause = false;
	private long delay = 0;
	private double percentDone = 0;
	private long lastProgressUpdateTime = 0;
	private long id = 0l;
	private long pauseTime = 0;  //in milliseconds
	private Long parentID = null;
	private boolean paused = false;
	private long startTime = 0;
	private Exception exception = null;
	private Exception warningException = null;
	private String warningMessage = null;
	private boolean finishedSuccessfully = false;
	private String label = null;
	private boolean running = false;
	private EasyIteratorProcessListener<K> listener;
	private String name;
	
    private static long lastID = 0;
	
	public abstract List<K> init() throws Exception;
	
	/**
	 * Do something with the given input item
	 * @param item
	 * @return a warning message that something could have gone wrong (use "listener.processWarningOccured" to send a
	 * message to the listener - it is easier to use the return value for it).
	 * @throws Exception Use an exception to stop this process due to a critical problem
	 */
	public abstract String processStep(K item) throws Exception;
	
	public abstract void afterAllSteps() throws Exception;
	
    private static synchronized long getNextID() {
        lastID++;
        return lastID;
    }

	/**
	 * Possibility to send the process the a listener. It is possible to change or remove the listener later with "setListener".
	 * @param name: An intelligent name should be given to identify the type of task in later handling
	 * @param listener
	 */
	public EasyIteratorProcess(String name, EasyIteratorProcessListener<K> listener){
		thread = new EasyProcessThread(this);
		setListener(listener);
		id = getNextID();
		this.name = name;
	}
	
	private final void run(){
		this.running = true;
		listener.processStarted(this);
		List<K> list;
		try {
			list = init();
		}
		catch (Exception e) {
			exception = e;
			listener.processFailed(this, e);
			this.running = false;
			return;
		}
		setNumberOfSteps(list.size());
        if (list.size() == 0){
    		try{
    			afterAllSteps();
    		}catch(Exception e){
    			exception = new Exception("Error after(!) processing all items", e);
    			listener.processFailed(this, exception);
    			this.running = false;
    			return;
    		}
			finishedSuccessfully = true;
			listener.processFinishedSuccessfully(this);
			this.running = false;
			return;
        }
		long progressCounter = 0;
		K lastItem = null;
		try {
			for (K item : list){
				lastItem = item;
				String warningMessage = processStep(item);
				if (warningMessage != null){
					listener.processWarningOccured(this, warningMessage);
				}
				progressCounter++;
				if (!update(progressCounter)){
					afterAllSteps();
					this.running = false;
					return;
				}
			}
		}
		catch (Exception e) {
			String itemDescription = "" + lastItem;
			if (lastItem != null){
				itemDescription = "'" + itemDescription + "'";
			}
    		try{
    			afterAllSteps();
    		}catch(Exception e2){
    			listener.processWarningOccured(this, "Error in method afterAllSteps() (" + e2.getMessage() + ") which was called because the process has failed");
    		}
			exception = new Exception("Error while processing item " + itemDescription, e);
			listener.processFailed(this, exception);
			this.running = false;
			return;
		}
		
		try {
			afterAllSteps();
		}catch(Exception e){
			exception = new Exception("Error after(!) processing all items", e);
			listener.processFailed(this, exception);
			this.running = false;
			return;
		}
		finishedSuccessfully = true;
		listener.processFinishedSuccessfully(this);
		this.running = false;
	}

	/**
	 * Returns true if the thread should stop processing as soon as possible (it has been canceled by the user).
	 * Most of the time this can be ignored when implementing a process because the listener is notified so this method
	 * is maybe getting rid of.
	 */
	public boolean wantToCancel() {
		return wantToCancel;
	}
	
	/**
	 * Returns true if the thread needs to be kept on hold as short as possible.
	 * Most of the time this can be ignored when implementing a process because the listener is notified so this method
	 * is maybe getting rid of.
	 */
	public boolean wantToPause() {
		return wantToPause;
	}
	
	/**
	 * Start the background thread. Make sure all listeners are registered before starting this background thread
	 */
	public void start(){
		this.startTime = System.currentTimeMillis();
		thread.start();
	}
	
	/**
	 * Cancel the current process. The process stops after the current step.
	 */
    public void cancel(){
    	wantToCancel = true;
	}

    /**
     * Pause the current process. It will continue at some point when "unpause" is called. The "paused" listener is
     * informed with boolean "true".
     */
    public void pause(){
    	wantToPause = true;
	}
    
	/**
	 * Specify a delay in milliseconds which will be waited after each call of processStep. The waiting
	 * time will be interrupted if cancel is called.
	 */
	public void setDelay(long delay) {
		System.out.println("<DB>EasyProcess.java.setDelay:set delay to " + delay);
		this.delay = Math.max(0, delay);
	}
	
	private boolean update(long progressCounter) {
		this.numberOfStepsDone = progressCounter;
		Thread.yield();
		if (wantToCancel){
			listener.processWasCanceled(this);
			return false;
		}
		try {
			if (delay > 0){
				long delaySoFar = 0;
				while (delaySoFar + 1000 <= delay){
					Thread.sleep(1000);
					delaySoFar = delaySoFar + 1000;
					if (wantToCancel){
						listener.processWasCanceled(this);
						return false;
					}
				}
				if (delaySoFar < delay){
			    	Thread.sleep(delay - delaySoFar);
				}
			}
		} catch (InterruptedException e1) {
			//no problem - just continue
		}
		if (wantToPause){
			doPause();
			if (wantToCancel){
				listener.processWasCanceled(this);
				paused = false;
				return false;
			}
		}
		if (numberOfSteps != 0){
			percentDone = (double)(numberOfStepsDone * 100) / numberOfSteps;
		}else{
			percentDone = 0;
		}
		if ((System.currentTimeMillis() - lastProgressUpdateTime) > 1000){
			lastProgressUpdateTime = System.currentTimeMillis();
			listener.processProgressChanged(this, numberOfSteps, numberOfStepsDone, percentDone);
		}
		return true;
	}
	
	/**
	 * @return the key data as a String (first remaining time and then finished time)
	 */
	public String getInfoText(){
		return getInfoText(true, true);
	}
	
	/**
	 * @param time return the estimated remaining time of this process
	 * @param finished return the estimated finished time of this process
	 * @return the key data as a String
	 */
	public String getInfoText(boolean time, boolean finished){
		if (numberOfSteps == 0){
			if (paused){
				return "paused";
			}else{
				return "running";
			}
		}else{
			StringBuffer infoText = new StringBuffer("");
			if (paused){
				infoText.append("paused  ");
			}
			infoText.append(numberOfStepsDone + " / " + numberOfSteps);
			infoText.append("  (" + (int)percentDone + "%)  ");
			if (time){
				infoText.append("  est. time remaining: " + getEstimatedTimeRemainingString());
			}
			if (finished){
				infoText.append("  est. time finished: " + EasyUtil.createTimeFinishedString(startTime + pauseTime, numberOfSteps, numberOfStepsDone));
			}
			return infoText.toString();
		}
	}
	
	public String getEstimatedTimeRemainingString(){
		return EasyUtil.createTimeRemainingString(startTime + pauseTime, numberOfSteps, numberOfStepsDone);
	}

	public String getShortEstimatedTimeRemainingString(){
		return EasyUtil.createShortTimeRemainingString(startTime + pauseTime, numberOfSteps, numberOfStepsDone);
	}
	
	private void setNumberOfSteps(long numberOfSteps){
		this.numberOfSteps = numberOfSteps;
	}
	
	public long getNumberOfSteps() {
		return numberOfSteps;
	}

	public long getNumberOfStepsDone() {
		return numberOfStepsDone;
	}

	public boolean isPaused() {
		return paused;
	}

	public boolean isFinished() {
		return finishedSuccessfully ||  exception != null;
	}
	
	public boolean didFinishSuccessfully(){
		return finishedSuccessfully;
	}
	
	public String getWarningMessage(){
		return this.warningMessage;
	}

	public Exception getWarningException(){
		return this.warningException;
	}
	
	public boolean didFinishWithException(){
		return exception != null;
	}
	
	public Exception getException(){
		return exception;
	}
	
	public long getProcessID(){
		return this.id;
	}
	
	/**
	 * @return the name given during the constructor
	 */
	public String getName(){
		return name;
	}
	
	/**
	 * Returns the delay time in milliseconds which is waited after each call of processStep.
	 * @return the delay time in milliseconds, 0 means no delay
	 */
	public long getDelay(){
		return this.delay;
	}
	
	/**
	 * Ends a pause requested by pause(). The thread is going to continue then (but not immediately).
	 */
	public void unpause(){
		wantToPause = false;
	}
	
	/**
	 * The two processes are equal if their IDs are equal
	 */
	@Override
	public boolean equals(Object other){
		if (!(other instanceof EasyIteratorProcess<?>)){
			return false;
		}
		if (((EasyIteratorProcess<?>)other).id == id){
			return true;
		}else{
			return false;
		}
	}
	
	public String getStatusDescription() {
		if (this.isPaused()){
			return "Paused";
		}else if (this.didFinishWithException()){
			return "Error";
		}else if (this.didFinishSuccessfully()){
			if (this.getWarningMessage() != null){
				return "Warning: " + this.getWarningMessage();
			}else{
				return "Finished";
			}
		}else{
			return "Running";
		}
	}
	
	/**
	 * Save an additional label to identify this process in later handling (like a collection or a frame title)
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * @return the label which was set by using the "setLabel" method
	 */
	public String getLabel(){
		return this.label;
	}
	
	/**
	 * Create a string describing the process. Not made for any output to the user.
	 */
	@Override
	public String toString(){
		return "EasyIteratorProcess with ID " + this.id + ", class = '" + getClass() + "'"; 
	}
	
	/**
	 * @return the ID of the parent process, may be null
	 */
	public Long getParentID() {
		return parentID;
	}
	
	public void setListener(EasyIteratorProcessListener<K> listener){
		// Without a listener the process reports to one that does nothing, so the worker thread
		// never calls null.
		if (listener == null){
			listener = new EasyIteratorProcessListener<K>() {
				public void processStarted(EasyIteratorProcess<K> process) {}
				public void processFinishedSuccessfully(EasyIteratorProcess<K> process) {}
				public void processFailed(EasyIteratorProcess<K> process, Exception e) {}
				public void processWarningOccured(EasyIteratorProcess<K> process, String warningMessage) {}
				public void processWasCanceled(EasyIteratorProcess<K> process) {}
				public void processPausedChanged(EasyIteratorProcess<K> process, boolean paused) {}
				public void processProgressChanged(EasyIteratorProcess<K> process, long numberOfSteps, long numberOfStepsDone, double percentDone) {}
			};
		}
		this.listener = listener;
	}
	
	public boolean isRunning(){
		return this.running;
	}

	/**
	 * Time in milliseconds which has been running since the start of this process. If the process has paused, then
	 * this time is not increased.
	 */
	public long getRunningTime() {
		return System.currentTimeMillis() - startTime - pauseTime;
	}
	
	/**
	 * To be used only if the user has an own way of forcing a pause of the program.
	 * @param pauseTime is the number of milliseconds which is added to the internal pause time of this process.
	 */
	public void addPauseTime(int pauseTime){
		this.pauseTime = this.pauseTime + pauseTime;
	}
	
	/**
	 * Keep this thread busy and infinitely loop until wantToPause is set to false or wantToCancel is set to true.
	 * The internal "paused" variable is also set during this thread.
	 */
	public void doPause() {
		paused = true;
		long sleepStarTime = System.currentTimeMillis();
		listener.processPausedChanged(this, true);
		while (wantToPause){
			try { Thread.sleep(1000); } catch (InterruptedException e) { }
			if (wantToCancel){
				return;
			}
			pauseTime = pauseTime + (System.currentTimeMillis() - sleepStarTime);
			sleepStarTime = System.currentTimeMillis();
		};
		pauseTime = pauseTime + (System.currentTimeMillis() - sleepStarTime);
		sleepStarTime = System.currentTimeMillis();
	    paused = false;		
		listener.processPausedChanged(this, false);
	}

	private class EasyProcessThread extends Thread{

		private EasyIteratorProcess<K> task;
		public EasyProcessThread(EasyIteratorProcess<K> task){
			this.task = task;
		}
		
		@Override
		public void run() {
			task.run();
		}
	}
}
