/*
 * Callback reporting, as one boolean, whether connecting to the server succeeded.
 */
package com.veltelix.wifihotmessage.callback;

public interface ConnectServerInterface {
    /**
     * 链接服务器回调
     * @param b
     * true：服务器连接成功
     * false：失败
     */
    public void isConnectServer(boolean b);
}
