/*
 * Stand-in for the game's main activity (its engine screen), which is not in these files and is
 * not rebuilt. It only hands each of its life-cycle callbacks to the game SDK.
 */
package com.dalbeza.bbrabbit.cm;

import android.app.Activity;
import android.os.Bundle;

import cn.uc.gamesdk.sa.UCGameSdk;
import cn.uc.gamesdk.sa.iface.open.ActivityLifeCycle;

public class GameActivity extends Activity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UCGameSdk.defaultSdk().lifeCycle(this, ActivityLifeCycle.ON_CREATE);
    }

    protected void onStart() {
        super.onStart();
        UCGameSdk.defaultSdk().lifeCycle(this, ActivityLifeCycle.ON_START);
    }

    protected void onRestart() {
        super.onRestart();
        UCGameSdk.defaultSdk().lifeCycle(this, ActivityLifeCycle.ON_RESTART);
    }

    protected void onResume() {
        super.onResume();
        UCGameSdk.defaultSdk().lifeCycle(this, ActivityLifeCycle.ON_RESUME);
    }

    protected void onPause() {
        super.onPause();
        UCGameSdk.defaultSdk().lifeCycle(this, ActivityLifeCycle.ON_PAUSE);
    }

    protected void onStop() {
        super.onStop();
        UCGameSdk.defaultSdk().lifeCycle(this, ActivityLifeCycle.ON_STOP);
    }

    protected void onDestroy() {
        super.onDestroy();
        UCGameSdk.defaultSdk().lifeCycle(this, ActivityLifeCycle.ON_DESTROY);
    }
}
