/*
 * Runs a subclass's run() on its own thread and lets that work report progress through update(),
 * which is also where cancel, pause and the per-step delay take effect. update expects
 * setNumberOfSteps to be called first, and it returns false once a cancel is seen, after telling
 * the listener, so the caller's loop must stop on false. cancel and pause only set volatile flags
 * that the worker thread reads inside update. Progress reaches the listener at most about once a
 * second, and getInfoText formats the same counters.
 */
package de.renlezo.generalclasses.bl;

public abstract class EasyProcess {

    private EasyProcessThread thread = null;
    private long numberOfSteps = 0;
    private long numberOfStepsDone = 0;
    private volatile boolean wantToCancel = false;
    private volatile boolean wantToPause = false;
    private long delay = 0;
    private double percentDone = 0;
    private long lastProgressUpdateTime = 0;
    private boolean paused = false;
    private long startTime = 0;
    private EasyProcessListener listener;

    public EasyProcess(EasyProcessListener listener) {
        super();
        // The thread is created once here, so start may be called only once per instance; a second
        // Thread.start throws IllegalThreadStateException.
        this.thread = new EasyProcessThread(this);
        this.listener = listener;
    }

    public boolean wantToCancel(){
        return this.wantToCancel;
    }

    public boolean wantToPause(){
        return this.wantToPause;
    }

    public void start() {
        startTime = System.currentTimeMillis();
        this.thread.start();
    }
    public void cancel() {
        this.wantToCancel = true;
    }
    public void pause() {
        // Toggles the flag, so a second call resumes a paused process.
        this.wantToPause = !this.wantToPause;
    }
    
    public void setDelay(long delayInMilliseconds){
    	// A negative delay is clamped to zero, which skips the wait entirely.
    	this.delay = Math.max(0, delayInMilliseconds); 
    }
    
    
    public boolean update(long numberOfStepsDone) {
        
    	this.numberOfStepsDone = numberOfStepsDone;
        Thread.yield();
        if (this.wantToCancel) {
            this.listener.processWasCanceled();
            return false;
        }
        
    	try {
        	if (delay > 0){
        		// sleep in whole seconds so a cancel request is noticed, then sleep the rest
        		long delaySoFar = 0;
        		// For example, a delay of 2500 ms gives two 1000 ms sleeps, with a cancel check
        		// after each, then a final 500 ms sleep.
        		while ((delaySoFar + 1000 <= delay)){
        			Thread.sleep(1000);
        			delaySoFar += 1000;
                    if (this.wantToCancel) {
                        this.listener.processWasCanceled();
                        return false;
                    }
        		}
        		if (delaySoFar < delay){
        			Thread.sleep(delay - delaySoFar);
        		}
        	}
        } catch (InterruptedException e) {
        }
    	
        if (this.wantToPause) {
        	this.paused = true;
        	long pauseTime = System.currentTimeMillis();
            this.listener.processPausedChanged(true);
            // Polls once a second, so a resume or cancel is noticed within about a second; a
            // cancel here still returns false.
            while (this.wantToPause) {
            	try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				}
                if (this.wantToCancel) {
                    this.listener.processWasCanceled();
                    this.paused = false;
                    return false;
                }
            }
        	// Moves the start time forward by the paused span, so time estimates count only
        	// running time.
        	this.startTime += System.currentTimeMillis() - pauseTime;
        	this.paused = false;
            this.listener.processPausedChanged(false);
        }
        
        if (numberOfSteps == 0){
        	percentDone = 0;
        }else{
        	// For example, 25 of 200 steps done gives 2500 / 200.0 = 12.5.
        	percentDone = (this.numberOfStepsDone * 100) / (double)numberOfSteps;
        }
        
        // lastProgressUpdateTime starts at 0, so the first call always reports; later calls within
        // a second are not reported, which can include the last one.
        if (System.currentTimeMillis() - this.lastProgressUpdateTime  > 1000){
        	this.lastProgressUpdateTime = System.currentTimeMillis();
	        this.listener.processProgressChanged(numberOfSteps, this.numberOfStepsDone, percentDone);
        }
        return true;
    }

    public String getInfoText(){
    	return this.getInfoText(true, true);
    }
    public String getInfoText(boolean showTimeRemaining, boolean showTimeFinished){
    	// Without a step count no progress can be computed, so only the state word is returned.
    	if (numberOfSteps == 0){
    		if (paused){
    			return "paused";
    		}else{
    			return "running";
    		}
    	}
    	
    	StringBuffer returnValue = new StringBuffer("");
    	if (paused){
    		returnValue.append("paused  ");
    	}
    	returnValue.append(this.numberOfStepsDone + " / " + this.numberOfSteps);
    	// The cast truncates, so 12.5 percent shows as 12%.
    	returnValue.append("  (" + (int)this.percentDone + "%)  ");
    	if (showTimeRemaining){
    		returnValue.append("  est. time remaining: " + EasyUtil.createTimeRemainingString(startTime, this.numberOfSteps, this.numberOfStepsDone));
    	}
    	if (showTimeFinished){
    		returnValue.append("  est. time finished: " + EasyUtil.createTimeFinishedString(startTime, this.numberOfSteps, this.numberOfStepsDone));
    	}
    	return returnValue.toString();
    }
    
    public void setNumberOfSteps(long numberOfSteps){
    	this.numberOfSteps = numberOfSteps;
    }

    public EasyProcessListener getListener(){
        return this.listener;
    }

    public abstract void run();

    private class EasyProcessThread extends Thread {
        private EasyProcess task;

        public EasyProcessThread(EasyProcess task) {
            super();
            this.task = task;
        }

        @Override
        public void run() {
            this.task.run();
        }

    }
}
