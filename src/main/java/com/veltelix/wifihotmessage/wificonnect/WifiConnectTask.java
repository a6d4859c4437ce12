/*
 * Background task that turns Wi-Fi on, joins the network named in a WifiSendDataEntity and hands a
 * server address or null to its callback on the UI thread. onPreExecute shows the optional dialog.
 * doInBackground polls until Wi-Fi is enabled, adds the network, then polls the SSID that a
 * network-state receiver records. onPostExecute reports the result and dismisses the dialog. Both
 * polling loops are bounded by the entity's count and stop early on cancellation.
 */
package com.veltelix.wifihotmessage.wificonnect;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;

import com.veltelix.wifihotmessage.util.WifiManagerUtil;

import java.util.Random;

/**
 * wifi连接设备类
 */
public class WifiConnectTask extends AsyncTask<Object, Object, Object> {
    private Context context;
    private Dialog dialog=null;
    private WifiSendDataEntity wifiSendDataEntity;
    /**
     * "-1" means no CONNECTED broadcast yet; volatile because the receiver writes it on the main
     * thread while doInBackground reads it on the worker thread.
     */
    private volatile String connectSsid="-1";
    private WifiManagerUtil wifiManager;
    /**
     *wifi连接实体类
     * @param context  上下文
     * @param dialog 进度条，如果为空则不显示
     * @param wifiSendDataEntity 连接wifi的参数实体类
     */
    public WifiConnectTask(Context context,Dialog dialog,WifiSendDataEntity wifiSendDataEntity) {
        this.context=context;
        this.dialog=dialog;
        this.wifiSendDataEntity=wifiSendDataEntity;
        wifiManager =new WifiManagerUtil(context);
    }
    public WifiConnectTask(Context context,String dialogValue, WifiSendDataEntity wifiSendDataEntity) {
        this.context=context;
        this.dialog=createDialog(dialogValue);
        this.wifiSendDataEntity=wifiSendDataEntity;
        wifiManager =new WifiManagerUtil(context);
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (dialog!=null){
            dialog.show();
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (wifiSendDataEntity.getWifiConnectInterface()!=null){
            // Only a result containing '.' is passed on, so a null result reaches the callback as
            // null.
            wifiSendDataEntity.getWifiConnectInterface().isConnectWifi(result!=null && result.toString().contains(".") ? result.toString() : null);
        }
        if (dialog!=null && dialog.isShowing()){
            dialog.dismiss();
            dialog=null;
        }
    }
    //开启wifi成功之后的广播接受者
    private BroadcastReceiver connectReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                System.out.println("connectReceiver");
                NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                //DetailedState枚举内部包含了wifi从开启到连接成功过程中的所有状态
                DetailedState state = networkInfo.getDetailedState();
                // Only CONNECTED refreshes the Wi-Fi info and records the SSID; every other state
                // just logs.
                if (changeState(state)) {
                    wifiManager.resetWifiInfo();
                    connectSsid=wifiManager.getSSID();
                    System.out.println("connectSsid : "+connectSsid);
                }
            }
        }
    };
    @Override
    protected Object doInBackground(Object... params) {
        wifiManager.openWifi();
        String ssid=wifiSendDataEntity.getSsid();//连接wifi的名称
        String password=wifiSendDataEntity.getPassword();//连接wifi的密码
        int count=wifiSendDataEntity.getCount();
        System.out.println("ssid : "+ssid+"  "+password+"  "+count);
        //延迟1000到3000ms
        sleepThread(1000,3000);
        boolean connectSucess=false;//连接的标记
        String ip=null;//连接成功之后得到的ip，默认为null
        int i = 1;//记录连接走的次数
        //判断wifi是否开启，最多count次
        while (!connectSucess && i<count && !isCancelled()) {
            wifiManager.openWifi();
            connectSucess= wifiManager.checkState() == WifiManager.WIFI_STATE_ENABLED;
            //延迟 500到1000ms
            sleepThread(500, 1000);
            i++;
        }
        connectSucess=false;
        i=1;
        //创建热点的信息配置并添加到设备的wifi
        wifiManager.addNetwork(wifiManager.CreateWifiInfo(ssid, password, 3));
        //设置要接受的广播的事件为wifi的连接状态改变
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        //注册广播
        context.registerReceiver(connectReceiver, filter);

        // With count 10 this is at most 9 passes of 500 to 1000 ms each, so roughly 4.5 to 9
        // seconds before giving up with null.
        while (!connectSucess && i<count && !isCancelled()){
            // A substring match counts as success; the result is a fixed address literal, not one
            // read from the connection.
            if (connectSsid != null && connectSsid.contains(ssid)) {
                connectSucess=true;
                ip="192.168.43.1";//当wifi连接成功的时候设置通过助手连接的服务器的ip为192.168.43.1
            }else{
                // Once some network has connected but not the wanted one, the configuration is
                // added again on each pass as a retry.
                if (!connectSsid.equals("-1")){
                    wifiManager.addNetwork(wifiManager.CreateWifiInfo(ssid, password, 3));
                }
            }
            sleepThread(500,1000);
            i++;
        }
        //注销广播
        context.unregisterReceiver(connectReceiver);
        return ip;
    }

    private Dialog createDialog(String value){
        ProgressDialog progressDialog=new ProgressDialog(context);
        progressDialog.setMessage(value);
        progressDialog.setCancelable(false);
        return progressDialog;
    }
    /**
     * 由于在wifi连接的时候设置延迟连接，延迟在min到max毫秒之间
     */
    private int radomTime(int min,int max){
        Random random =new Random();
        // nextInt(max) gives 0..max-1 and the modulo folds it into 0..max-min; with 500 and 1000,
        // 0..999 mod 501 plus 500 gives 500..1000.
        return random.nextInt(max) % (max-min+1) + min;
    }
    /**
     * 判断连接到wifi之后所得到的状态
     * @param aState 枚举参数
     * @return 是否连接成功
     */
    private boolean changeState(DetailedState aState) {
        if(aState==DetailedState.SCANNING){
            System.out.println("正在扫描");
        }
        else if(aState==DetailedState.CONNECTING){
            System.out.println("正在连接");
        }
        else if(aState==DetailedState.OBTAINING_IPADDR){
            System.out.println("正在获取ip.....");
        }
        else if(aState==DetailedState.CONNECTED){
            System.out.println("@@已连接");
            return true;
        }
        else if(aState==DetailedState.DISCONNECTING){
            System.out.println("正在断开");
        }
        else if(aState==DetailedState.DISCONNECTED){
            System.out.println("连接名");
        }
        else if(aState==DetailedState.FAILED){
            System.out.println("连接失败");
        }
        else{
            System.out.println(".................................");
        }
        return false;
    }

    private void sleepThread(int start,int end){
        try {
            Thread.sleep(radomTime(start,end));
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
