/*
 * Checks the per-day upload-status page, the jin-liquor record adapter and the device self-test
 * against the StubServer. Before each test, external storage is mounted and device id 358000020 is
 * stored, so screens that read the config find it. The status test seeds an 8-day-old row straight
 * into the uploadStatus table. It then runs activation uploads through SingleLabelScannerActivity,
 * one accepted and one refused, and opens the status page from Home to count what is left. The
 * self-test stops and restarts the shared server partway through, reassigning the static field, so
 * @AfterClass stops the newer instance.
 */
package cn.net.dalnemex.cpzshandset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import cn.net.dalnemex.cpzshandset.bean.ActivateBean;
import cn.net.dalnemex.cpzshandset.bean.ConfigBean;
import cn.net.dalnemex.cpzshandset.bean.JinLiquorUploadBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.db.CommonDBHelper;
import cn.net.dalnemex.cpzshandset.service.bll.ActivateBll;
import cn.net.dalnemex.cpzshandset.service.bll.ProductBll;
import cn.net.dalnemex.cpzshandset.service.bll.UploadStatusBll;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.ui.activity.SingleLabelScannerActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.UploadStatusActivity;
import cn.net.dalnemex.cpzshandset.ui.adapter.JinLiquorUploadStatusAdapter;
import cn.net.valsavik.prot.handset.bean.Product;

/** 提交状态 (the labels each operation submitted per day) and 检测 (the device self-test), from Home's grid. */
@RunWith(RobolectricTestRunner.class)
public class UploadStatusTest {
    private static stubserver.StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppFlow.startServer();
        // Set once after the server starts and never cleared, so it holds for every test in the
        // class.
        System.setProperty("update.url", "http://127.0.0.1:1/"); // no update offered: splash goes on to Home
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void configuredHandset() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the config db is on the SD card
        new ConfigBll(RuntimeEnvironment.getApplication()).insertConfig(new ConfigBean(0, "358000020"));
    }

    @Test
    public void statusListsTodaysSubmittedLabelsAfterASuccessAndAFailure() throws Exception {
        // The helper's database is closed by try-with-resources once the seed row is written.
        try (SQLiteDatabase db = new CommonDBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase()) {
            // SQLite's date('now','localtime','-8 day') dates the row eight local days back; it
            // has status 0 and 5 labels.
            db.execSQL("insert into uploadStatus (option_type,label_count,status,error_code,upload_date) values (?,5,0,0,date('now','localtime','-8 day'))",
                    new Object[]{HandsetOperation.OPERATION_ACTIVATE_CONSTANT.getOption()});
        }
        // Reducing the clock modulo 10^9 leaves at most nine digits, and %09d pads them. For
        // example, 123456 gives 7700012345610000 and 7700012345620000: sixteen digits each, and
        // new on every run.
        long fresh = System.currentTimeMillis() % 1000000000L;
        ActivityController<SingleLabelScannerActivity> ok = upload(String.format("77%09d10000", fresh), String.format("77%09d20000", fresh));
        // On success the scanner finishes itself, so its isFinishing flag is the wait condition.
        assertTrue("the success closes the scanner", AppFlow.idleUntil(ok.get()::isFinishing));
        // Takes the accepted scanner through its full lifecycle before the second scanner is
        // built.
        ok.pause().stop().destroy();
        // This label was already activated in the server's seed data, so the whole upload is
        // refused.
        Activity refused = upload("1000010032223636").get(); // activated already (seed)
        TextView status = refused.findViewById(R.id.tv_scanner_text_identify4);
        assertTrue(AppFlow.idleUntil(() -> status.getText().toString().contains("提交失败")));
        // The status text carries both the server's error code 10004 and its reason on separate
        // lines.
        assertTrue(status.getText().toString(), status.getText().toString().contains("错误码：10004\n原因：存在重复激活的标签"));

        Activity upload = AppFlow.open(clickHome(HandsetOperation.OPERATION_UPLOAD_STATUS_CONSTANT));
        // Only today's row remains: the seeded row is dropped when Home starts, and the refused
        // upload added nothing.
        assertEquals("Home's start dropped the 8-day-old record; the refused one was never counted",
                1, new UploadStatusBll(upload).queryAllUploadStatus("").size());
        ListView list = upload.findViewById(R.id.lv_upload_status);
        assertEquals(1, list.getAdapter().getCount());
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        TextView row = list.getAdapter().getView(0, null, list).findViewById(R.id.tv_content_str);
        // The row lists one line per operation; activation counts the 2 accepted labels.
        assertTrue(row.getText().toString(), Arrays.asList(row.getText().toString().split("\n")).contains("激活：2 个"));
        // The adapter's item is the day itself, formatted yyyy-MM-dd.
        assertEquals(today, list.getAdapter().getItem(0));
    }

    @Test
    public void jinLiquorRecordListShowsTheRowsOfARefresh() throws Exception {
        UploadStatusActivity page = Robolectric.buildActivity(UploadStatusActivity.class).setup().get();
        JinLiquorUploadStatusAdapter adapter = new JinLiquorUploadStatusAdapter(new ArrayList<>());
        // Starting from an empty list; the main looper is idled so the list lays out before data
        // arrives.
        page.setAdapter(adapter); // nothing uploaded yet: the one placeholder row
        shadowOf(Looper.getMainLooper()).idle();
        JinLiquorUploadBean bean = new JinLiquorUploadBean();
        bean.setOutWarehouseNo("1234567890");
        bean.setDealer_name("吉林经销商");
        // The same bean is added twice, so two rows are expected and the placeholder is gone.
        adapter.refreshData(new ArrayList<>(Arrays.asList(bean, bean)));
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = page.findViewById(R.id.lv_upload_status);
        assertEquals(2, list.getCount());
        // The first visible child shows the dealer's name after the 经销商： prefix.
        assertEquals("经销商：吉林经销商", ((TextView) list.getChildAt(0).findViewById(R.id.tv_item_upload_status_4)).getText().toString());
    }

    @Test
    public void selfTestLogsInThroughTheStandInAndEchoesAScan() throws Exception {
        Activity check = AppFlow.open(clickHome(HandsetOperation.OPERATION_INSPECT_CONSTANT));
        TextView info = check.findViewById(R.id.test_showInfo);
        // the outside-site check goes to https://<server.host>/: with the stand-in stopped nothing listens on 443
        server.stop();
        try {
            // This first press runs while the server is down, so the outside-site check must
            // report failure.
            check.findViewById(R.id.test_btn_net).performClick();
            assertTrue(info.getText().toString(), AppFlow.idleUntil(() -> info.getText().toString().contains("百度 连接失败")));
        } finally {
            // started again in the test, where Robolectric has put Conscrypt first, so its HTTPS part takes Conscrypt's TLS
            // too (the JDK's own TLS server fails its handshakes once Conscrypt is first)
            server = stubserver.StubServer.start();
        }
        // with it running, its certificate trusted through javax.net.ssl.trustStore (pom.xml)
        check.findViewById(R.id.test_btn_net).performClick();
        // Both the outside-site check and the check reported as "3" must succeed now that the
        // server is up again.
        assertTrue(info.getText().toString(), AppFlow.idleUntil(() -> info.getText().toString().contains("百度 连接成功")
                && info.getText().toString().contains("3 连接成功")));
        check.findViewById(R.id.test_btn_scan).performClick();
        AppFlow.scan("1000010012345678");
        // The scan is echoed after a counter and the 次扫码: prefix.
        assertTrue(info.getText().toString(), info.getText().toString().contains("次扫码:1000010012345678"));
    }

    /** Starts the app, opens Home and clicks the operation in its grid; the screen it starts. */
    private static Intent clickHome(HandsetOperation operation) throws Exception {
        Activity home = AppFlow.open(AppFlow.launchAndFollow());
        GridView grid = home.findViewById(R.id.gv_main);
        for (int i = 0; i < grid.getCount(); i++) {
            // Grid items are compared by identity with the operation constant, and each match is
            // clicked. If none matches, nothing is clicked and the returned intent is whatever was
            // started before.
            if (grid.getItemAtPosition(i) == operation) {
                grid.performItemClick(null, i, i);
            }
        }
        return AppFlow.nextStarted();
    }

    /** A single-label activation as the activation form stores and hands it to the scanner, its labels scanned and uploaded. */
    private static ActivityController<SingleLabelScannerActivity> upload(String... labels) throws Exception {
        // Product 100001 must exist locally for the activation form's product id to resolve on the
        // scanner screen.
        Product product = new Product();
        product.setId("100001");
        product.setName("示例纯牛奶");
        new ProductBll(RuntimeEnvironment.getApplication()).insertProductList(Collections.singletonList(product));
        ActivateBean bean = new ActivateBean();
        bean.setProduct_id("100001");
        // The id from insertActivate is put back on the bean before it goes into the intent, so
        // the scanner works on the stored record.
        bean.setId(new ActivateBll(RuntimeEnvironment.getApplication()).insertActivate(bean));
        ActivityController<SingleLabelScannerActivity> scanner = Robolectric.buildActivity(SingleLabelScannerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SingleLabelScannerActivity.class)
                        .putExtra("optionMode", HandsetOperation.OPERATION_ACTIVATE_CONSTANT).putExtra("currentActivateBean", bean)).setup();
        for (String label : labels) {
            AppFlow.scan(label);
        }
        // btn_title_more_option is 上传 on the scanner; it sends the scanned labels.
        scanner.get().findViewById(R.id.btn_title_more_option).performClick();
        // The controller is returned so the caller can drive the scanner's lifecycle or read its
        // views.
        return scanner;
    }
}
