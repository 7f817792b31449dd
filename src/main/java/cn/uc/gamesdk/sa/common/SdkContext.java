/*
 * Holds the application Context that the SDK classes read statically; it stays null until it is
 * set.
 */
package cn.uc.gamesdk.sa.common;

import android.content.Context;

/**
 * SDK运行环境，init时设置
 */
public class SdkContext {

    public static Context appContext = null;
}
