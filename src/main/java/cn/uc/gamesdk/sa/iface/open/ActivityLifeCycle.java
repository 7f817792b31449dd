/*
 * Enumerates the Activity life-cycle events; reordering the constants would change the numbers
 * that plugins receive.
 */
package cn.uc.gamesdk.sa.iface.open;

/**
 * Activity生命周期，按Android的调用顺序；插件收到的life_state是其序号
 */
public enum ActivityLifeCycle {
    ON_CREATE, ON_START, ON_RESTART, ON_RESUME, ON_PAUSE, ON_STOP, ON_DESTROY
}
