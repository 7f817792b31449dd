/*
 * Stand-in for the UC game service plugin (sign-in, payment), which is not rebuilt here.
 * It lists itself as the dispatcher for "init" and "lifeCycle": init answers success with the
 * Bundle it got, lifeCycle logs the life_state it got.
 */
package cn.uc.gamesdk.sa.plugin;

import android.app.Activity;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import cn.uc.gamesdk.sa.iface.IDispatcher;
import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;
import cn.uc.gamesdk.sa.log.Logger;

import org.json.JSONObject;

public class SdkPlugin extends HashMap<String, IDispatcher> implements IDispatcher {

    public SdkPlugin() {
        put("init", this);
        put("lifeCycle", this);
    }

    @Override
    public void invoke(String method, Bundle data, Activity activity,
            UCCallbackListener<String> callback) {
        if ("init".equals(method)) {
            Map<String, Object> result = new HashMap<String, Object>();
            for (String key : data.keySet()) {
                result.put(key, data.get(key));
            }
            callback.callback(0, new JSONObject(result).toString());
        } else {
            Logger.log("SdkPlugin", method, "life_state " + data.getInt("life_state"));
        }
    }
}
