package cn.net.dalnemex.cpzshandset;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.net.dalnemex.cpzshandset.service.thread.ThreadPoolManager;

import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/** Shared steps of the app's screen tests: start as Android does, wait for worker threads, scan, follow intents. */
public final class AppFlow {
    private AppFlow() {
    }

    /** Starts the stand-in server on loopback (stubserver.host, 127.0.0.1 unless set) and points the app's settings at it. */
    public static stubserver.StubServer startServer() throws Exception {
        stubserver.StubServer server = stubserver.StubServer.start();
        String host = System.getProperty("stubserver.host", "127.0.0.1");
        System.setProperty("server.host", host);
        System.setProperty("update.url", "http://" + host + ":8081/admin/");
        return server;
    }

    /**
     * Runs the main looper, each time once the app's worker threads are quiet, until the condition holds (worker
     * threads post back to it), at most 20 s. The workers and the screens share the app's open databases, which each
     * query closes, so the screens must not run while a worker does.
     */
    public static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
        ThreadPoolExecutor pool = ThreadPoolManager.getThreadPool();
        int quiet = 0;
        for (long until = System.currentTimeMillis() + 20000; System.currentTimeMillis() < until; Thread.sleep(50)) {
            quiet = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? quiet + 1 : 0;
            if (quiet > 1) {
                shadowOf(Looper.getMainLooper()).idle();
                if (done.getAsBoolean()) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The next activity started by the app (permission requests passed over), waiting for it; null if none within 20 s. */
    public static Intent nextStarted() throws InterruptedException {
        Intent[] next = new Intent[1];
        idleUntil(() -> {
            next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next[0] != null && !"android.content.pm.action.REQUEST_PERMISSIONS".equals(next[0].getAction());
        });
        return next[0];
    }

    /** Starts the manifest's launcher activity as Android does and returns what it starts next. */
    public static Intent launchAndFollow() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        assertEquals(1, found.size());
        main.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        Robolectric.buildActivity(Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class), main).setup();
        return nextStarted();
    }

    /** Opens the screen that an intent names, as the app started it. */
    public static Activity open(Intent intent) throws Exception {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }

    /** A scanned code, as the scanner's broadcast delivers it to the screen in front. */
    public static void scan(String code) {
        Intent intent = new Intent("com.barcode.sendBroadcast");
        intent.putExtra("BARCODE", code);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
