package com.veltelix.wifihotmessage.callback;

/**
 * 开启服务回调
 */
public interface ServerCreateInterface {
    /**
     * @param b
     * true:服务开启
     * false：没有开启
     */
    public void isCreated(boolean b);
}
