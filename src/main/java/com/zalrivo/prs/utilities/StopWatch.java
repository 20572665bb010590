/*
 * Keeps the time of finished running spans in elapsedBefore and the start of the current span in
 * startTime. suspend and stop fold the current span into elapsedBefore, and getElapsedTime adds
 * the open span only while running and not suspended. Calls in the wrong state are ignored rather
 * than failing.
 */
package com.zalrivo.prs.utilities;

/**
 * Measures elapsed time in milliseconds. Time spent suspended does not count: start at 0,
 * suspend at 3 s, resume at 10 s, read at 12 s gives 5 s.
 */
public class StopWatch {

	private long startTime;
	private long elapsedBefore;
	private boolean running;
	private boolean suspended;

	/**
	 * Starts from zero.
	 */
	public void start() {
		elapsedBefore = 0;
		startTime = System.currentTimeMillis();
		running = true;
		suspended = false;
	}

	/**
	 * Stops the watch; the elapsed time stays readable until the next start or reset.
	 */
	public void stop() {
		if (running && !suspended) {
			// Stopping while suspended adds nothing, since suspend already counted the span.
			elapsedBefore += System.currentTimeMillis() - startTime;
		}
		running = false;
		suspended = false;
	}

	public void suspend() {
		if (running && !suspended) {
			elapsedBefore += System.currentTimeMillis() - startTime;
			suspended = true;
		}
	}

	public void resume() {
		if (running && suspended) {
			// Only the restart moment moves, so the suspended gap is never added.
			startTime = System.currentTimeMillis();
			suspended = false;
		}
	}

	public void reset() {
		elapsedBefore = 0;
		running = false;
		suspended = false;
	}

	public boolean isSuspended() {
		return suspended;
	}

	public long getElapsedTime() {
		if (running && !suspended) {
			return elapsedBefore + System.currentTimeMillis() - startTime;
		}
		return elapsedBefore;
	}

	/**
	 * Prints the label and the time elapsed so far, for timing a task step by step.
	 */
	public void printSnapshot(String label) {
		System.out.println(label + " " + getElapsedTime() + " ms");
	}
}
