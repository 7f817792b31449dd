/*
 * A single Robolectric test that asserts nothing: it runs the app end to end and is read through
 * its printed output. It sets up the task and memory, launches the launcher activity, lets three
 * logos' worth of time pass, and then launches whatever the splash started and takes it through
 * its whole life cycle.
 */
package com.dalbeza.bbrabbit.cm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app with Robolectric as its host, the way a phone would: the launcher activity from
 * the manifest in a task of its own, with a phone's free memory, 2000 ms of real and looper time a
 * logo, then the activity it starts, run through its life cycle. It prints the app's android.util.Log
 * output.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void start() throws Exception {
        // Sends ShadowLog to standard output, so the app's Log calls appear in the run's output.
        ShadowLog.stream = System.out;
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.numActivities = 1;
        // The task holds only the splash at its top, as after a fresh start from the launcher.
        task.topActivity = intent.getComponent();
        shadowOf(am).setTasks(Collections.singletonList(task));
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 1536 MB, which is 1610612736 bytes.
        memory.availMem = 1536L * 1024 * 1024;
        shadowOf(am).setMemoryInfo(memory);

        ActivityController<? extends Activity> splash = launch(intent);
        for (int logo = 0; logo < 3; logo++) {
            // The real sleep lets work on other threads, such as SDK init, make progress; the
            // looper idle fires the delayed logo tasks, and 3 × 2000 ms covers all three logos.
            Thread.sleep(2000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        }
        // Null if the splash started nothing, for example when it treated the start as a repeat.
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        System.out.println("host: started " + (next == null ? "nothing" : next.getComponent().getClassName()));
        if (next != null) {
            ActivityController<? extends Activity> game = launch(next);
            // The splash is torn down only if it has finished; otherwise it is left as it is.
            if (splash.get().isFinishing()) {
                splash.pause().stop().destroy();
            }
            // Drives the started activity through pause, stop and destroy, so its remaining
            // life-cycle callbacks run.
            game.pause().stop().destroy();
        }
    }

    private static ActivityController<? extends Activity> launch(Intent intent) throws Exception {
        // Loads the class named in the intent's component, which must be an Activity subclass, or
        // asSubclass throws ClassCastException; setup runs create, start and resume.
        return Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
    }
}
