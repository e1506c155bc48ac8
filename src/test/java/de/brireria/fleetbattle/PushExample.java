/*
 * Runs the whole start as one printed scenario: it launches the app's launcher activity, delivers
 * a push built from the push system property, then prints the forwarded service intent, two reads
 * of the stored push and both addresses before quitting.
 */
package de.brireria.fleetbattle;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The start: Android launches the app, the push service delivers the push given as
 * -Dpush=key=value,..., and the game's scripts read it, ask for the addresses and quit.
 */
@RunWith(RobolectricTestRunner.class)
public class PushExample {
    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The activity class comes from the manifest's launch entry rather than being named here.
        Class<? extends Activity> activity = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);

        Intent push = new Intent();
        // Each comma-separated pair splits at its first '=', so -Dpush=profileId=7,type=x gives
        // extras profileId "7" and type "x"; an unset property adds no extras.
        for (String pair : System.getProperty("push", "").split(",")) {
            if (!pair.isEmpty()) {
                push.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
        }
        Robolectric.buildActivity(activity, launch).setup().newIntent(push);

        Intent started = Shadows.shadowOf(app).getNextStartedService();
        System.out.println("started: " + started.getComponent().getClassName() + " action=" + started.getAction() + " data=" + started.getData());
        System.out.println("GetPushNotification: " + BrireriaUnityPlayerActivity.GetPushNotification());
        // A second read shows whether the push was consumed by the first.
        System.out.println("GetPushNotification: " + BrireriaUnityPlayerActivity.GetPushNotification());
        System.out.println("getIPAddress(true): " + BrireriaUnityPlayerActivity.getIPAddress(true));
        System.out.println("getIPAddress(false): " + BrireriaUnityPlayerActivity.getIPAddress(false));
        // Called last because it exits the process.
        BrireriaUnityPlayerActivity.killApp();
    }
}
