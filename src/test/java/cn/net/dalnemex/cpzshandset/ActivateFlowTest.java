/*
 * Robolectric tests that drive the handset app's activation screens end to end: launch, the Home
 * grid, the history list, configuration, product choice and the single or batch scanner, uploading
 * to a StubServer started once for the class. The screens list keeps the ActivityControllers as a
 * hand-built back stack: open pauses the top before building the next, back finishes the top and
 * resumes the one below, and closeFinished tears down anything finished. Results between screens
 * are handed over with receiveResult, because each screen has its own controller. label() hands
 * out fresh label numbers so that tests do not clash on the server.
 */
package cn.net.dalnemex.cpzshandset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.AfterClass;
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

import java.util.ArrayList;
import java.util.List;

import cn.net.dalnemex.cpzshandset.bean.ActivateBean;
import cn.net.dalnemex.cpzshandset.bean.ConfigBean;
import cn.net.dalnemex.cpzshandset.bean.SingleLabelOptionBean;
import cn.net.dalnemex.cpzshandset.bean.UploadBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.db.CommonDBHelper;
import cn.net.dalnemex.cpzshandset.db.dal.common.CommonActivateDal;
import cn.net.dalnemex.cpzshandset.db.dal.kia.KIAActivateDal;
import cn.net.dalnemex.cpzshandset.service.bll.UploadStatusBll;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.ui.activity.InputQRCodeActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.OptionHistoryListStyleActivity;
import cn.net.valsavik.prot.handset.bean.Product;

/** 激活 from the launcher against the stand-in, and the scanner glue on its single-label screen. */
@RunWith(RobolectricTestRunner.class)
public class ActivateFlowTest {
    /**
     * The product every new record picks; uploads are checked by asking the server which product
     * each label got.
     */
    private static final String PRODUCT = "100002";
    /**
     * Started once for the class and shared by all tests.
     */
    private static stubserver.StubServer server;
    /** Label ids (12 digits) no test has used; a label is the id and 4 more digits. */
    private static long nextId = 880000000000L;
    /**
     * ActivityControllers in opening order, with the last one as the top screen; only open, back
     * and closeFinished change it.
     */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    /**
     * Whether the top controller has been resumed, so that open pauses it once and closeFinished
     * pauses it before stopping it.
     */
    private boolean topResumed;

    @BeforeClass
    public static void start() throws Exception {
        server = AppFlow.startServer();
        System.setProperty("stubserver.update", "update-same.xml"); // the installed version: splash goes on to Home
    }

    @AfterClass
    public static void stop() {
        // Cleared so that later test classes in the same JVM do not inherit it.
        System.clearProperty("stubserver.update");
        server.stop();
    }

    /**
     * Each call takes the next id and appends four zeros; the first call returns 8800000000000000
     * and moves nextId on by one.
     */
    private static String label() {
        return (nextId++) + "0000";
    }

    @Test
    public void singleActivationIsUploaded() throws Exception {
        Activity list = history();
        Activity scanner = newRecord(list, R.id.btn_activate_config_single_activate);
        // Three fresh labels, so no earlier test has activated or stored them.
        String[] labels = {label(), label(), label()};
        for (String l : labels) {
            AppFlow.scan(l);
        }
        // The list holds one row at position 0 besides the labels, so three scans give four rows.
        assertEquals(3 + 1, ((ListView) scanner.findViewById(R.id.lv_single_label)).getCount());
        // The title button uploads; the scanner finishes itself on success, which idleUntil waits
        // for.
        scanner.findViewById(R.id.btn_title_more_option).performClick();
        assertTrue(AppFlow.idleUntil(scanner::isFinishing));
        assertEquals("上传数据成功！", ShadowToast.getTextOfLatestToast());
        for (String l : labels) {
            // The server must now link each label to the chosen product.
            assertEquals(PRODUCT, server.productOf(l));
        }
        assertUploaded(3);
        // back() drops the finished scanner and returns the history list, which must be empty once
        // its record is sent.
        assertEquals(0, records(back()));
    }

    @Test
    public void batchActivationIsUploaded() throws Exception {
        Activity scanner = newRecord(history(), R.id.btn_activate_config_batch_activate);
        // Trace: start uses id N, nextId += 8 moves on to N + 9, so end uses N + 9 and the
        // inclusive range holds 10 labels.
        String start = label();
        nextId += 8;
        String end = label();
        // Each button picks which field the next scan fills.
        scanner.findViewById(R.id.btn_batch_scanner_start_label).performClick();
        AppFlow.scan(start);
        scanner.findViewById(R.id.btn_batch_scanner_end_label).performClick();
        AppFlow.scan(end);
        assertEquals("标签数量：10", ((TextView) scanner.findViewById(R.id.tv_scanner_text_identify3)).getText().toString());
        scanner.findViewById(R.id.btn_title_more_option).performClick();
        assertTrue(AppFlow.idleUntil(scanner::isFinishing));
        assertEquals("上传数据成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(PRODUCT, server.productOf(start));
        assertEquals(PRODUCT, server.productOf(end));
        assertUploaded(10);
    }

    /** KIA 批量激活: a record that failed to upload, opened from its list, shows the failure and its error code. */
    @Test
    public void kiaBatchRecordShowsItsFailedUpload() throws Exception {
        // A failed KIA record is written straight to the database without the scanner, with status
        // 1 and error code 10004.
        ActivateBean failed = new ActivateBean();
        failed.setProduct_id("12345678");
        failed.setOption_mode(31);
        failed.setStatus(1);
        failed.setError_code(10004);
        new KIAActivateDal(RuntimeEnvironment.getApplication()).insertActivate(failed);
        // The history list is opened directly in the PI activate mode rather than from Home.
        Activity list = open(new Intent(RuntimeEnvironment.getApplication(), OptionHistoryListStyleActivity.class)
                .putExtra("optionMode", HandsetOperation.OPERATION_PI_ACTIVATE_CONSTANT));
        ((ListView) list.findViewById(R.id.lv_option_his_list_style)).performItemClick(null, 0, 0);
        // Clicking row 0 starts the record's scanner; its status line must show the stored code
        // and the reason text.
        TextView status = open(AppFlow.nextStarted()).findViewById(R.id.tv_scanner_text_identify4);
        assertTrue(status.isShown());
        assertEquals("状态：提交失败  错误码：10004\n原因：存在重复激活的标签", status.getText().toString());
    }

    /** Upload all activates a label; a second record with it is checked (查询) and refused with the server's message. */
    @Test
    public void reactivationIsRefusedWithTheServersMessage() throws Exception {
        // Part one activates a fresh label through the list's upload-all button.
        String label = label();
        newRecord(history(), R.id.btn_activate_config_single_activate);
        AppFlow.scan(label);
        // back() closes the scanner and returns to the list, where the record waits for
        // upload-all.
        Activity list = back();
        list.findViewById(R.id.btn_option_his_list_upload).performClick();
        // Upload-all is done when the list reports no records.
        assertTrue(AppFlow.idleUntil(() -> records(list) == 0));
        assertEquals(PRODUCT, server.productOf(label));
        assertUploaded(1);

        // Part two: a second record with the same label, whose status reads 0 before any check.
        Activity scanner = newRecord(list, R.id.btn_activate_config_single_activate);
        AppFlow.scan(label);
        assertEquals(0, labelStatus(scanner));
        back();
        ListView lv = list.findViewById(R.id.lv_option_his_list_style);
        // The long-click listener is called directly, with no row view, to open the row's action
        // dialog.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
        // The dialog's search button checks the record's labels with the server; the toast marks
        // completion.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_opreate_dialog_search_label).performClick();
        assertTrue(AppFlow.idleUntil(() -> "检测标签信息成功，请在扫码界面中查看详细信息".equals(ShadowToast.getTextOfLatestToast())));
        lv.performItemClick(null, 0, 0);
        scanner = open(AppFlow.nextStarted());
        // After the check the label's status reads 1.
        assertEquals(1, labelStatus(scanner));

        // Uploading the checked record is refused; the status line gets the server's error code
        // 10004 and its reason.
        scanner.findViewById(R.id.btn_title_more_option).performClick();
        TextView status = scanner.findViewById(R.id.tv_scanner_text_identify4);
        assertTrue(AppFlow.idleUntil(() -> status.getText().toString().contains("10004")));
        assertEquals("状态：提交失败  错误码：10004\n原因：存在重复激活的标签", status.getText().toString());
        // Finishing the scanner and then calling back() removes it and returns to the list in one
        // step.
        scanner.finish();
        back();
        // The list row shows the same code and reason in its own format, with the code in
        // parentheses.
        assertEquals("状态：提交失败(错误码：10004)\n原因：存在重复激活的标签",
                ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_activate_his_upload_status)).getText().toString());
    }

    /** A record refused with an error code reads back through the common DAL with its stored creation date. */
    @Test
    public void savedRecordReadsBackItsCreationDateNotItsErrorCode() {
        // Uses the common DAL rather than the KIA one.
        CommonActivateDal dal = new CommonActivateDal(RuntimeEnvironment.getApplication());
        ActivateBean saved = new ActivateBean();
        saved.setProduct_id(PRODUCT);
        saved.setError_code(10004);
        // insertActivate returns the new row id, which both reads below use.
        int id = dal.insertActivate(saved);
        SQLiteDatabase db = new CommonDBHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        // The raw createDate column, read by SQL, is the value the DAL's getter must return.
        String stored = DatabaseUtils.stringForQuery(db, "select createDate from activateInfo where id=?", new String[]{String.valueOf(id)});
        db.close();
        assertEquals(stored, dal.queryActivateBeanById(id).getCreateDate());
    }

    /** The single-label scanner: wrong codes show the code's error; manual entry adds; another unsent record's label is refused. */
    @Test
    public void singleScannerTakesScansAndManualEntryAndRefusesBadCodes() throws Exception {
        Activity list = history();
        Activity scanner = newRecord(list, R.id.btn_activate_config_single_activate);
        ListView labels = scanner.findViewById(R.id.lv_single_label);
        // A 13-character code is refused with the first toast.
        AppFlow.scan("1234567890123");
        assertEquals("您所扫描的不是中国追溯的合法标签！13", ShadowToast.getTextOfLatestToast());
        // A 16-character code containing letters gets the same text without a suffix.
        AppFlow.scan("12345678901234AB");
        assertEquals("您所扫描的不是中国追溯的合法标签！", ShadowToast.getTextOfLatestToast());
        // Neither scan added a row; only the fixed row at position 0 remains.
        assertEquals(1, labels.getCount());

        String typed = label();
        // A long click on the title opens manual entry.
        scanner.findViewById(R.id.tv_title_common).performLongClick();
        Intent input = AppFlow.nextStarted();
        assertEquals(InputQRCodeActivity.class.getName(), input.getComponent().getClassName());
        Activity entry = open(input);
        ((EditText) entry.findViewById(R.id.et_input_label)).setText(typed);
        // Confirming sets the entry screen's result; back() closes it and resumes the scanner.
        entry.findViewById(R.id.btn_title_more_option).performClick();
        back();
        // Each screen has its own controller, so the entry screen's result is handed to the
        // scanner by hand.
        shadowOf(scanner).receiveResult(input, shadowOf(entry).getResultCode(), shadowOf(entry).getResultIntent());
        // The typed label lands at position 1, the first label row.
        assertTrue(AppFlow.idleUntil(() -> labels.getCount() == 2));
        assertEquals(typed, ((SingleLabelOptionBean) labels.getItemAtPosition(1)).getLabel_id());

        // The first record is left unsent, so a new record that scans the same label must hit the
        // duplicate check.
        scanner.finish();
        Activity other = newRecord(back(), R.id.btn_activate_config_single_activate);
        AppFlow.scan(typed);
        // The duplicate dialog names the label, and the new record's list keeps only its fixed
        // row.
        assertEquals("本地已经存在未上传的标签：\n" + typed,
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_tips_content)).getText().toString());
        assertEquals(1, ((ListView) other.findViewById(R.id.lv_single_label)).getCount());
    }

    @Test
    public void emptyProductAndBadRangesAreRefused() throws Exception {
        Activity list = history();
        // No product is chosen before single activate is pressed.
        list.findViewById(R.id.btn_title_more_option).performClick();
        Activity config = open(AppFlow.nextStarted());
        config.findViewById(R.id.btn_activate_config_single_activate).performClick();
        assertEquals("产品信息不能为空！", ShadowToast.getTextOfLatestToast());
        // The refusal keeps the configuration screen open.
        assertFalse(config.isFinishing());
        config.finish();

        Activity scanner = newRecord(back(), R.id.btn_activate_config_batch_activate);
        EditText start = scanner.findViewById(R.id.et_batch_scanner_start_label);
        EditText end = scanner.findViewById(R.id.et_batch_scanner_end_label);
        // Labels are ids plus four digits: start id 123456789012 and end id 123456789011, so end
        // precedes start.
        start.setText("1234567890120000");
        end.setText("1234567890110000");
        assertEquals("结束标签不能小于起始标签", ShadowToast.getTextOfLatestToast());
        // End id 123456839013 gives 123456839013 - 123456789012 + 1 = 50002 labels, over the 50000
        // limit.
        end.setText("1234568390130000");
        assertEquals("批量激活数目不能超过五万条", ShadowToast.getTextOfLatestToast());
        // With a refused range the upload button stays disabled.
        assertFalse(scanner.findViewById(R.id.btn_title_more_option).isEnabled());
    }

    /** Typed 22-digit labels are counted by their blocks; a range of 2^32 blocks is refused, not counted as 1. */
    @Test
    public void longTypedRangesAreCountedOrRefused() throws Exception {
        Activity scanner = newRecord(history(), R.id.btn_activate_config_batch_activate);
        EditText start = scanner.findViewById(R.id.et_batch_scanner_start_label);
        EditText end = scanner.findViewById(R.id.et_batch_scanner_end_label);
        TextView count = scanner.findViewById(R.id.tv_scanner_text_identify3);
        // 22-digit labels are counted by what precedes their last four digits: blocks
        // 100000000000000001 to 100000000000000003 give 3.
        start.setText("1000000000000000010000");
        end.setText("1000000000000000030000");
        assertEquals("标签数量：3", count.getText().toString());
        // Ids 123456789012 and 127751756308 differ by 4294967296 = 2^32, so the count 2^32 + 1
        // would wrap to 1 if cut to 32 bits; it must be refused instead.
        start.setText("1234567890120000");
        end.setText("1277517563080000");
        assertEquals("批量激活数目不能超过五万条", ShadowToast.getTextOfLatestToast());
        // The count shown is held at the limit.
        assertEquals("标签数量：50000", count.getText().toString());
        assertFalse(scanner.findViewById(R.id.btn_title_more_option).isEnabled());
    }

    /** A search that finds nothing keeps the rows shown from the last one, and choosing a row returns its product. */
    @Test
    public void searchRowStaysChoosableAfterASearchThatFindsNothing() throws Exception {
        // The product list is reached from the configuration screen's template choice.
        history().findViewById(R.id.btn_title_more_option).performClick();
        Activity config = open(AppFlow.nextStarted());
        config.findViewById(R.id.btn_activate_config_template_choice).performClick();
        Activity products = open(AppFlow.nextStarted());
        products.findViewById(R.id.btn_title_more_option).performClick();
        // The update button fetches products; the test waits until rows beyond the first appear.
        assertTrue(AppFlow.idleUntil(() -> ((ListView) products.findViewById(R.id.lv_p_list)).getCount() > 1));
        EditText search = products.findViewById(R.id.et_p_list_search_condition);
        // The first search matches PRODUCT and fills the search list; the second, with a 9
        // appended, finds nothing.
        search.setText(PRODUCT);
        search.setText(PRODUCT + "9");
        assertEquals(products.getString(R.string.p_list_search_not_find_tips_str), ShadowToast.getTextOfLatestToast());
        // The search list still holds the first search's row, and clicking it chooses that product
        // and closes the screen.
        ListView found = products.findViewById(R.id.lv_p_list_search);
        found.performItemClick(null, 0, 0);
        assertTrue(products.isFinishing());
        // The chosen product travels back as the choicedProduct serializable extra.
        assertEquals(PRODUCT, ((Product) shadowOf(products).getResultIntent().getSerializableExtra("choicedProduct")).getId());
    }

    /** Launcher → Home → 激活: the history list, with the device id configured as 设置 → 配置设备ID stores it. */
    private Activity history() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the handset's SD card, where the config lives
        // Written before launch so the app starts with that device id.
        new ConfigBll(RuntimeEnvironment.getApplication()).insertConfig(new ConfigBean(0, "358000020"));
        // launchAndFollow returns the first intent the launcher starts.
        Intent next = AppFlow.launchAndFollow();
        // An intent with no component is not a screen, so the loop reads on to the next started
        // one.
        while (next.getComponent() == null) {
            next = AppFlow.nextStarted(); // past the splash's permission request
        }
        Activity home = open(next);
        ((GridView) home.findViewById(R.id.gv_main)).performItemClick(null, 0, 0);
        return open(AppFlow.nextStarted());
    }

    /** 新建 → product chosen from the list after 更新, batch no, producer, date → the single or batch scanner. */
    private Activity newRecord(Activity list, int button) throws Exception {
        // The list's title button opens the configuration screen.
        list.findViewById(R.id.btn_title_more_option).performClick();
        Activity config = open(AppFlow.nextStarted());
        config.findViewById(R.id.btn_activate_config_template_choice).performClick();
        // Kept to pair the product screen's result with the request that started it.
        Intent choose = AppFlow.nextStarted();
        Activity products = open(choose);
        products.findViewById(R.id.btn_title_more_option).performClick();
        ListView lv = products.findViewById(R.id.lv_p_list);
        // Waits for the product fetch to fill rows beyond the first.
        assertTrue(AppFlow.idleUntil(() -> lv.getCount() > 1));
        // The loop clicks each row with PRODUCT's id, not only the first.
        for (int i = 0; i < lv.getCount(); i++) {
            if (PRODUCT.equals(((Product) lv.getItemAtPosition(i)).getId())) {
                lv.performItemClick(null, i, i);
            }
        }
        // back() closes the product screen and resumes the configuration screen before the result
        // is delivered.
        back();
        shadowOf(config).receiveResult(choose, shadowOf(products).getResultCode(), shadowOf(products).getResultIntent());
        ((EditText) config.findViewById(R.id.et_activate_config_custom_common_batch_no)).setText("B-01");
        ((EditText) config.findViewById(R.id.et_activate_config_custom_common_producer)).setText("示例工厂");
        // The date dialog is accepted with the date it shows.
        config.findViewById(R.id.btn_activate_config_chose_time).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // button picks the single or the batch scanner, which opens next.
        config.findViewById(button).performClick();
        return open(AppFlow.nextStarted());
    }

    /** Opens the screen an intent names, pausing the one below as Android does (a paused screen takes no scans). */
    private Activity open(Intent intent) throws Exception {
        // Screens that finished themselves are cleared first, so the right one is paused.
        closeFinished();
        if (topResumed) {
            // Pauses the screen below, as Android does, so it takes no scans.
            screens.get(screens.size() - 1).pause();
        }
        // setup() creates, starts and resumes the new screen; the intent must name a component
        // class.
        screens.add(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup());
        topResumed = true;
        return screens.get(screens.size() - 1).get();
    }

    /** Back: the screen on top (and any other that finished) goes, the one left on top resumes. */
    private Activity back() {
        // Needs a screen below the top; with one screen left, the final get fails on an empty
        // list.
        screens.get(screens.size() - 1).get().finish();
        // Also removes screens that finished themselves, such as a scanner closed after upload; if
        // the top had already finished, back() acts as one step.
        closeFinished();
        topResumed = true;
        // The new top was paused by open, so it is resumed here.
        return screens.get(screens.size() - 1).resume().get();
    }

    private void closeFinished() {
        // Walks from the top down, so removals leave lower indices valid.
        for (int i = screens.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = screens.get(i);
            if (c.get().isFinishing()) {
                // Only the resumed top needs a pause first; the others were paused when they were
                // covered.
                boolean top = i == screens.size() - 1 && topResumed;
                (top ? c.pause() : c).stop().destroy();
                screens.remove(i);
                // Once the resumed top goes, the new top is paused, so the flag drops; a lower
                // finished screen then counts as paused.
                topResumed &= !top;
            }
        }
    }

    private static int records(Activity list) {
        ListView lv = list.findViewById(R.id.lv_option_his_list_style);
        // A single row that is not an ActivateBean is the empty-list row and counts as 0;
        // otherwise every row is a record.
        return lv.getCount() == 1 && !(lv.getItemAtPosition(0) instanceof ActivateBean) ? 0 : lv.getCount();
    }

    private static int labelStatus(Activity scanner) {
        // Position 1 is the first label row, after the fixed row at 0.
        return ((SingleLabelOptionBean) ((ListView) scanner.findViewById(R.id.lv_single_label)).getItemAtPosition(1)).getLabelStatus();
    }

    private static void assertUploaded(int labels) {
        // The last upload-status entry of the past seven days is taken as the latest upload; an
        // empty result throws on get(-1).
        List<UploadBean> done = new UploadStatusBll(RuntimeEnvironment.getApplication()).queryUploadStatusFor7Days();
        UploadBean last = done.get(done.size() - 1);
        // That entry must be an activation upload with the expected label count.
        assertEquals(HandsetOperation.OPERATION_ACTIVATE_CONSTANT.getOption(), last.getOption_type());
        assertEquals(labels, last.getLabel_count());
    }
}
