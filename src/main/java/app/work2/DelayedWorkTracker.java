package app.work2;

import work.DelayScheduler;
import work.WorkLog;

import java.util.HashMap;
import java.util.Map;

import spec.ScheduledWork;

public class DelayedWorkTracker {

	static final String TAG = WorkLog.tag("DelayedWorkTracker");

	final WorkScheduler scheduler;
	private final DelayScheduler alarmManager;
	private final Map<String, Runnable> pendingRunnables;

	public DelayedWorkTracker(WorkScheduler scheduler, DelayScheduler alarmManager) {
		this.scheduler = scheduler;
		this.alarmManager = alarmManager;
		this.pendingRunnables = new HashMap();
	}

	/**
	 * Hands work to the scheduler once its next run time arrives, through a delayed runnable kept
	 * under the work id.
	 */
	public void schedule(final ScheduledWork work) {
		// A work item has at most one pending runnable; replace any earlier one.
		Runnable runnable = (Runnable)this.pendingRunnables.remove(work.id);
		if (runnable != null) {
			this.alarmManager.cancel(runnable);
		}

		runnable = new Runnable() {
			public void run() {
				WorkLog.get().debug(DelayedWorkTracker.TAG, String.format("Scheduling work %s", new Object[]{work.id}));
				DelayedWorkTracker.this.scheduler.schedule(work);
			}
		};
		// Keeping the runnable here is what lets a later schedule or cancel with the same id find
		// and stop it.
		this.pendingRunnables.put(work.id, runnable);
		long now = System.currentTimeMillis();
		// Milliseconds until the next run; a run time 5000 ms after now gives a delay of 5000.
		long delay = work.nextRunTime() - now;
		this.alarmManager.scheduleWithDelay(delay, runnable);
	}

	/**
	 * An id with no pending runnable is a no-op.
	 */
	public void cancel(String workSpecId) {
		Runnable runnable = (Runnable)this.pendingRunnables.remove(workSpecId);
		if (runnable != null) {
			this.alarmManager.cancel(runnable);
		}

	}
}
