/*
 * Delays handing WorkSpec items to a GreedyScheduler until their next run time, keeping at most
 * one pending Runnable per work id in pendingRunnables. schedule posts a runnable through the
 * RunnableScheduler with the computed delay, and cancel removes and cancels it by id. Both methods
 * share the map, so scheduling again or cancelling always acts on the latest runnable for that id.
 */
package app.work2;

import androidx.work.Logger;
import androidx.work.RunnableScheduler;
import androidx.work.impl.background.greedy.GreedyScheduler;
import androidx.work.impl.model.WorkSpec;

import java.util.HashMap;
import java.util.Map;

public class DelayedWorkTracker {

	static final String TAG = Logger.tagWithPrefix("DelayedWorkTracker");

	final GreedyScheduler scheduler;
	private final RunnableScheduler runnableScheduler;
	private final Map<String, Runnable> pendingRunnables;

	public DelayedWorkTracker(GreedyScheduler scheduler, RunnableScheduler runnableScheduler) {
		this.scheduler = scheduler;
		this.runnableScheduler = runnableScheduler;
		this.pendingRunnables = new HashMap();
	}

	public void schedule(final WorkSpec work) {
		// A work item has at most one pending runnable; replace any earlier one.
		Runnable runnable = this.pendingRunnables.remove(work.id);
		if (runnable != null) {
			this.runnableScheduler.cancel(runnable);
		}

		runnable = new Runnable() {
			public void run() {
				Logger.get().debug(DelayedWorkTracker.TAG, String.format("Scheduling work %s", new Object[]{work.id}));
				// When the delay elapses, the work is passed back to the greedy scheduler.
				DelayedWorkTracker.this.scheduler.schedule(work);
			}
		};
		this.pendingRunnables.put(work.id, runnable);
		long now = System.currentTimeMillis();
		// The delay is the next run time minus the current wall-clock time; for example, a next
		// run at now + 30000 ms gives a 30000 ms delay.
		long delay = work.calculateNextRunTime() - now;
		this.runnableScheduler.scheduleWithDelay(delay, runnable);
	}

	/**
	 * Does nothing when no runnable is pending for the given id.
	 */
	public void cancel(String workSpecId) {
		Runnable runnable = this.pendingRunnables.remove(workSpecId);
		if (runnable != null) {
			this.runnableScheduler.cancel(runnable);
		}

	}
}
