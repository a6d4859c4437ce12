/*
 * Wraps the system WifiManager obtained from the application context. It can switch Wi-Fi on,
 * build a configuration for an open, WEP or WPA hotspot, and add and join that network. It reads
 * the connected network's name from a cached WifiInfo snapshot.
 */
package com.veltelix.wifihotmessage.util;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * wifi管理工具类
 */
public class WifiManagerUtil {
    private WifiManager wifiManager;
    private WifiInfo wifiInfo;

    public WifiManagerUtil(Context context) {
        wifiManager=(WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The snapshot is taken only here and in resetWifiInfo, so after a reconnect getSSID
        // returns stale data unless resetWifiInfo runs first.
        wifiInfo=wifiManager.getConnectionInfo();
    }

    /**
     * wifi没有开启时开启wifi
     */
    public void openWifi() {
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
    }

    /**
     * @return wifi的状态，如WifiManager.WIFI_STATE_ENABLED
     */
    public int checkState() {
        return wifiManager.getWifiState();
    }

    /**
     * 创建wifi的配置信息
     * @param type 1：没有密码，2：WEP，3：WPA
     */
    public WifiConfiguration CreateWifiInfo(String ssid, String password, int type) {
        WifiConfiguration config=new WifiConfiguration();
        // WifiConfiguration expects the SSID and keys as quoted strings. A type other than 1, 2 or
        // 3 leaves only this SSID set, with no key management chosen.
        config.SSID="\""+ssid+"\"";
        if (type==1) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else if (type==2) {
            config.wepKeys[0]="\""+password+"\"";
            config.wepTxKeyIndex=0;
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else if (type==3) {
            config.preSharedKey="\""+password+"\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        }
        return config;
    }

    /**
     * 添加wifi配置并连接
     */
    public void addNetwork(WifiConfiguration config) {
        int netId=wifiManager.addNetwork(config);
        // Passing true disables every other configured network, which pushes the device toward
        // this one.
        wifiManager.enableNetwork(netId, true);
    }

    /**
     * 重新读取当前连接的信息
     */
    public void resetWifiInfo() {
        wifiInfo=wifiManager.getConnectionInfo();
    }

    /**
     * @return 当前连接的wifi名称
     */
    public String getSSID() {
        return wifiInfo.getSSID();
    }
}
