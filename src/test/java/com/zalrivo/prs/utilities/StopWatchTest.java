/*
 * Uses real sleeps: 200 ms running, 300 suspended, then 200 running should total about 400. The
 * 400 to 649 window allows for scheduling delay but excludes the suspended 300. The time stays
 * fixed after stop, and reset brings it to 0.
 */
package com.zalrivo.prs.utilities;

import static org.junit.Assert.*;

import org.junit.Test;

public class StopWatchTest {

	@Test
	public void timeSuspendedDoesNotCount() throws Exception {
		StopWatch watch = new StopWatch();
		watch.start();
		Thread.sleep(200);
		watch.suspend();
		assertTrue(watch.isSuspended());
		long atSuspend = watch.getElapsedTime();
		Thread.sleep(300);
		assertEquals(atSuspend, watch.getElapsedTime());
		watch.resume();
		assertFalse(watch.isSuspended());
		Thread.sleep(200);
		watch.stop();
		long total = watch.getElapsedTime();
		assertTrue(total >= 400 && total < 650);
		Thread.sleep(100);
		assertEquals(total, watch.getElapsedTime());
		watch.reset();
		assertEquals(0, watch.getElapsedTime());
	}
}
