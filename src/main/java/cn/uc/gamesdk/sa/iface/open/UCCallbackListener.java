/*
 * Defines the generic callback through which the SDK reports a status code together with a result
 * of type T.
 */
package cn.uc.gamesdk.sa.iface.open;

/**
 * SDK回调
 */
public interface UCCallbackListener<T> {

    void callback(int statuscode, T data);
}
