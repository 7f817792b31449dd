/*
 * Loads one plugin class by reflection through the application's ClassLoader and keeps the
 * instance as a map from names to dispatchers, which getDispatcher then looks up. The manager is a
 * lazily created singleton. SdkContext.appContext must be set before loadApk, and every lookup
 * gives null until a load succeeds.
 */
package cn.uc.gamesdk.sa.plugin;

import java.util.Map;

import cn.uc.gamesdk.sa.common.SdkContext;
import cn.uc.gamesdk.sa.iface.IDispatcher;
import cn.uc.gamesdk.sa.log.Logger;

/**
 * 插件管理：加载SDK插件，按名字提供其Dispatcher
 */
public class PluginManager {

    private static final String tag = PluginManager.class.getSimpleName();

    // 插件入口类：按名字列出插件的各个Dispatcher
    private static final String PLUGIN_CLASS = "cn.uc.gamesdk.sa.plugin.SdkPlugin";

    private static PluginManager instance = null;

    /**
     * Null until loadApk succeeds; a later failed load leaves any earlier map in place, because
     * the assignment is skipped when an exception is thrown.
     */
    private Map<String, IDispatcher> dispatchers = null;

    // 单例
    public synchronized static PluginManager getInstance() {
        if (instance == null) {
            instance = new PluginManager();
        }
        return instance;
    }

    private PluginManager() {

    }

    /**
     * 通过应用的ClassLoader加载插件
     * 
     * @return 是否加载成功
     */
    @SuppressWarnings("unchecked")
    public boolean loadApk() {
        try {
            // The plugin instance must itself be a Map; a class that is not a Map fails the cast.
            // A missing class or constructor is caught here as a load failure. Passing true runs
            // the class's static initialisers.
            dispatchers = (Map<String, IDispatcher>) Class.forName(PLUGIN_CLASS, true,
                    SdkContext.appContext.getClassLoader()).getDeclaredConstructor().newInstance();
            return true;
        } catch (Exception e) {
            Logger.log(tag, "loadApk", "加载插件失败：" + e);
            return false;
        }
    }

    public IDispatcher getDispatcher(String name) {
        return dispatchers == null ? null : dispatchers.get(name);
    }
}
