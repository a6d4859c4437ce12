package com.veltelix.wifihotmessage.callback;

/**
 *wifi连接的回调接口
 */
public interface WifiConnectInterface {
    /**
     * 回调函数，UI线程
     * 当wifi连接失败的时候返回给客户端字符串值为 null
     * @param str  wifi连接成功所得到的回调
     */
    public void isConnectWifi(String str);
}
