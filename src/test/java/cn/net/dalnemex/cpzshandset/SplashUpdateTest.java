/*
 * Runs SplashActivity's update check against the StubServer, which serves the update description
 * named by the stubserver.update system property. With the property unset, the server offers a
 * newer version: after the dialog's positive button is pressed, the apk is downloaded and handed
 * to the installer. A description with the same version, or with a two-part version number, must
 * instead let splash go on to Home. The @After step clears the property, so each test starts from
 * the default. nextScreen() skips permission-request intents so that the assertions see the screen
 * splash actually starts.
 */
package cn.net.dalnemex.cpzshandset;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import cn.net.dalnemex.cpzshandset.ui.activity.HomeActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.SplashActivity;

/** SplashActivity's self-update against the stand-in's update XML (stubs/server/update*.xml) and apk. */
@RunWith(RobolectricTestRunner.class)
public class SplashUpdateTest {
    private static stubserver.StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppFlow.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The SD card that the apk is downloaded to. */
    @Before
    public void mountSdCard() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void serveTheNewerVersion() {
        System.clearProperty("stubserver.update");
    }

    /** What splash starts next, past its permission request (which Robolectric records as a started activity too). */
    private static Intent nextScreen() throws InterruptedException {
        Intent next;
        do {
            next = AppFlow.nextStarted();
        } while (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction()));
        return next;
    }

    @Test
    public void aNewerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The dialog appears only after the update description has been fetched, so the test waits
        // for it rather than checking at once.
        assertTrue(AppFlow.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        // The positive button starts the download; the install intent follows once it completes.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent install = nextScreen();
        assertNotNull("no install intent", install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The MIME type Android's package installer accepts for an apk.
        assertEquals("application/vnd.android.package-archive", install.getType());
        // the downloaded apk, read through the manifest's FileProvider (left open: closing a ParcelFileDescriptor
        // under Robolectric needs --add-opens java.base/java.io on JDK 17)
        InputStream apk = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(install.getData());
        // Byte-for-byte equality with the served file shows that the whole download reached
        // storage and is readable through the content URI.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/update.apk")), apk.readAllBytes());
    }

    @Test
    public void theSameVersionGoesOnToHome() throws Exception {
        System.setProperty("stubserver.update", "update-same.xml");
        Robolectric.buildActivity(SplashActivity.class).setup();
        // With an equal version no dialog is shown, and the screen started next is Home.
        assertEquals(HomeActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aTwoPartVersionStillGoesOnToHome() throws Exception {
        java.nio.file.Path xml = Files.createTempFile("update-two-part", ".xml");
        xml.toFile().deleteOnExit();
        // A temporary copy of the served description with the version rewritten from 1.0.1 to 1.1.
        // The property then holds its absolute path instead of a file name.
        Files.writeString(xml, Files.readString(Paths.get("stubs/server/update.xml")).replace("<version>1.0.1<", "<version>1.1<"));
        System.setProperty("stubserver.update", xml.toAbsolutePath().toString());
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = nextScreen();
        // A null here means splash started nothing, for example because comparing the shorter
        // version failed.
        assertNotNull("splash stuck", next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }
}
