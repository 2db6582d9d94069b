/*
 * Walks each warehouse operation from Home through its history list, config screen and label
 * scanner, then uploads and asks the StubServer where every label ended up. Screens live on a
 * per-test stack of ActivityControllers. next() builds the screen the app last started on top of
 * the stack and pauses the one below. back() finishes the front screen and resumes the one
 * beneath. closeFinished() pops every screen that has finished. fromHome() stores the device id,
 * turns off splash's update check and builds Home only while the stack is empty, so later calls in
 * the same test reuse Home. Labels are activated on the server directly through protocol calls,
 * and each test uses its own label prefix so tests never share labels on the shared server.
 */
package cn.net.dalnemex.cpzshandset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.function.BooleanSupplier;

import cn.net.dalnemex.cpzshandset.bean.ConfigBean;
import cn.net.dalnemex.cpzshandset.bean.SaleBean;
import cn.net.dalnemex.cpzshandset.bean.WarehouseBean;
import cn.net.dalnemex.cpzshandset.common.config.Config;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.req.Prot20002ReqBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20005ReqBean;
import cn.net.valsavik.prot.handset.newProt.Prot20002Activate;
import cn.net.valsavik.prot.handset.newProt.Prot20005LabelOption;

/** Home → 入库 / 出库 / 返库 / 销售 / 经销商出库: records keep their labels and are uploaded to the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WarehouseFlowTest {
    /**
     * The same id is stored as the handset's configured device and used to log in for the direct
     * protocol calls, so both sides act as one device.
     */
    private static final long DEVICE = 358000020L;
    private static stubserver.StubServer server;
    /** The screens, front first: each is paused while another is over it. */
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppFlow.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void inWarehouse() throws Exception {
        Activity list = newRecord(HandsetOperation.OPERATION_IN_WAREHOUSE_CONSTANT);
        // The in-warehouse config screen needs no input; its 完成 starts the scanner.
        next().findViewById(R.id.btn_title_more_option).performClick(); // 完成
        // Labels must be activated on the server before they can go into the warehouse.
        String[] labels = activated(false, "2001000000011234", "2001000000021234");
        scanAndBack(labels);
        upload(list, WarehouseBean.class);
        assertAt("in", labels);
    }

    @Test
    public void outWarehouseToAChosenArea() throws Exception {
        Activity list = newRecord(HandsetOperation.OPERATION_OUT_WAREHOUSE_CONSTANT);
        Activity config = next();
        chooseArea(config, "广东省", "广州市", "天河区");
        // The chosen names are shown joined by a middle dot, in province, city, area order.
        assertEquals("广东省·广州市·天河区", texts(config.findViewById(R.id.tv_sale_config_sale_area)));
        config.findViewById(R.id.btn_title_more_option).performClick();
        String[] labels = activated(false, "2002000000011234", "2002000000021234");
        scanAndBack(labels);
        // The new record's row repeats the area chosen on the config screen.
        assertTrue(row(list), row(list).contains("销售区域：广东省·广州市·天河区"));
        upload(list, WarehouseBean.class);
        assertAt("out", labels);
    }

    @Test
    public void backWarehouse() throws Exception {
        Activity list = newRecord(HandsetOperation.OPERATION_BACK_WAREHOUSE_CONSTANT);
        next().findViewById(R.id.btn_title_more_option).performClick();
        // Returning to the warehouse needs labels that have already left it, so they are also
        // moved out on the server.
        String[] labels = activated(true, "2003000000011234", "2003000000021234");
        scanAndBack(labels);
        upload(list, WarehouseBean.class);
        assertAt("back", labels);
    }

    @Test
    public void sale() throws Exception {
        Activity list = newRecord(HandsetOperation.OPERATION_SALE_CONSTANT);
        Activity config = next();
        chooseArea(config, "北京市", "北京市", "朝阳区");
        config.findViewById(R.id.btn_title_more_option).performClick();
        String[] labels = activated(false, "2004000000011234", "2004000000021234");
        scanAndBack(labels);
        // When the city has the same name as the province, the row shows the name once: 北京市·朝阳区,
        // not 北京市·北京市·朝阳区.
        assertTrue(row(list), row(list).contains("销售区域：北京市·朝阳区"));
        upload(list, SaleBean.class);
        assertAt("sold", labels);
    }

    @Test
    public void dealerOutSingleLabels() throws Exception {
        Activity list = dealerOutConfig(R.id.btn_out_warehouse_custom_single_label);
        String[] labels = activated(false, "2005000000011234", "2005000000021234");
        scanAndBack(labels);
        // The row names the dealer picked first in dealerOutRecord.
        assertTrue(row(list), row(list).contains("经  销  商：北京示例商贸"));
        upload(list, SaleBean.class);
        assertAt("out", labels);
    }

    @Test
    public void dealerOutBatch() throws Exception {
        dealerOutConfig(R.id.btn_out_warehouse_custom_tray_label);
        Activity batch = next();
        activated(false, "2006000000011234", "2006000000021234", "2006000000031234");
        // The start and end buttons each set which field the next scan fills, so the two scans
        // mark the range's ends.
        batch.findViewById(R.id.btn_batch_scanner_start_label).performClick();
        AppFlow.scan("2006000000011234");
        batch.findViewById(R.id.btn_batch_scanner_end_label).performClick();
        AppFlow.scan("2006000000031234");
        batch.findViewById(R.id.btn_title_more_option).performClick(); // 上传
        // A successful batch upload finishes the batch screen, which ends the wait.
        settle(batch::isFinishing);
        assertEquals("上传数据成功！", ShadowToast.getTextOfLatestToast());
        // Only the middle label, 2006000000021234, was never scanned; its "out" status shows the
        // range was expanded from its two ends.
        assertAt("out", "2006000000021234"); // inside the range
    }

    @Test
    public void neverActivatedLabelIsRefused() throws Exception {
        Activity list = newRecord(HandsetOperation.OPERATION_IN_WAREHOUSE_CONSTANT);
        next().findViewById(R.id.btn_title_more_option).performClick();
        // One activated label and one never activated: the server refuses the whole record.
        scanAndBack(activated(false, "2007000000011234")[0], "2007000000021234");
        list.findViewById(R.id.btn_option_his_list_upload).performClick();
        ListView lv = list.findViewById(R.id.lv_option_his_list_style);
        // The record's status leaves 0 once the server's answer has been stored.
        settle(() -> ((WarehouseBean) lv.getAdapter().getItem(0)).getStatus() != 0);
        assertTrue(row(list), row(list).contains("提交失败(错误码:10011)"));
        // The refused record moved nothing, so the accepted label is still only activated.
        assertAt("activated", "2007000000011234");
    }

    /** 经销商出库: a plan number past int gets the range message; 22-digit labels typed as the batch range are counted. */
    @Test
    public void dealerOutTakesLongNumbers() throws Exception {
        dealerOutRecord();
        Activity config = screens.peek().get();
        ((EditText) config.findViewById(R.id.et_warehouse_custom_num)).setText("99999999999");
        config.findViewById(R.id.btn_out_warehouse_custom_tray_label).performClick();
        // 99999999999 does not fit in an int, yet the same range message appears as for any plan
        // outside 1 to 1999.
        assertEquals("计划数量必须大于0，并且小于2000", ShadowToast.getTextOfLatestToast());
        ((EditText) config.findViewById(R.id.et_warehouse_custom_num)).setText("2");
        config.findViewById(R.id.btn_out_warehouse_custom_tray_label).performClick();
        Activity batch = next();
        ((EditText) batch.findViewById(R.id.et_batch_scanner_start_label)).setText("2009000000000000011234");
        ((EditText) batch.findViewById(R.id.et_batch_scanner_end_label)).setText("2009000000000000031234");
        // The start and end labels differ only in the digits 01 and 03 before the trailing 1234,
        // so the range counts 3 labels, even at 22 digits.
        assertEquals("标签数量：3", texts(batch.findViewById(R.id.tv_scanner_text_identify3)));
    }

    /** 入库 / 出库 / 返库: a refused record shows its failure on the scanner until its last label is deleted. */
    @Test
    public void deletingTheLastLabelOfARefusedRecordShowsItNotSubmitted() throws Exception {
        refusedThenEmptied(HandsetOperation.OPERATION_IN_WAREHOUSE_CONSTANT, "2008000000011234");
        refusedThenEmptied(HandsetOperation.OPERATION_OUT_WAREHOUSE_CONSTANT, "2008000000021234");
        refusedThenEmptied(HandsetOperation.OPERATION_BACK_WAREHOUSE_CONSTANT, "2008000000031234");
    }

    private void refusedThenEmptied(HandsetOperation operation, String neverActivated) throws Exception {
        Activity list = newRecord(operation);
        Activity config = next();
        // Only the out-warehouse config requires a sales area before it can be completed.
        if (operation == HandsetOperation.OPERATION_OUT_WAREHOUSE_CONSTANT) {
            chooseArea(config, "广东省", "广州市", "天河区");
        }
        config.findViewById(R.id.btn_title_more_option).performClick();
        scanAndBack(neverActivated);
        list.findViewById(R.id.btn_option_his_list_upload).performClick();
        ListView lv = list.findViewById(R.id.lv_option_his_list_style);
        settle(() -> ((WarehouseBean) lv.getAdapter().getItem(0)).getStatus() != 0);
        // Tapping the refused record reopens its scanner with the stored labels.
        lv.performItemClick(null, 0, 0);
        Activity scanner = next();
        TextView status = scanner.findViewById(R.id.tv_scanner_text_identify4);
        assertTrue(status.getText().toString(), status.getText().toString().startsWith("状        态：提交失败"));
        ((ListView) scanner.findViewById(R.id.lv_single_label)).performItemClick(null, 1, 1); // row 0 is the header
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_tips_sure).performClick();
        // Once the last label is deleted and the dialog confirmed, the status falls back to not
        // submitted.
        assertEquals("状        态：未提交", status.getText().toString());
        // Two backs close the scanner and then the list, leaving Home in front for the next
        // operation on the same stack.
        back();
        back();
    }

    /** Labels activated on the stand-in (product 100001), and then moved out of the warehouse there if asked. */
    private static String[] activated(boolean out, String... labels) throws Exception {
        // Connects to the same address and port the app uses, so these labels land on the server
        // under test.
        SocketCreate socket = new SocketCreate(Config.ip, Config.port, "");
        socket.createLoginCpzsHandset(DEVICE);
        Prot20002ReqBean activate = new Prot20002ReqBean();
        activate.setProduct_id("100001");
        activate.setSingle(Arrays.asList(labels));
        Prot20002Activate prot = new Prot20002Activate();
        prot.submitActivateInfo(socket, activate);
        // A result of 0 is the server's acceptance; any other value fails the test before
        // scanning.
        assertEquals(0, prot.getResBean().getResult());
        if (out) {
            Prot20005ReqBean move = new Prot20005ReqBean();
            move.setLabels(Arrays.asList(labels));
            move.setOpt(1);
            Prot20005LabelOption option = new Prot20005LabelOption();
            // Sent on the same logged-in socket as the activation.
            option.submitLabelOptionInfo(socket, move);
            assertEquals(0, option.getResBean().getResult());
        }
        socket.getSocket().close();
        return labels;
    }

    private static void assertAt(String place, String... labels) {
        for (String l : labels) {
            // The label is the assertion message, so a failure names the label that ended up in
            // the wrong place.
            assertEquals(l, place, server.statusOf(l));
        }
    }

    /** With the device id configured (as DeviceIdConfigActivity stores it), starts the app and taps the operation on Home. */
    private Activity fromHome(HandsetOperation operation) throws Exception {
        // Only the first call in a test builds Home; later calls click on the Home already at the
        // bottom of the stack.
        if (screens.isEmpty()) {
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the handset's SD card, where the config lives
            new ConfigBll(RuntimeEnvironment.getApplication()).insertConfig(new ConfigBean(0, String.valueOf(DEVICE)));
            // splash's own preference: no update check, straight on to Home
            RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit().putBoolean(Config.isAutoUpdate, false).commit();
            Intent home = AppFlow.launchAndFollow();
            // The activity class is resolved from the intent's component, so whatever screen
            // splash hands on to is the one built.
            screens.push(Robolectric.buildActivity(Class.forName(home.getComponent().getClassName()).asSubclass(Activity.class), home).setup());
        }
        GridView grid = screens.peek().get().findViewById(R.id.gv_main);
        for (int i = 0; i < grid.getCount(); i++) {
            if (grid.getItemAtPosition(i) == operation) {
                // Each grid item equal by identity to the operation is clicked. If none matches,
                // next() fails its "nothing started" assertion.
                grid.performItemClick(null, i, i);
            }
        }
        return next();
    }

    /** Home → the operation's history list → 新增; returns the list. */
    private Activity newRecord(HandsetOperation operation) throws Exception {
        Activity list = fromHome(operation);
        // btn_title_more_option is 新增 on the history list; it starts the operation's config
        // screen.
        list.findViewById(R.id.btn_title_more_option).performClick();
        return list;
    }

    /** 更新经销商 in the settings, then a new 经销商出库 record for the first dealer, 2 planned, opened with the given button. */
    private Activity dealerOutConfig(int button) throws Exception {
        Activity list = dealerOutRecord();
        Activity config = screens.peek().get();
        ((EditText) config.findViewById(R.id.et_warehouse_custom_num)).setText("2");
        config.findViewById(button).performClick();
        return list;
    }

    /** 更新经销商 in the settings, then a new 经销商出库 record for the first dealer; returns the list, its config screen in front. */
    private Activity dealerOutRecord() throws Exception {
        ListView settings = fromHome(HandsetOperation.OPERATION_SETTING_CONSTANT).findViewById(R.id.lv_setting);
        // The last settings row is 更新经销商.
        settings.performItemClick(null, settings.getCount() - 1, 0);
        settle(() -> "经销商信息更新成功".equals(ShadowToast.getTextOfLatestToast()));
        // Leaves settings so Home is in front again for newRecord.
        back();
        Activity list = newRecord(HandsetOperation.OPERATION_DEALER_OUT_CONSTANT);
        Activity config = next();
        // On the dealer-out config screen this button opens the dealer search instead of an area
        // dialog.
        config.findViewById(R.id.btn_sale_config_sale_area_choice).performClick();
        Activity search = next();
        ListView dealers = search.findViewById(R.id.lv_all);
        // Picking a dealer sets the search screen's result and finishes it.
        dealers.performItemClick(null, 0, 0); // finishes with the dealer
        back();
        // Robolectric does not deliver results between screens built separately. The request
        // intent and the search screen's result code and intent are handed to the config screen,
        // so it handles the pick as its activity result.
        shadowOf(config).receiveResult(shadowOf(config).getNextStartedActivityForResult().intent,
                shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        // texts() joins the row's visible parts with newlines: the label, the dealer's name and
        // the button text.
        assertEquals("经  销  商：\n北京示例商贸\n选择", texts(config.findViewById(R.id.lin_sale_area))); // label and dealer in one row
        return list;
    }

    /** Opens the screen the app started last, over the one in front (closing those that finished). */
    private Activity next() throws Exception {
        Intent intent = AppFlow.nextStarted();
        assertNotNull("nothing started", intent);
        // Screens that have already finished are popped first, so the one that gets paused is the
        // live screen below the new one.
        closeFinished();
        screens.peek().pause();
        screens.push(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup());
        return screens.peek().get();
    }

    /** The back key: the screen in front closes and the one below comes back. */
    private void back() {
        // The front screen finishes itself; closeFinished then pops it along with any others that
        // have finished.
        screens.peek().get().finish();
        closeFinished();
        screens.peek().resume();
    }

    private void closeFinished() {
        // The bottom screen must never be finishing: on an empty deque peek returns null, and this
        // loop would throw.
        while (screens.peek().get().isFinishing()) {
            screens.pop().pause().stop().destroy();
        }
    }

    /** On the scanner screen in front: scans the labels, then goes back to the list. */
    private void scanAndBack(String... labels) throws Exception {
        // Opens the scanner that the config screen's 完成 started.
        next();
        for (String l : labels) {
            AppFlow.scan(l);
        }
        back();
    }

    /** In the area dialog of a config screen: chooses province, city and area by name and confirms. */
    private static void chooseArea(Activity config, String... names) throws Exception {
        config.findViewById(R.id.btn_sale_config_sale_area_choice).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        int[] spinners = {R.id.sp_choice_address_province, R.id.sp_choice_address_city, R.id.sp_choice_address_area};
        for (int s = 0; s < 3; s++) {
            // Idling between spinners lets the previous selection fill the next spinner's list
            // before it is searched.
            shadowOf(Looper.getMainLooper()).idle();
            Spinner sp = dialog.findViewById(spinners[s]);
            for (int i = 0; i < sp.getCount(); i++) {
                if (names[s].equals(texts(sp.getAdapter().getView(i, null, sp)))) {
                    // Matched by the text each adapter view shows. Passing false selects without
                    // animation.
                    sp.setSelection(i, false);
                }
            }
        }
        dialog.findViewById(R.id.btn_choice_address_sure).performClick();
    }

    /** Taps 上传 on the history list and waits until the record has left the list (uploaded). */
    private static void upload(Activity list, Class<?> record) throws Exception {
        ListView lv = list.findViewById(R.id.lv_option_his_list_style);
        // The head row must be a record of the expected type before the upload.
        assertTrue(record.isInstance(lv.getAdapter().getItem(0)));
        list.findViewById(R.id.btn_option_his_list_upload).performClick();
        // The wait ends once the head row is no longer of that type, meaning the uploaded record
        // has left the list.
        settle(() -> !record.isInstance(lv.getAdapter().getItem(0)));
    }

    private static void settle(BooleanSupplier done) throws Exception {
        // Fails with "timed out" when AppFlow.idleUntil gives up before the condition holds.
        assertTrue("timed out", AppFlow.idleUntil(done));
    }

    /** The texts of the first row of the history list. */
    private static String row(Activity list) {
        ListView lv = list.findViewById(R.id.lv_option_his_list_style);
        // A fresh view is built from the adapter for row 0, so the result does not depend on what
        // is currently on screen.
        return texts(lv.getAdapter().getView(0, null, lv));
    }

    private static String texts(View v) {
        // A single text view gives its own text. Any other view that is not a group gives an empty
        // string.
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            // Only visible children count. Their texts are joined depth-first with newlines, so
            // the area row reads as label, value and button on separate lines.
            if (((ViewGroup) v).getChildAt(i).getVisibility() == View.VISIBLE) {
                all.append(all.length() > 0 ? "\n" : "").append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return all.toString();
    }
}
