/*
 * Initializes an SDK whose work is done by a plugin loaded at runtime, and forwards activity
 * lifecycle events to it. init blocks overlapping calls with a flag checked under lock, then loads
 * the plugin on a background thread and passes the call to the dispatcher named "init". apkLoaded
 * is shared with lifeCycle, so lifecycle events are forwarded only after a successful load.
 */
package cn.uc.gamesdk.sa;

import android.app.Activity;
import android.os.Bundle;

import cn.uc.gamesdk.sa.plugin.PluginManager;
import cn.uc.gamesdk.sa.log.Logger;
import cn.uc.gamesdk.sa.common.DeviceChecker;
import cn.uc.gamesdk.sa.common.SdkContext;
import cn.uc.gamesdk.sa.iface.IDispatcher;
import cn.uc.gamesdk.sa.iface.open.ActivityLifeCycle;
import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;

import org.json.JSONObject;

/**
 * 游戏SDK控制类
 */
public class UCGameSdk {

    private static final String tag = UCGameSdk.class.getSimpleName();

    private static UCGameSdk instance = null;

    /**
     * Set true only after a successful plugin load and never reset here, so later init calls skip
     * loading.
     */
    private static volatile boolean apkLoaded = false;

    // 单例
    public synchronized static UCGameSdk defaultSdk() {
        if (instance == null) {
            instance = new UCGameSdk();
        }
        return instance;
    }

    // 创建实例
    private UCGameSdk() {

    }

    private static final Object lock = new Object();

    /**
     * True from the start of an init call until its result goes through the proxy callback; a call
     * in between gets status -2 at once.
     */
    private static volatile boolean initializing = false;

    //debug 模式调试用
    private JSONObject debugConfig = null;

    /**
     * 初始化SDK
     * 
     * @param gameActivity 游戏主Activity
     * @param callback 初始化回调
     */
    public void init(final Activity gameActivity, final UCCallbackListener<String> callback) {

        // Checking and setting under the lock keeps two threads from both starting initialization.
        synchronized (lock) {
            if (!initializing) {
                initializing = true;
            } else {
                if (callback != null) {
                    callback.callback(-2, "正在初始化");
                }
                return;
            }
        }

        // A null activity or callback ends the call with no result reported, after clearing the
        // flag so init can be retried.
        if (gameActivity == null) {
            initializing = false;
            return;
        }

        if (callback == null) {
            initializing = false;
            return;
        }

        // 拦截callback，做同步处理
        final UCCallbackListener<String> proxyCallback = new UCCallbackListener<String>() {
            @Override
            public void callback(int statuscode, String data) {
                complete(statuscode, data);
            }

            public void complete(int statuscode, String data) {
                callback.callback(statuscode, data);
                initializing = false;
            }
        };

        SdkContext.appContext = gameActivity.getApplicationContext();

        boolean isMemorySufficient = DeviceChecker.checkMemory(2);

        if (!isMemorySufficient) {
            proxyCallback.callback(-2, "手机内存不足，初始化失败");
            return;
        }

        // Loading and dispatch run off the calling thread, so the result may arrive on a thread
        // other than the caller's.
        new Thread(new Runnable() {
            @Override
            public void run() {

                // 加载apk
                if (!apkLoaded) {
                    apkLoaded = PluginManager.getInstance().loadApk();
                }

                if (apkLoaded) {
                    IDispatcher dispatcher =
                            PluginManager.getInstance().getDispatcher("init");
                    if (dispatcher != null) {
                        Bundle data = new Bundle();
                        // setDebugConfig must be called before init for the config to reach the
                        // plugin.
                        if (debugConfig != null) {
                            data.putString("debug_config",
                                    debugConfig.toString());
                        }
                        dispatcher.invoke("init", data, gameActivity,
                                proxyCallback);
                    } else {
                        Logger.log(tag, "init", "获取不到Dispatcher：init");
                        proxyCallback.callback(-2, "初始化失败");
                    }
                } else {
                    Logger.log(tag, "init", "加载apk发生错误：init");
                    proxyCallback.callback(-2, "初始化失败");
                }
            }

        }).start();
    }

    /**
     * 生命周期处理
     * 
     * @param gameActivity 游戏主Activity
     * @param lifeState 生命周期
     */
    public void lifeCycle(final Activity gameActivity, ActivityLifeCycle lifeState) {
        // Before a successful load, lifecycle events are dropped without any log.
        if (apkLoaded) {
            IDispatcher dispatcher =
                    PluginManager.getInstance().getDispatcher("lifeCycle");
            if (dispatcher != null) {
                Bundle data = new Bundle();
                // The ordinal is sent, so the plugin's reading of each number depends on the
                // declaration order of ActivityLifeCycle.
                data.putInt("life_state", lifeState.ordinal());
                dispatcher.invoke("lifeCycle", data, gameActivity, null);
            } else {
                Logger.log(tag, "lifeCycle", "获取不到Dispatcher：lifeCycle");
            }
        }
    }

    /**
     * 设置调试环境
     * 
     * @param config 调试环境配置
     */
    public void setDebugConfig(JSONObject config) {
        this.debugConfig = config;
    }
}
