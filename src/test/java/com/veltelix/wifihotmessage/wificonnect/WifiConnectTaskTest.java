/*
 * Exercises WifiConnectTask under Robolectric with a shadow WifiManager. Each test runs the task
 * for real, waits for its background work, then drains the main looper so results posted there
 * arrive. The cases are joining a WPA hotspot once a connected broadcast appears, giving up after
 * the attempt count, and failing when Wi-Fi cannot be enabled.
 */
package com.veltelix.wifihotmessage.wificonnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class WifiConnectTaskTest {
    private static final String SSID = "hotspot";
    private final List<String> results = new ArrayList<>();
    private Activity activity;
    private WifiManager wifiManager;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    private WifiConnectTask start(int count) {
        // The callback asserts that it runs on the main looper and records each string, so every
        // test expects exactly one entry.
        WifiConnectTask task = new WifiConnectTask(activity, "连接中", new WifiSendDataEntity(SSID, "12345678", count, str -> {
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            results.add(str);
        }));
        task.execute();
        return task;
    }

    private void finish(WifiConnectTask task) throws Exception {
        // Waits up to 30 seconds for the background work, then idles the main looper so anything
        // the task posted to the UI thread, including the callback, actually runs.
        task.get(30, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void joinsHotspotAndReportsServerAddress() throws Exception {
        WifiConnectTask task = start(30);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Polls for at most 200 × 50 ms = 10 seconds until the task has registered its broadcast
        // receiver, since the fake broadcast below would otherwise reach no one.
        for (int i = 0; i < 200 && shadowOf(activity.getApplication()).getRegisteredReceivers().isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertTrue(wifiManager.isWifiEnabled());
        WifiConfiguration config = wifiManager.getConfiguredNetworks().get(0);
        assertEquals("\"" + SSID + "\"", config.SSID);
        assertTrue(config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK));

        // Makes the shadow report the target SSID as the current connection, then sends a
        // network-state broadcast whose NetworkInfo says Wi-Fi is connected.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(SSID);
        shadowOf(wifiManager).setConnectionInfo(info);
        activity.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)));
        shadowOf(Looper.getMainLooper()).idle();
        finish(task);

        assertEquals(Collections.singletonList("192.168.43.1"), results);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void reportsNullWhenNoConnectionCameWithinCount() throws Exception {
        // With no broadcast sent, two attempts pass without a connection and the callback receives
        // null.
        finish(start(2));
        assertEquals(Collections.singletonList(null), results);
    }

    @Test
    public void reportsNullWhenWifiCannotBeEnabled() throws Exception {
        wifiManager.setWifiEnabled(false);
        // Freezing Wi-Fi in the off state makes enabling it a no-op, so the task can never
        // connect.
        shadowOf(wifiManager).setWifiModifiable(false);
        finish(start(3));
        assertFalse(wifiManager.isWifiEnabled());
        assertEquals(Collections.singletonList(null), results);
    }
}
