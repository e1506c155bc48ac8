/*
 * Bridges Android push intents and device queries to the Unity side through static state and
 * static methods. onNewIntent forwards each new intent to Firebase's MessageForwardingService and
 * keeps its profileId, type and expired extras as a JSON object. GetPushNotification hands that
 * object out once and then clears it. killApp uses the instance saved in onCreate to finish the
 * activity before exiting the process. getIPAddress scans the network interfaces for the first
 * non-loopback address of the requested family.
 */
package de.brireria.fleetbattle;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.messaging.MessageForwardingService;
import com.google.gson.JsonObject;
import com.unity3d.player.UnityPlayerActivity;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

public class BrireriaUnityPlayerActivity extends UnityPlayerActivity {
    /**
     * Set before super.onCreate so killApp can reach the activity; it stays null until the first
     * onCreate.
     */
    static UnityPlayerActivity _instance = null;
    /**
     * Holds at most one pending payload, so a newer intent overwrites one that was never read.
     */
    static JsonObject storedPush = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        _instance = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent){
        Log.d("Unity", "[NATIVE] On NEWINTENT!");

        // forward the push notification intent to Firebase's MessageForwardingService
        Intent forwardingIntent = new Intent(this, MessageForwardingService.class);
        forwardingIntent.setAction("com.google.android.c2dm.intent.RECEIVE");
        forwardingIntent.putExtras(intent);
        forwardingIntent.setData(intent.getData());

        // A missing extra is written as the text "null" in this string; the result replaces the
        // data set just above.
        Uri uri = Uri.parse("profileId=" + intent.getStringExtra("profileId") +"&type=" + intent.getStringExtra("type"));
        Log.d("Unity", "URI: " + uri.toString());
        forwardingIntent.setData(uri);

        JsonObject pushData = new JsonObject();
        pushData.addProperty("profileId", intent.getStringExtra("profileId"));
        pushData.addProperty("type", intent.getStringExtra("type"));
        pushData.addProperty("expired", intent.getStringExtra("expired"));
        storedPush = pushData;
        startService(forwardingIntent);

        Log.d("Unity", String.format("[NATIVE] Data: %s", forwardingIntent.getData()));
        dumpIntent(intent);
    }

    /**
     * print intent extras
     */
    public static void dumpIntent(Intent i){
        Bundle bundle = i.getExtras();
        if (bundle != null) {
            Set<String> keys = bundle.keySet();
            Iterator<String> it = keys.iterator();
            Log.e("Unity", "------- Dumping Intent start -------");
            while (it.hasNext()) {
                String key = it.next();
                Log.e("Unity", "[" + key + "=" + bundle.get(key) + "]");
            }
            Log.e("Unity", "------- Dumping Intent end --------");
        }
    }

    /**
     * Read-once. After one new intent, the first call returns the stored JSON and a second call
     * returns "{}" until another intent arrives.
     */
    public static String GetPushNotification() {
        if (storedPush == null) {
            return "{}";
        } else {
            String pushJson = storedPush.toString();
            storedPush = null;
            return pushJson;
        }
    }

    /**
     * The process exits even when no activity was ever created, because System.exit runs
     * regardless of _instance.
     */
    public static void killApp()
    {
        if (_instance != null)
            _instance.finish();
        System.exit(0);
    }

    @Override
    public void finish() {
        // finishAndRemoveTask also drops the task from the recent-apps list, so every finish call,
        // including the one in killApp, does this.
        super.finishAndRemoveTask();
    }

    /**
     * Get IP address from first non-localhost interface
     * @param useIPv4   true=return ipv4, false=return ipv6
     * @return  address or empty string
     */
    public static String getIPAddress(boolean useIPv4){
        try {
            for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(intf.getInetAddresses())){
                    if (!addr.isLoopbackAddress()){
                        String sAddr = addr.getHostAddress();
                        // IPv6 text always contains colons and IPv4 text never does.
                        boolean isIPv4 = sAddr.indexOf(':')<0;

                        if (useIPv4){
                            if (isIPv4){
                                return sAddr;
                            }
                        }else{
                            if (!isIPv4){
                                // For example, "fe80::1%wlan0" becomes "FE80::1".
                                int delim = sAddr.indexOf('%'); //drop ip6 zone suffix
                                return delim<0?sAddr.toUpperCase():sAddr.substring(0,delim).toUpperCase();
                            }
                        }
                    }
                }
            }
        }catch (Exception ignore){
        }
        // Returned both when no non-loopback address of the requested family exists and when
        // enumeration throws.
        return "";
    }
}
