/*
 * Defines the one entry point a plugin exposes: a method name with Bundle arguments, answered
 * later through a String callback.
 */
package cn.uc.gamesdk.sa.iface;

import android.app.Activity;
import android.os.Bundle;

import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;

/**
 * 插件提供的调用入口
 */
public interface IDispatcher {

    void invoke(String method, Bundle data, Activity activity, UCCallbackListener<String> callback);
}
