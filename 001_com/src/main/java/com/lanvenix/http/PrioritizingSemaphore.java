package com.lanvenix.http;

/**
 * Counting semaphore whose waiters are served by priority: a free permit goes to a waiter of the
 * highest priority level waiting. Levels run from 0 (lowest) to levels - 1; other values are
 * clamped.
 */
public class PrioritizingSemaphore {

	private int available;
	private final int[] waiting;

	public PrioritizingSemaphore(int permits) {
		this(permits, 1);
	}

	public PrioritizingSemaphore(int permits, int levels) {
		this.available = permits;
		this.waiting = new int[Math.max(1, levels)];
	}

	public synchronized void acquire(int priority) throws InterruptedException {
		final int level = Math.max(0, Math.min(priority, waiting.length - 1));
		waiting[level]++;
		boolean acquired = false;
		try {
			while (available == 0 || higherWaiting(level)) {
				wait();
			}
			available--;
			acquired = true;
		} finally {
			waiting[level]--;
			// A departing waiter may have been holding back lower levels.
			if (!acquired || available > 0) {
				notifyAll();
			}
		}
	}

	public synchronized void release() {
		available++;
		notifyAll();
	}

	private boolean higherWaiting(int level) {
		for (int i = level + 1; i < waiting.length; i++) {
			if (waiting[i] > 0) {
				return true;
			}
		}
		return false;
	}
}
