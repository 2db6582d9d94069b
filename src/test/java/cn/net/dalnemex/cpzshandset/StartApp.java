/*
 * Runs the app by hand rather than as a check. Unless stubserver.update is already set, it serves
 * the same-version update description, starts the StubServer, follows the launch through to Home,
 * prints the name of every grid operation and saves a 480×800 PNG of Home. The server is stopped
 * in finally even if a step throws. NATIVE graphics mode lets the draw produce real pixels in the
 * bitmap.
 */
package cn.net.dalnemex.cpzshandset;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.ui.activity.HomeActivity;

/**
 * The README's start command (not part of the test run): starts the stand-in server, launches the
 * manifest's launcher activity under Robolectric, lets splash go on to Home, prints the home grid and
 * writes a PNG of the screen to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Keeps a value already set on the command line. Otherwise it falls back to
        // update-same.xml, so splash offers no update and goes on to Home.
        System.setProperty("stubserver.update", System.getProperty("stubserver.update", "update-same.xml"));
        stubserver.StubServer server = AppFlow.startServer();
        try {
            // launchAndFollow yields the intent splash starts for Home, and Home is built from
            // that intent.
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class, AppFlow.launchAndFollow()).setup().get();
            ListAdapter grid = ((GridView) home.findViewById(R.id.gv_main)).getAdapter();
            System.out.println("Home grid:");
            for (int i = 0; i < grid.getCount(); i++) {
                System.out.println("  " + ((HandsetOperation) grid.getItem(i)).getOptionName());
            }
            System.out.println("Screenshot: " + screenshot(home.getWindow().getDecorView(), "home.png"));
        } finally {
            server.stop();
        }
    }

    static String screenshot(View root, String name) throws Exception {
        // Measuring and laying out at exactly 480×800 first gives the views their sizes; without
        // it the draw would have nothing sized to paint.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Written relative to the working directory, so the target folder must already exist or
        // the stream throws.
        File file = new File("target", name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }
}
