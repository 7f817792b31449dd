/*
 * Robolectric tests of the launcher splash. Each test gives the shadow ActivityManager one running
 * task of a set size, starts the splash through the package's launch intent and drives the main
 * looper's clock. Logos are told apart by the colour of their top-left pixel. INIT_FLAG decides
 * how a second start is handled, and the SDK's init result is read from the log.
 */
package com.brivotor.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalbeza.bbrabbit.cm.R;

import java.time.Duration;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class A5StartActivityTest {
    /**
     * Expected top-left pixel colours of the three logos, in the order they are shown; they must
     * match the logo drawables.
     */
    private static final int PUB = 0xFFD32F2F, SP = 0xFF388E3C, CP = 0xFF1976D2;

    private Application app;

    @Before
    public void setUp() {
        // INIT_FLAG is static and outlives a test, so each test starts as if the game had never
        // been entered.
        A5StartActivity.INIT_FLAG = 0;
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * activitiesInTask is the activity count the splash sees for its task; 2 stands for a start on
     * top of an existing task.
     */
    private A5StartActivity start(int activitiesInTask) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.numActivities = activitiesInTask;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Checks that the manifest's launcher is the splash, so the tests start it the way the
        // launcher would.
        assertEquals(A5StartActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(A5StartActivity.class, launch).setup().get();
    }

    private static int logoColour(A5StartActivity splash) {
        ViewGroup content = splash.findViewById(android.R.id.content);
        // Assumes the first child of the content view is an ImageView holding a BitmapDrawable;
        // any other view fails with ClassCastException.
        return ((BitmapDrawable) ((ImageView) content.getChildAt(0)).getDrawable()).getBitmap().getPixel(0, 0);
    }

    private static void idleUntil(long uptimeMillis) {
        // Advances the looper clock by the remaining time and runs every task due by then; for
        // example, idleUntil(shown - 1) runs tasks due before the 2000 ms mark but not the one at
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(uptimeMillis - SystemClock.uptimeMillis()));
    }

    @Test
    public void launcherStartShowsEachLogoForTwoSecondsThenEntersGame() {
        // Taken before the start, so each 2000 ms is counted from creation: at t+1999 the first
        // logo still shows, and at t+2000 the next one does.
        long shown = SystemClock.uptimeMillis();
        A5StartActivity splash = start(1);
        for (int colour : new int[] {PUB, SP, CP}) {
            assertEquals(colour, logoColour(splash));
            shown += 2000;
            idleUntil(shown - 1);
            assertEquals(colour, logoColour(splash));
            // Peeks rather than takes, so the game intent is still there for
            // getNextStartedActivity after the loop.
            assertNull(shadowOf(splash).peekNextStartedActivity());
            idleUntil(shown);
        }
        Intent game = shadowOf(splash).getNextStartedActivity();
        // The game activity's class name comes from the glib_game_info_main_activity string
        // resource.
        assertEquals(app.getString(R.string.glib_game_info_main_activity), game.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals(1, A5StartActivity.INIT_FLAG);
    }

    @Test
    public void duplicateStartFinishesAtOnceOnlyAfterGameWasEntered() {
        // A flag of 1 with two activities in the task stands for a repeated start after the game
        // was entered.
        A5StartActivity.INIT_FLAG = 1;
        A5StartActivity afterGame = start(2);
        assertTrue(afterGame.isFinishing());
        // 6000 ms is three logos' worth; no A5Lib_LOGO log and no started activity show that no
        // logo sequence ran.
        idleUntil(SystemClock.uptimeMillis() + 6000);
        assertTrue(ShadowLog.getLogsForTag("A5Lib_LOGO").isEmpty());
        assertNull(shadowOf(afterGame).getNextStartedActivity());

        // The same task size with the flag at 0 must run the splash normally.
        A5StartActivity.INIT_FLAG = 0;
        A5StartActivity beforeGame = start(2);
        assertFalse(beforeGame.isFinishing());
        assertEquals(PUB, logoColour(beforeGame));
    }

    @Test
    public void splashStartInitsSdkWithDebugConfig() throws Exception {
        // Enough free memory for the SDK's memory check to pass.
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = 1L << 30;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        start(1);
        String result = null;
        // The init callback comes from another thread, so the log is polled for up to about 5 s.
        for (int wait = 0; wait < 500 && result == null; wait++) {
            Thread.sleep(10);
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("A5Lib")) {
                if (item.msg.startsWith("UCGameSdk init result")) {
                    result = item.msg;
                }
            }
        }
        // The plugin stub echoes its init Bundle as JSON, so a leading debug_config key shows that
        // the SDK passed on the debug config A5Lib sets for a build that is not official.
        assertTrue(result, result.startsWith("UCGameSdk init result 0 {\"debug_config\":"));
    }
}
