/*
 * Drives the settings screen reached from Home's grid through Robolectric, against a StubServer
 * that every test in the class shares; it is started once before the tests and stopped once after
 * them. settings() rebuilds Home and follows its grid click into the settings list. typeDeviceId()
 * goes on from there into the device-id screen, so a test can store an id before it asks the
 * server for products or dealers. Results arrive as toasts after asynchronous requests, so the
 * tests wait with AppFlow.idleUntil until the expected text appears. The station test stores and
 * searches rows through the data-access class directly, without any screen.
 */
package cn.net.dalnemex.cpzshandset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.db.dal.yth.YthTrainStationDal;
import cn.net.dalnemex.cpzshandset.ui.activity.HomeActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.ProductDetailListActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.SearchByInputStyleActivity;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.res.TrainStationBean;

/** Home → 设置: 配置设备ID, 更新产品, 更新经销商 against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFlowTest {
    private static stubserver.StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppFlow.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The handset's SD card, where the config database lives (ConfigDbContext). */
    @Before
    public void mountSdCard() {
        // Runs before every test, so each test starts with external storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Home's grid → 设置, then the setting at position (0 设备ID, 1 产品, 2 经销商) is clicked. */
    private static Activity settings() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        GridView grid = home.findViewById(R.id.gv_main);
        // Position 12 is passed as both position and id, so this reaches 设置 only while it sits at
        // index 12 of the home grid.
        grid.performItemClick(null, 12, 12);
        // The grid click only records the started intent, so the next started intent is taken here
        // and opened as the settings screen.
        return AppFlow.open(AppFlow.nextStarted());
    }

    /**
     * The list's item listener receives a null view, with the id equal to the position.
     */
    private static void click(Activity settings, int position) {
        ((ListView) settings.findViewById(R.id.lv_setting)).performItemClick(null, position, position);
    }

    /** 配置设备ID by typing the id and pressing 完成; returns the toast. */
    private static String typeDeviceId(String id) throws Exception {
        Activity settings = settings();
        click(settings, 0);
        Activity config = AppFlow.open(AppFlow.nextStarted());
        ((TextView) config.findViewById(R.id.et_scanner_device_id)).setText(id);
        // On this screen btn_title_more_option is the 完成 button, and the toast it raises is the
        // result returned below.
        config.findViewById(R.id.btn_title_more_option).performClick();
        // The latest toast is whatever was shown last, so if the click raised none, an earlier
        // step's toast would come back here.
        return ShadowToast.getTextOfLatestToast().toString();
    }

    private static boolean toastIs(String text) {
        CharSequence t = ShadowToast.getTextOfLatestToast();
        // Null-safe when no toast has been shown yet, so it can serve directly as an idleUntil
        // condition.
        return t != null && text.equals(t.toString());
    }

    @Test
    public void deviceIdIsStoredByScanOrTypingAndShownOnReopening() throws Exception {
        Activity settings = settings();
        click(settings, 0);
        // Kept so the same screen can be built again later to read back the stored id.
        Intent open = AppFlow.nextStarted();
        Activity config = AppFlow.open(open);
        // The scanned value fills the current-scanner field before anything is stored.
        AppFlow.scan("358000020");
        assertEquals("358000020", ((TextView) config.findViewById(R.id.tv_current_scanner_id)).getText().toString());
        config.findViewById(R.id.btn_title_more_option).performClick();
        assertEquals("设置设备id完成", ShadowToast.getTextOfLatestToast().toString());
        // Pressing 完成 closes the screen. The copy reopened from the same intent then shows the
        // saved id in the device-id field.
        assertTrue(config.isFinishing());
        config = AppFlow.open(open);
        assertEquals("358000020", ((TextView) config.findViewById(R.id.tv_current_device_id)).getText().toString());

        // Three inputs in turn: a letter inside the id is refused, an empty id is refused, and a
        // nine-digit id is accepted. Each call rebuilds Home and settings.
        assertEquals("请输入正确的ID", typeDeviceId("35800a020"));
        assertEquals("设备ID不能为空", typeDeviceId(""));
        assertEquals("设置设备id完成", typeDeviceId("358000131"));
        // Reopening shows the latest accepted id, 358000131, in place of 358000020.
        config = AppFlow.open(open);
        assertEquals("358000131", ((TextView) config.findViewById(R.id.tv_current_device_id)).getText().toString());
    }

    @Test
    public void updatedProductsAreListedInTheProductPicker() throws Exception {
        click(settings(), 1);
        // Requesting products before any id is configured yields this toast and no request.
        assertEquals("当前设备还未配置过手持机id，请先配置手持机的设备id", ShadowToast.getTextOfLatestToast().toString());
        typeDeviceId("358000020");
        click(settings(), 1);
        // The product request completes asynchronously, so the test waits for the success toast
        // before reading the local product table.
        assertTrue(AppFlow.idleUntil(() -> toastIs("请求产品信息成功！")));
        Activity list = Robolectric.buildActivity(ProductDetailListActivity.class).setup().get();
        ListView products = list.findViewById(R.id.lv_p_list);
        // The picker lists the four products the server returned.
        assertEquals(4, products.getAdapter().getCount());
    }

    /** Stations stored in bulk, as the station update stores the server's list, are found by their pinyin initials. */
    @Test
    public void storedStationsAreFoundByTheirPinyinInitials() {
        TrainStationBean station = new TrainStationBean();
        station.setId(1);
        station.setStation("北京西");
        YthTrainStationDal stations = new YthTrainStationDal(RuntimeEnvironment.getApplication());
        stations.insertAllTrainStaion(Collections.singletonList(station));
        // Region "全国" with the initials "bjx" finds the single row named 北京西, so the bulk insert
        // must also have stored its pinyin initials.
        assertEquals(1, stations.searchTrainStationByCondition("全国", "bjx").size());
    }

    @Test
    public void updatedDealersAreFoundInTheDealerSearch() throws Exception {
        // Both device ids must end in the same success toast, so the dealer update is exercised
        // for this id and for 358000020 below.
        typeDeviceId("358001981"); // 车载版: the HTTP dealer API
        click(settings(), 2);
        assertTrue(AppFlow.idleUntil(() -> toastIs("经销商信息更新成功")));
        typeDeviceId("358000020"); // task 20024
        click(settings(), 2);
        assertTrue(AppFlow.idleUntil(() -> toastIs("经销商信息更新成功")));
        // Mode 6 with the dealer-out operation opens the search screen as the dealer picker.
        Intent pick = new Intent().putExtra("optionMode", 6)
                .putExtra("optionModeInOption", HandsetOperation.OPERATION_DEALER_OUT_CONSTANT);
        Activity search = Robolectric.buildActivity(SearchByInputStyleActivity.class, pick).setup().get();
        // With no filter typed, lv_all shows both stored dealers, and typing 天津 narrows lv_search
        // to one.
        assertEquals(2, ((ListView) search.findViewById(R.id.lv_all)).getAdapter().getCount());
        ((TextView) search.findViewById(R.id.et_search_condition)).setText("天津");
        assertEquals(1, ((ListView) search.findViewById(R.id.lv_search)).getAdapter().getCount());
    }

    @Test
    public void anUnknownDeviceIdGetsTheServersRefusal() throws Exception {
        typeDeviceId("358999999");
        click(settings(), 1);
        // The expected text is the refusal message followed by the numeric code constant, with
        // nothing in between.
        assertTrue(AppFlow.idleUntil(() -> toastIs("手持设备编号无效" + SocketCreate.HANDSET_DEVICE_ID_INVALID)));
    }
}
