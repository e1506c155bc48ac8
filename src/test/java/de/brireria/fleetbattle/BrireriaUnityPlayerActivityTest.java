/*
 * Checks, under Robolectric, that launching records the activity as the static instance, that a
 * push arriving as a new intent is forwarded to the messaging service and dumped to the log, that
 * the stored push is handed out once as JSON, that quitting finishes and exits with status zero,
 * and that reported addresses belong to this machine. Every test starts through launch(), so each
 * begins from the manifest's launcher entry.
 */
package de.brireria.fleetbattle;

import static org.junit.Assert.*;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.Permission;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BrireriaUnityPlayerActivityTest {

    /**
     * Asserts that the manifest's launch intent names this activity, so that entry is tested too;
     * setup() runs create, start and resume before the test acts.
     */
    private static ActivityController<BrireriaUnityPlayerActivity> launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("de.brireria.fleetbattle");
        assertEquals(BrireriaUnityPlayerActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(BrireriaUnityPlayerActivity.class, intent).setup();
    }

    /**
     * Builds a push carrying the three string extras the activity reads.
     */
    private static Intent push(String profileId, String type, String expired) {
        return new Intent().putExtra("profileId", profileId).putExtra("type", type).putExtra("expired", expired);
    }

    @Test
    public void launchRecordsTheActivity() {
        assertSame(launch().get(), BrireriaUnityPlayerActivity._instance);
    }

    @Test
    public void pushIsForwardedAndDumped() {
        launch().newIntent(push("42", "x", "false"));

        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("com.google.firebase.messaging.MessageForwardingService", started.getComponent().getClassName());
        assertEquals("com.google.android.c2dm.intent.RECEIVE", started.getAction());
        // profileId and type travel in the data string, while expired goes only as an extra.
        assertEquals("profileId=42&type=x", started.getDataString());
        assertEquals("false", started.getStringExtra("expired"));

        List<String> logs = ShadowLog.getLogsForTag("Unity").stream().map(log -> log.msg).toList();
        // The search for the extras is limited to the lines between these two markers.
        int start = logs.indexOf("------- Dumping Intent start -------");
        int end = logs.indexOf("------- Dumping Intent end --------");
        assertTrue(logs.subList(start, end).containsAll(List.of("[profileId=42]", "[type=x]", "[expired=false]")));
    }

    @Test
    public void pushIsReadOnceAndTheLatestWins() {
        ActivityController<BrireriaUnityPlayerActivity> controller = launch();
        controller.newIntent(push("1", "a", "true")).newIntent(push("2", "b", "false"));
        // Only the second push comes back, so a later intent replaces an unread one.
        assertEquals("{\"profileId\":\"2\",\"type\":\"b\",\"expired\":\"false\"}", BrireriaUnityPlayerActivity.GetPushNotification());
        // Reading clears the stored push, and the next read gives an empty object.
        assertEquals("{}", BrireriaUnityPlayerActivity.GetPushNotification());

        controller.newIntent(new Intent());
        // An intent without the extras still stores a push, whose three fields read back as JSON
        // null.
        assertEquals("{\"profileId\":null,\"type\":null,\"expired\":null}", BrireriaUnityPlayerActivity.GetPushNotification());
    }

    @Test
    public void killAppFinishesAndExitsWithZero() {
        BrireriaUnityPlayerActivity activity = launch().get();
        // Turns System.exit into an exception carrying the status, so the test process survives;
        // checkPermission is left empty so every other check passes.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            BrireriaUnityPlayerActivity.killApp();
            fail("the process did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Removed so later tests run without it.
            System.setSecurityManager(null);
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ipAddressesAreThisMachinesOwn() throws Exception {
        String v4 = BrireriaUnityPlayerActivity.getIPAddress(true);
        String v6 = BrireriaUnityPlayerActivity.getIPAddress(false);
        // For example, "fe80::1%wlan0" as the IPv6 result fails both because of the zone suffix
        // and because of the lower-case hex.
        assertFalse(v4.contains(":") || v6.contains("%") || !v6.equals(v6.toUpperCase()));
        for (String address : List.of(v4, v6)) {
            // An empty result is skipped.
            if (!address.isEmpty()) {
                InetAddress inet = InetAddress.getByName(address);
                assertFalse(inet.isLoopbackAddress());
                // A non-null interface shows the address is assigned here.
                assertNotNull(NetworkInterface.getByInetAddress(inet));
            }
        }
    }
}
