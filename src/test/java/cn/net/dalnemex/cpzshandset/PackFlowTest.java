/*
 * Drives whole operations through the app's screens, each test starting from the launcher and
 * Home's grid, against a StubServer started once for the class, then asks the server over the
 * label protocol what it recorded. Screens are kept in a stack of Robolectric controllers: go()
 * pauses the front one and pushes the next, and back() destroys finished ones and resumes what
 * remains, because only the resumed screen should get scan broadcasts. Before each test the device
 * id and a product are written where the app reads them, and every direct server session logs in
 * with that same device id and logs out in a finally block.
 */
package cn.net.dalnemex.cpzshandset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;

import cn.net.dalnemex.cpzshandset.bean.ConfigBean;
import cn.net.dalnemex.cpzshandset.common.config.Config;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.service.bll.ProductBll;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.res.Prot20017LabelBean;
import cn.net.valsavik.prot.handset.bean.Product;
import cn.net.valsavik.prot.handset.bean.req.Prot20002ReqBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20017ReqBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20003ReqBean;
import cn.net.valsavik.prot.handset.bean.res.Prot20017ResBean;
import cn.net.valsavik.prot.handset.newProt.Prot20002Activate;
import cn.net.valsavik.prot.handset.newProt.Prot20003Pack;
import cn.net.valsavik.prot.handset.newProt.Prot20017CheckLabelStatus;

/** Production packing, relation activation, pack and unpack, from Home's grid against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PackFlowTest {
    /**
     * Shared by all tests of the class: started before the first and stopped after the last.
     */
    private static stubserver.StubServer server;
    /** The screens opened so far, the front one first (only the front one is resumed and gets scans). */
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();

    @BeforeClass
    public static void startServer() throws Exception {
        // Besides starting the server this sets the server.host and update.url system properties
        // to the server's host.
        server = AppFlow.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The device id as DeviceIdConfigActivity stores it (on the SD card), and the product as the product list's 更新 stores it. */
    @Before
    public void configure() {
        // Must come before insertConfig, since the config database is on external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // 358000020 is the same id that serverCall logs in with, so the app and the test's direct
        // sessions act as one device.
        new ConfigBll(RuntimeEnvironment.getApplication()).insertConfig(new ConfigBean(0, "358000020"));
        Product p = new Product();
        p.setId("100001");
        p.setName("示例纯牛奶");
        p.setNid("P100001");
        new ProductBll(RuntimeEnvironment.getApplication()).insertProductList(Collections.singletonList(p));
    }

    @Test
    public void productionPackIsUploadedAndItsChildrenPackedUnderIt() throws Exception {
        // Returns the package list; the scanner is already in front and gets the scans below.
        Activity packages = productionPackScanner();
        List<String> children = labels("100111", 3);
        // The first scan is the package label, the three after it its children.
        AppFlow.scan("9001110000010000");
        children.forEach(AppFlow::scan);
        // back() leaves the scanner for the package list, which resumes before the upload.
        back();
        upload(packages, R.id.btn_title_more_option);
        // Waits up to 20 s for the uploaded package to leave the list.
        assertTrue(AppFlow.idleUntil(() -> isEmptyList(packages)));
        // The server must list every child, in scan order, in the opt 6 status reply.
        assertEquals(children, ids(status(children, 6).getLabel_double_active()));
        // And the opt 0 reply must not list the package label among those not packaged.
        assertEquals(Collections.emptyList(), ids(status(Collections.singletonList("9001110000010000"), 0).getLabel_not_package()));
    }

    @Test
    public void childScannedTwiceIsRefused() throws Exception {
        productionPackScanner();
        AppFlow.scan("9001120000010000");
        // The same child a second time: the refusal is read from the latest dialog's text view.
        AppFlow.scan("1001120000010000");
        AppFlow.scan("1001120000010000");
        assertEquals("抱歉，该标签已经存在于本地列表中，不能再存在于本单中", dialogText());
    }

    /** A typed pack count too long for an int is refused with the range message, like any count over 2000. */
    @Test
    public void overlongPackCountIsRefused() throws Exception {
        // 99999999999 is above Integer.MAX_VALUE, 2147483647.
        Activity config = newRecord(HandsetOperation.OPERATION_ACTIVATE_WITH_PACK_CONSTANT);
        ((EditText) config.findViewById(R.id.et_pack_count)).setText("99999999999");
        click(config, R.id.btn_activate_config_single_activate);
        assertEquals("预设数量必须为大于0，并且小于2000的数字", ShadowToast.getTextOfLatestToast());
        // The form must not have finished itself, so the user stays on it.
        assertFalse(config.isFinishing());
    }

    @Test
    public void relationPairAndRangeAreUploaded() throws Exception {
        Activity config = newRecord(HandsetOperation.OPERATION_ACTIVATE_WITH_RELATION_CONSTANT);
        // Opens the single-label scanner for the relation record.
        click(config, R.id.btn_activate_config_single_activate);
        Activity scanner = go(next());
        List<String> pair = labels("100121", 2);
        pair.forEach(AppFlow::scan);
        upload(scanner, R.id.btn_title_more_option);
        // The pair is uploaded from the scanner itself; success is seen as the toast text.
        assertTrue(AppFlow.idleUntil(() -> "上传数据成功！".equals(ShadowToast.getTextOfLatestToast())));
        // back() drops the scanner and any finished screen below it, so the history list is
        // expected in front.
        back();
        Activity list = screens.peek().get();
        // null reuses that list instead of relaunching, so both records end up in one history.
        config = newRecord(null);
        click(config, R.id.btn_activate_config_batch_activate);
        Activity batch = go(next());
        // Each end of the range is set by pressing its button and then scanning: serials 1 to 4
        // give labels("100122", 4).
        click(batch, R.id.btn_batch_scanner_start_label);
        AppFlow.scan("1001220000010000");
        click(batch, R.id.btn_batch_scanner_end_label);
        AppFlow.scan("1001220000040000");
        click(batch, R.id.btn_batch_scanner_complete);
        back();
        upload(list, R.id.btn_option_his_list_upload); // 全部上传
        // Waits until both records have left the history list.
        assertTrue(AppFlow.idleUntil(() -> isEmptyList(list)));
        List<String> all = new ArrayList<>(pair);
        all.addAll(labels("100122", 4));
        // The opt 6... rather the opt 8 reply must hold six labels: the pair first, then the four
        // of the range.
        assertEquals(all, ids(status(all, 8).getLabel_double_active()));
    }

    @Test
    public void packageRelationRecordIsUploadedByUploadAll() throws Exception {
        Activity config = newRecord(HandsetOperation.OPERATION_ACTIVATE_WITH_RELATION_CONSTANT);
        // Package-relation activation; the pair is not uploaded from the scanner but left to the
        // list's upload-all.
        click(config, R.id.btn_activate_config_with_package_relation_activate);
        go(next());
        List<String> pair = labels("100161", 2);
        pair.forEach(AppFlow::scan);
        back();
        Activity list = screens.peek().get();
        upload(list, R.id.btn_option_his_list_upload); // 全部上传
        assertTrue(AppFlow.idleUntil(() -> isEmptyList(list)));
        assertEquals(pair, ids(status(pair, 8).getLabel_double_active()));
    }

    @Test
    public void relationBatchRangeOutsideIntOrLongIsCountedAndChecked() throws Exception {
        Activity config = newRecord(HandsetOperation.OPERATION_ACTIVATE_WITH_RELATION_CONSTANT);
        click(config, R.id.btn_activate_config_batch_activate);
        Activity batch = go(next());
        click(batch, R.id.btn_batch_scanner_start_label);
        AppFlow.scan("1001710000010000");
        click(batch, R.id.btn_batch_scanner_end_label);
        AppFlow.scan("1044659672980000"); // 2^32 + 1 more than the start
        // A range whose serial digits differ by 2^32 + 1 holds 2^32 + 2 labels, which as an int
        // would wrap to 2; the test pins the shown count at 7000 and requires complete to stay
        // disabled.
        assertEquals("标签数量：7000", ((TextView) batch.findViewById(R.id.tv_scanner_text_identify3)).getText().toString());
        assertFalse(batch.findViewById(R.id.btn_batch_scanner_complete).isEnabled());
        ((EditText) batch.findViewById(R.id.et_batch_scanner_start_label)).setText("1001710000020000000000");
        ((EditText) batch.findViewById(R.id.et_batch_scanner_end_label)).setText("1001710000020000010000");
        // Typed 22-digit labels exceed a long's 19 digits; without the four trailing zeros they
        // differ by one, and the count includes both ends, giving 2.
        assertEquals("标签数量：2", ((TextView) batch.findViewById(R.id.tv_scanner_text_identify3)).getText().toString());
    }

    @Test
    public void packCountBeyondIntIsRefused() throws Exception {
        // Pack's history list; its 新建 button opens the pack config form.
        click(home(HandsetOperation.OPERATION_PACK_CONSTANT), R.id.btn_title_more_option);
        Activity config = go(next());
        ((EditText) config.findViewById(R.id.et_pack_count)).setText("99999999999");
        click(config, R.id.btn_patch_config_single);
        // The pack form refuses the same overlong count with its own maximum message.
        assertEquals("抱歉，打包的预设数量不能超过2000", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void packIsUploaded() throws Exception {
        List<String> children = labels("100131", 3);
        // Activated on the server directly first, so the app's pack upload has activated children.
        activate(children);
        Activity packages = packScanner();
        AppFlow.scan("9001310000010000");
        children.forEach(AppFlow::scan);
        back();
        upload(packages, R.id.btn_title_more_option);
        assertTrue(AppFlow.idleUntil(() -> isEmptyList(packages)));
        assertEquals(children, ids(status(children, 6).getLabel_double_active()));
    }

    @Test
    public void packWithNeverActivatedChildShowsTheRefusal() throws Exception {
        List<String> children = labels("100141", 2);
        // Only the first child is activated on the server; the second never is.
        activate(children.subList(0, 1));
        Activity packages = packScanner();
        AppFlow.scan("9001410000010000");
        children.forEach(AppFlow::scan);
        back();
        upload(packages, R.id.btn_title_more_option);
        // The refusal shows as a result code in the first row's status text, and the row stays in
        // the list.
        assertTrue(AppFlow.idleUntil(() -> rowText(packages.findViewById(R.id.lv_option_his_list_style), R.id.tv_pack_his_status).contains("10008")));
        // After the refusal no child is listed in the opt 6 reply.
        assertEquals(Collections.emptyList(), ids(status(children, 6).getLabel_double_active()));
    }

    @Test
    public void unpackReleasesTheChildrenAndRefusesAnUnknownPackage() throws Exception {
        List<String> children = labels("100151", 2);
        activate(children);
        // Packs the children on the server directly under 9001510000010000, so the unpack screen
        // has a known package to release.
        serverCall(s -> {
            Prot20003ReqBean req = new Prot20003ReqBean();
            req.setPackage_id("9001510000010000");
            req.setSingle(children);
            Prot20003Pack pack = new Prot20003Pack();
            pack.submitPackInfo(s, req);
            assertEquals(0, pack.getResBean().getResult());
        });
        Activity unpack = home(HandsetOperation.OPERATION_UNPACK_CONSTANT);
        AppFlow.scan("9001510000010000");
        // A package label the server has never seen.
        AppFlow.scan("9001520000010000");
        upload(unpack, R.id.btn_title_more_option);
        assertTrue(AppFlow.idleUntil(() -> "所有拆包数据提交完成".equals(ShadowToast.getTextOfLatestToast())));
        ListView list = unpack.findViewById(R.id.lv_unpack_scanner);
        // Only one row is left, and its status carries the refusal code.
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(rowText(list, R.id.tv_unpack_his_status).contains("10011"));
        // The children are released: the opt 6 reply lists none of them.
        assertEquals(Collections.emptyList(), ids(status(children, 6).getLabel_double_active()));
    }

    // ---- steps ----

    /** Home → the operation's history list → 新建 → its config screen, with the product chosen and a date set. */
    private Activity newRecord(HandsetOperation operation) throws Exception {
        // null means the front screen already is the history list, as after back() in
        // relationPairAndRangeAreUploaded.
        Activity list = operation == null ? screens.peek().get() : home(operation);
        click(list, R.id.btn_title_more_option);
        // next() waits for the config intent; go() pauses the list and opens the form.
        Intent configIntent = next();
        Activity config = go(configIntent);
        click(config, R.id.btn_activate_config_template_choice);
        Intent pickIntent = next();
        Activity picker = go(pickIntent);
        ListView products = picker.findViewById(R.id.lv_p_list);
        // Picks the product in the picker's first row.
        products.performItemClick(null, 0, 0);
        // back() pops the picker, along with any finished screen, and resumes the config form.
        back();
        // The picker's result code and intent are handed to the form by hand, matched by the
        // intent that started the picker.
        shadowOf(config).receiveResult(pickIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The date dialog's positive button accepts its preset date; idle then runs what the click
        // posted.
        click(config, R.id.btn_activate_config_chose_time);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return config;
    }

    /** Home → 生产打包 → 新建 with 3 a package → its package list → 去打包: returns the list, the scanner is in front. */
    private Activity productionPackScanner() throws Exception {
        Activity config = newRecord(HandsetOperation.OPERATION_ACTIVATE_WITH_PACK_CONSTANT);
        ((EditText) config.findViewById(R.id.et_pack_count)).setText("3");
        click(config, R.id.btn_activate_config_single_activate);
        // The config form opens the package list; packScanner then opens the scanner from it.
        return packScanner(go(next()));
    }

    /** Home → 打包 → 新建 with 3 a package → its package list → 去打包: returns the list, the scanner is in front. */
    private Activity packScanner() throws Exception {
        click(home(HandsetOperation.OPERATION_PACK_CONSTANT), R.id.btn_title_more_option);
        Activity config = go(next());
        ((EditText) config.findViewById(R.id.et_pack_count)).setText("3");
        click(config, R.id.btn_patch_config_single);
        return packScanner(go(next()));
    }

    private Activity packScanner(Activity packages) throws Exception {
        // The package list stays on the stack, paused, below the scanner that this opens.
        click(packages, R.id.btn_option_his_list_upload); // 去打包
        go(next());
        return packages;
    }

    /** Starts the app from its launcher and clicks the operation on Home's grid; returns the screen it opens. */
    private Activity home(HandsetOperation operation) throws Exception {
        // Written before launch, so the first screen reads auto update as off.
        RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit().putBoolean(Config.isAutoUpdate, false).commit();
        Intent home = AppFlow.launchAndFollow();
        // When the launcher's first start has no component, the next explicit start is taken as
        // Home.
        GridView grid = go(home.getComponent() == null ? next() : home).findViewById(R.id.gv_main);
        // Items are compared by identity with the operation, and each matching cell is clicked; if
        // none matches, no click happens, next() returns null after its wait and go() fails.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (grid.getAdapter().getItem(i) == operation) {
                grid.performItemClick(null, i, i);
            }
        }
        return go(next());
    }

    /** The next screen the app started, past the splash's permission request. */
    private static Intent next() throws Exception {
        // Intents without a component, such as permission requests, are skipped; a null from a 20
        // s wait ends the loop.
        Intent i;
        do {
            i = AppFlow.nextStarted();
        } while (i != null && i.getComponent() == null);
        return i;
    }

    private Activity go(Intent intent) throws Exception {
        assertNotNull("nothing started", intent);
        // The front screen is paused so only the new one is resumed; setup() takes the new screen
        // through create, start and resume.
        if (!screens.isEmpty()) {
            screens.peek().pause();
        }
        ActivityController<? extends Activity> c = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        screens.push(c);
        return c.get();
    }

    /** Leaves the front screen (it finished itself or the user went back) for the first unfinished one below. */
    private void back() {
        // Pops and destroys the front screen, then keeps popping while the next one has finished
        // itself; an unfinished screen must remain below, since peek() on an empty deque returns
        // null.
        do {
            screens.pop().pause().stop().destroy();
        } while (screens.peek().get().isFinishing());
        screens.peek().resume();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Runs what the click posted to the main looper, such as a started activity or a toast.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Presses an upload button and lets the app's worker thread finish before the main looper runs again: the
     * screen's list adapter and the worker share one DAL, whose methods close its database as they end.
     */
    private static void upload(Activity a, int id) throws Exception {
        a.findViewById(id).performClick();
        // An always-true condition makes idleUntil return after two quiet checks of the workers 50
        // ms apart and one looper run, or after 20 s.
        AppFlow.idleUntil(() -> true);
    }

    /** The list adapters show one "no data" row when empty. */
    private static boolean isEmptyList(Activity a) {
        ListView list = a.findViewById(R.id.lv_option_his_list_style);
        // Row 0 holds the no-data tips view only when the list is empty.
        return list.getAdapter().getView(0, null, list).findViewById(R.id.tv_no_data_tips) != null;
    }

    private static String rowText(ListView list, int id) {
        TextView t = list.getAdapter().getView(0, null, list).findViewById(id);
        // A row without that view, such as the no-data row, reads as empty text.
        return t == null ? "" : t.getText().toString();
    }

    private static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_tips_content)).getText().toString();
    }

    /** n fresh 16-digit labels whose first 12 digits (the server's id) start with prefix. */
    private static List<String> labels(String prefix, int n) {
        List<String> out = new ArrayList<>();
        for (int i = 1; i <= n; i++) {
            // For example prefix 100111 and n 3 give 1001110000010000, 1001110000020000 and
            // 1001110000030000: six prefix digits, a six-digit serial from 1, and four zeros.
            out.add(String.format("%s%06d0000", prefix, i));
        }
        return out;
    }

    private static List<String> ids(List<Prot20017LabelBean> beans) {
        List<String> out = new ArrayList<>();
        // A reply without that list counts as no labels.
        if (beans != null) {
            beans.forEach(b -> out.add(b.getLabel_id()));
        }
        return out;
    }

    private interface Call {
        void run(SocketCreate s) throws Exception;
    }

    /** One protocol session of the configured device with the stand-in. */
    private static void serverCall(Call call) throws Exception {
        SocketCreate s = new SocketCreate(Config.ip, Config.port, "");
        try {
            // Logs in with the device id that configure() stores; the login must succeed before
            // call runs.
            s.createLoginCpzsHandset(358000020L);
            assertTrue(s.isResult());
            call.run(s);
        } finally {
            // Logout runs in finally, even when the login check or call fails.
            new Prot02Logout().dealLogout(s);
        }
    }

    private static void activate(List<String> labels) throws Exception {
        serverCall(s -> {
            Prot20002ReqBean req = new Prot20002ReqBean();
            req.setProduct_id("100001");
            // Activates the labels under product 100001, the product configure() stores.
            req.setSingle(labels);
            Prot20002Activate act = new Prot20002Activate();
            act.submitActivateInfo(s, req);
            assertEquals(0, act.getResBean().getResult());
        });
    }

    private static Prot20017ResBean status(List<String> labels, int opt) throws Exception {
        // The check object is made outside the session so its reply is still there after logout
        // and can be returned.
        Prot20017CheckLabelStatus check = new Prot20017CheckLabelStatus();
        Prot20017ReqBean req = new Prot20017ReqBean();
        req.setLabels(labels);
        req.setOpt(opt);
        serverCall(s -> check.checkLabel(s, req));
        return check.getResBean();
    }
}
