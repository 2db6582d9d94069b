/*
 * Starts the app as Android's launcher does, through the manifest's sole MAIN/LAUNCHER activity,
 * follows what that first screen starts and checks that it is Home. Home is then opened with that
 * same intent and its operation grid is checked: 13 entries, activation first and settings last.
 */
package cn.net.dalnemex.cpzshandset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.ui.activity.HomeActivity;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherReachesHomeWithTheCommonOperations() throws Exception {
        // Update checks go to loopback port 1, where nothing in this test listens, because the
        // first screen runs inside launchAndFollow.
        System.setProperty("update.url", "http://127.0.0.1:1/");
        Intent next = AppFlow.launchAndFollow();
        assertNotNull("splash started nothing", next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // The intent the first screen built is reused, so Home gets the extras it was given.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        ListAdapter grid = ((GridView) home.findViewById(R.id.gv_main)).getAdapter();
        // 13 entries occupy positions 0 to 12, which is why settings is read at 12.
        assertEquals(13, grid.getCount());
        assertEquals(HandsetOperation.OPERATION_ACTIVATE_CONSTANT, grid.getItem(0));
        assertEquals(HandsetOperation.OPERATION_SETTING_CONSTANT, grid.getItem(12));
    }
}
