package app.work2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.work.Configuration;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.Worker;
import androidx.work.WorkerParameters;
import androidx.work.impl.Processor;
import androidx.work.impl.Scheduler;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.background.greedy.GreedyScheduler;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.model.WorkSpecDao;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DelayedWorkTrackerTest {
    public static class NoteWorker extends Worker {
        public NoteWorker(@NonNull Context context, @NonNull WorkerParameters params) {
            super(context, params);
        }

        @NonNull
        @Override
        public Result doWork() {
            return Result.success();
        }
    }

    private static WorkSpec enqueued(WorkSpecDao dao) {
        WorkSpec spec = new OneTimeWorkRequest.Builder(NoteWorker.class).setInitialDelay(2, TimeUnit.SECONDS).build().getWorkSpec();
        spec.periodStartTime = System.currentTimeMillis(); // as WorkManager's enqueue sets it
        dao.insertWorkSpec(spec);
        return spec;
    }

    @Test
    public void scheduledWorkRunsAfterItsDelayAndCancelledWorkNever() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Executor direct = Runnable::run;
        Configuration config = new Configuration.Builder().setExecutor(direct).setTaskExecutor(direct).build();
        WorkManagerTaskExecutor tasks = new WorkManagerTaskExecutor(direct);
        // WorkManager with no schedulers of its own: only the tracker under test starts work.
        WorkDatabase db = WorkDatabase.create(context, direct, true);
        List<Scheduler> none = Collections.emptyList();
        WorkManagerImpl workManager = new WorkManagerImpl(context, config, tasks, db, none, new Processor(context, config, tasks, db, none));
        WorkSpecDao dao = workManager.getWorkDatabase().workSpecDao();
        // What the tracker hands on, and when: GreedyScheduler would itself hold early work back.
        List<String> handedOn = new ArrayList<>();
        GreedyScheduler greedy = new GreedyScheduler(context, config, tasks, workManager) {
            @Override
            public void schedule(WorkSpec... specs) {
                for (WorkSpec spec : specs) {
                    handedOn.add(spec.id);
                }
                super.schedule(specs);
            }
        };
        DelayedWorkTracker tracker = new DelayedWorkTracker(greedy, config.getRunnableScheduler());

        WorkSpec kept = enqueued(dao);
        WorkSpec cancelled = enqueued(dao);
        tracker.schedule(kept);
        tracker.schedule(cancelled);
        tracker.cancel(cancelled.id);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Collections.emptyList(), handedOn);
        assertEquals(WorkInfo.State.ENQUEUED, dao.getState(kept.id));

        Thread.sleep(2100); // the work's run time passes for WorkManager's clock too
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Collections.singletonList(kept.id), handedOn);
        assertEquals(WorkInfo.State.SUCCEEDED, dao.getState(kept.id));
        assertEquals(WorkInfo.State.ENQUEUED, dao.getState(cancelled.id));
    }
}
