/*
 * Bundles the hotspot name, its password, the attempt count and the result callback into one
 * object. It has getters only, so the values are fixed once it is constructed.
 */
package com.veltelix.wifihotmessage.wificonnect;

import com.veltelix.wifihotmessage.callback.WifiConnectInterface;

/**
 * 连接wifi的参数实体类
 */
public class WifiSendDataEntity {
    private String ssid;
    private String password;
    /**
     * The connect-task test expects a single null result once this many attempts pass without a
     * connection.
     */
    private int count;
    private WifiConnectInterface wifiConnectInterface;

    /**
     * @param ssid 热点名称
     * @param password 热点密码
     * @param count 连接尝试的次数
     * @param wifiConnectInterface 连接结果的回调
     */
    public WifiSendDataEntity(String ssid, String password, int count, WifiConnectInterface wifiConnectInterface) {
        this.ssid=ssid;
        this.password=password;
        this.count=count;
        this.wifiConnectInterface=wifiConnectInterface;
    }

    public String getSsid() {
        return ssid;
    }

    public String getPassword() {
        return password;
    }

    public int getCount() {
        return count;
    }

    public WifiConnectInterface getWifiConnectInterface() {
        return wifiConnectInterface;
    }
}
