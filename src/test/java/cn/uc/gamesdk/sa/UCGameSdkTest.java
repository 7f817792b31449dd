/*
 * Robolectric tests of UCGameSdk's init and of how it forwards life-cycle events. The SDK keeps
 * its singleton, its loaded flag and its initializing flag in statics, so each test first waits
 * out any init still running, then resets those fields by reflection and gives the shadow
 * ActivityManager 1 GiB free. The first test shows that the init callback runs on another thread,
 * since it blocks while the test thread goes on. For that reason the tests poll in 10 ms steps,
 * for about 5 s at most.
 */
package cn.uc.gamesdk.sa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;

import com.dalbeza.bbrabbit.cm.GameActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UCGameSdkTest {

    private Activity activity;
    /**
     * Synchronized because the SDK's thread adds results while the test thread reads them.
     */
    private final List<String> results = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Records each result as "code data", for example "0 {}".
     */
    private final UCCallbackListener<String> record = (code, data) -> results.add(code + " " + data);

    /**
     * Reaches private statics of UCGameSdk by name, so renaming those fields breaks these tests.
     */
    private static Field field(String name) throws Exception {
        Field field = UCGameSdk.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static void awaitInitDone() throws Exception {
        // Waits at most 500 × 10 ms = 5 s and then gives up silently; any init still running then
        // shows up as a failed assertion.
        for (int wait = 0; wait < 500 && (Boolean) field("initializing").get(null); wait++) {
            Thread.sleep(10);
        }
    }

    private void setAvailableMemory(long bytes) {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = bytes;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
    }

    // The SDK keeps its state in statics, which outlive a test: start each from a new SDK.
    @Before
    public void setUp() throws Exception {
        // Waits before resetting, so an init left over from the previous test cannot write into
        // the new state.
        awaitInitDone();
        field("instance").set(null, null);
        // Clearing the singleton and the loaded flag makes defaultSdk build a new SDK that loads
        // the plugin again.
        field("apkLoaded").set(null, false);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // 1 GiB lets init pass its memory check, while 1 MB (1L << 20) fails it in the low-memory
        // test.
        setAvailableMemory(1L << 30);
    }

    @Test
    public void initWhileAnotherRunsIsRefusedUntilItsCallbackReturns() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        // The callback blocks on the latch, so this init stays in progress while the second call
        // is made.
        UCGameSdk.defaultSdk().init(activity, (code, data) -> {
            results.add(code + " " + data);
            try {
                release.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        // Waits until the first callback has fired, which means the SDK is now inside it.
        for (int wait = 0; wait < 500 && results.isEmpty(); wait++) {
            Thread.sleep(10);
        }
        // Arrives while the first callback is still blocked, so the SDK must refuse it.
        UCGameSdk.defaultSdk().init(activity, record);
        release.countDown();
        awaitInitDone();
        // Made after the first callback has returned, this call must succeed, which shows the
        // initializing flag is cleared only at that point.
        UCGameSdk.defaultSdk().init(activity, record);
        awaitInitDone();
        // "{}" is the plugin stub echoing an empty init Bundle as JSON, because no debug config is
        // set here.
        assertEquals(Arrays.asList("0 {}", "-2 正在初始化", "0 {}"), results);
    }

    @Test
    public void lowMemoryFailsAndDoesNotBlockLaterInit() throws Exception {
        // A failed memory check must also clear the initializing flag; otherwise the second init
        // would be refused with the "正在初始化" answer.
        setAvailableMemory(1L << 20);
        UCGameSdk.defaultSdk().init(activity, record);
        setAvailableMemory(1L << 30);
        UCGameSdk.defaultSdk().init(activity, record);
        awaitInitDone();
        assertEquals(Arrays.asList("-2 手机内存不足，初始化失败", "0 {}"), results);
    }

    @Test
    public void gameLifeCycleReachesPluginOnlyOnceLoaded() throws Exception {
        // Only create() runs, before init, so its ON_CREATE must not reach the plugin, as the next
        // line checks.
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).create();
        assertTrue(ShadowLog.getLogsForTag("SdkPlugin").isEmpty());
        UCGameSdk.defaultSdk().init(activity, record);
        awaitInitDone();
        // Once the plugin is loaded, start and resume send the ordinals 1 and 3, which the stub
        // logs through Logger as "lifeCycle: life_state n".
        game.start().resume();
        List<String> states = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SdkPlugin")) {
            states.add(item.msg);
        }
        assertEquals(Arrays.asList("lifeCycle: life_state 1", "lifeCycle: life_state 3"), states);
    }
}
