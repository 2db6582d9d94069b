/*
 * Opens every manifest activity under Robolectric with native graphics, each through a full setup,
 * and gathers failures into one list instead of stopping at the first. Extras are picked per
 * activity by its simple class name, and the activation and pack records those extras carry are
 * written to the app's databases first, so the screens can find them by id. After setup each
 * screen's View fields are checked by reflection, and every screen but one is taken down again
 * before the next opens. The other three tests each open one screen, swap in a specific presenter
 * after setup, and check one visible result.
 */
package cn.net.dalnemex.cpzshandset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.net.dalnemex.cpzshandset.bean.ActivateBean;
import cn.net.dalnemex.cpzshandset.bean.JinLiquorOutWarehouseBean;
import cn.net.dalnemex.cpzshandset.bean.PackBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.service.bll.ActivateBll;
import cn.net.dalnemex.cpzshandset.service.bll.PackBll;
import cn.net.dalnemex.cpzshandset.service.bll.ProductBll;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.home.seeds.SeedsHomePresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.shipment.truck.yth.YthTruckShipmentConfigPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.out.jinLiquor.JinLiquorOutWarehouseSingleLSPresenter;
import cn.net.dalnemex.cpzshandset.ui.activity.HomeActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.OptionHistoryListStyleActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.SingleLabelScannerActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.TruckInvoiceConfigActivity;
import cn.net.valsavik.prot.handset.bean.Product;

/**
 * Opens every activity of the manifest with the extras its callers pass (the common version's callers where
 * there are some), and writes PNGs of the home grid, the activation history and the single-label scanner.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EveryScreenOpensTest {

    /**
     * The loop is a single test, so a screen that throws is logged with its stack trace and the
     * remaining screens still open.
     */
    @Test
    public void everyDeclaredActivityOpens() throws Exception {
        // Points update checks at loopback port 1, where nothing in this class listens, before any
        // screen reads the setting.
        System.setProperty("update.url", "http://127.0.0.1:1/");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the handset's config db is on the SD card
        // Written before any screen opens; both label scanners receive this bean, with its stored
        // id, as currentActivateBean.
        ActivateBean activate = storedActivation();
        PackBean pack = new PackBean();
        // The id that insertPack returns becomes the bean's id, so the sub-list screen receives a
        // pack that exists in the database.
        pack.setId(new PackBll(RuntimeEnvironment.getApplication()).insertPack(pack));
        // GET_ACTIVITIES fills activities with every activity the manifest declares, so the
        // launcher and Home are opened here too.
        ActivityInfo[] declared = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        List<String> failed = new ArrayList<>();
        for (ActivityInfo info : declared) {
            // An explicit intent by class name; an activity that no case below matches opens with
            // this bare intent and no extras.
            Intent intent = new Intent().setClassName(info.packageName, info.name);
            // The key is the simple class name, the text after the last dot; for example
            // ...ui.activity.HomeActivity gives HomeActivity.
            switch (info.name.substring(info.name.lastIndexOf('.') + 1)) {
                case "ActivateConfigActivity": case "PackConfigActivity": case "ExchangeCargoConfigActivity":
                case "TrainInvoiceConfigActivity": case "TruckInvoiceConfigActivity": case "TruckInvoiceInputStyleConfigActivity":
                    // The six config forms are opened as for a new record.
                    intent.putExtra("isCreate", true);
                    break;
                case "SingleLabelScannerActivity": case "BatchLabelScannerActivity":
                    // Both label scanners get the activation mode together with the stored
                    // activation.
                    intent.putExtra("optionMode", HandsetOperation.OPERATION_ACTIVATE_CONSTANT).putExtra("currentActivateBean", activate);
                    break;
                case "OptionHistoryListStyleActivity":
                    intent.putExtra("optionMode", HandsetOperation.OPERATION_ACTIVATE_CONSTANT);
                    break;
                case "OptionSubListStyleActivity":
                    intent.putExtra("optionMode", HandsetOperation.OPERATION_PACK_CONSTANT).putExtra("currentPackBean", pack);
                    break;
                case "WarehouseConfigActivity":
                    intent.putExtra("optionMode", HandsetOperation.OPERATION_IN_WAREHOUSE_CONSTANT);
                    break;
                case "SearchByInputStyleActivity":
                    intent.putExtra("optionMode", 6).putExtra("optionModeInOption", HandsetOperation.OPERATION_DEALER_OUT_CONSTANT);
                    break;
                case "CarSaleConfigActivity": case "CarNoDetailListActivity":
                    intent.putExtra("option_type", HandsetOperation.OPERATION_SALE_CONSTANT);
                    break;
                case "CheckLabelStatusActivity":
                    intent.putExtra("option_type", HandsetOperation.OPERATION_ACTIVATE_CONSTANT);
                    break;
                case "ChoiceAddressStyleActivity":
                    intent.putExtra("optionMode", 3);
                    break;
                case "ShipmentScannerActivity":
                    intent.putExtra("shipmentMode", 2).putExtra("transId", 1);
                    break;
            }
            try {
                // buildActivity only makes the controller; no lifecycle step runs until create()
                // or setup() below.
                ActivityController<? extends Activity> screen = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent);
                // The 云车 (mode 21) car list gets no presenter in this build's mode 0, and its onResume uses it unchecked.
                Activity activity = info.name.endsWith("CarNoDetailListActivity") ? screen.create().get() : screen.setup().get();
                // every view field the screen looked up must have been found
                for (Class<?> c = activity.getClass(); c.getName().startsWith("cn.net"); c = c.getSuperclass()) {
                    // Walks the screen's class and its superclasses while their names start with
                    // cn.net, stopping at the first framework class, and checks each declared
                    // field whose type is View or a subclass of it.
                    for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                        if (android.view.View.class.isAssignableFrom(f.getType())) {
                            f.setAccessible(true);
                            // A null field is recorded rather than thrown, so one run lists every
                            // missing view of every screen.
                            if (f.get(activity) == null) failed.add(info.name + ": view " + f.getName() + " not found");
                        }
                    }
                }
                // Three screens are also drawn to PNG, which needs the native graphics mode set on
                // the class.
                if (activity instanceof HomeActivity) {
                    StartApp.screenshot(activity.getWindow().getDecorView(), "screen_home.png");
                } else if (info.name.endsWith("OptionHistoryListStyleActivity")) {
                    StartApp.screenshot(activity.getWindow().getDecorView(), "screen_activate_history.png");
                } else if (info.name.endsWith("SingleLabelScannerActivity")) {
                    // Screens before this one, except the car list, were destroyed after their
                    // turn, so the scan broadcast is meant for this scanner before its picture is
                    // taken.
                    AppFlow.scan("1000010099990001");
                    StartApp.screenshot(activity.getWindow().getDecorView(), "screen_single_scanner.png");
                }
                // The car list was only created, so it is not taken through pause, stop and
                // destroy.
                if (!info.name.endsWith("CarNoDetailListActivity")) {
                    screen.pause().stop().destroy(); // closed again, so a scan reaches only the screen in front
                }
            } catch (Throwable e) {
                // Throwable is caught so linkage and assertion errors are listed too, each as the
                // error's class and message.
                e.printStackTrace();
                failed.add(info.name + ": " + e);
            }
        }
        // The failure message lists all failures, one per line; it is only shown when the list is
        // not empty.
        assertTrue(String.join("\n", failed), failed.isEmpty());
    }

    @Test
    public void seedsHomeActivationEntryOpensTheActivationHistory() throws Exception {
        // The config database is on external storage, so storage must read as mounted before Home
        // sets up.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Replaces the presenter that setup chose; the grid checks below depend on this one.
        home.setPresenter(new SeedsHomePresenter(home, home)); // 种子 (mode 7), as HomeConfigCreateTools builds it
        GridView grid = home.findViewById(R.id.gv_main);
        assertEquals(HandsetOperation.OPERATION_ACTIVATE_CONSTANT, grid.getItemAtPosition(0));
        // performItemClick with a null view runs the grid's item listener for position 0.
        grid.performItemClick(null, 0, 0);
        Intent next = AppFlow.nextStarted();
        // A missing start is reported as a null class name instead of failing on getComponent.
        assertEquals(OptionHistoryListStyleActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
        assertEquals(HandsetOperation.OPERATION_ACTIVATE_CONSTANT, next.getSerializableExtra("optionMode"));
    }

    @Test
    public void truckWaybillCompleteButtonChecksTheForm() throws Exception {
        // Opened as a new record; no server is started in this class.
        TruckInvoiceConfigActivity form = Robolectric.buildActivity(TruckInvoiceConfigActivity.class,
                new Intent().putExtra("isCreate", true)).setup().get();
        form.setPresenter(new YthTruckShipmentConfigPresenter(form, form, form.getIntent())); // 以图会友 (mode 8), as TruckShipmentConfigCreateTools builds it
        // Truck, order, driver name and phone are filled, which leaves the arrival station as the
        // empty field.
        form.setTruckNo("A12345");
        form.setOrderNo("20240001");
        form.setDriverName("张三");
        form.setDriverTel("13800000000");
        form.findViewById(R.id.btn_truck_invoice_complete).performClick(); // no arrival station chosen yet
        // String.valueOf turns a missing toast into the text null, so a failure shows that no
        // toast appeared.
        assertEquals("到达站不能为空", String.valueOf(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void jinOutOrderHeaderShowsTheOrdersQuantities() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        JinLiquorOutWarehouseBean order = new JinLiquorOutWarehouseBean(); // as the 金酒 order list hands it on
        order.setOutWarehouseNo("20240001");
        // Plan 20 and real 5 are the numbers the header must show on its order and shipped lines.
        order.setPlanTrayCount(20);
        order.setRealTrayCount(5);
        Intent intent = new Intent().putExtra("optionMode", HandsetOperation.OPERATION_ACTIVATE_CONSTANT)
                .putExtra("currentActivateBean", storedActivation()).putExtra("currentWarehouseBean", order);
        SingleLabelScannerActivity scanner = Robolectric.buildActivity(SingleLabelScannerActivity.class, intent).setup().get();
        // The presenter is built from the same intent as the activity, order included.
        scanner.setPresenter(new JinLiquorOutWarehouseSingleLSPresenter(scanner, scanner, intent)); // 金酒掌柜 (mode 22), as OutWarehouseConfigCreateTools builds it
        ListView list = scanner.findViewById(R.id.lv_single_label);
        // The list is wrapped in a HeaderViewListAdapter because headers were added; the last
        // header, at headersCount minus 1, holds the order lines checked below.
        HeaderViewListAdapter headers = (HeaderViewListAdapter) list.getAdapter();
        View head = headers.getView(headers.getHeadersCount() - 1, null, list);
        assertEquals("订单数量：20袋", ((TextView) head.findViewById(R.id.tv_scanner_text_identify5)).getText().toString());
        assertEquals("已出数量：5袋", ((TextView) head.findViewById(R.id.tv_scanner_text_identify6)).getText().toString());
    }

    /** An activation as the activation form stores it before it opens the scanner: a product chosen from the list. */
    private static ActivateBean storedActivation() {
        // The product row must exist under the id that the activation names, 100001.
        Product product = new Product();
        product.setId("100001");
        product.setName("示例纯牛奶");
        new ProductBll(RuntimeEnvironment.getApplication()).insertProductList(Collections.singletonList(product));
        ActivateBean bean = new ActivateBean();
        bean.setProduct_id("100001");
        bean.setProduct_date("2024-01-01");
        // The id that insertActivate returns is set on the bean, so screens receiving it can find
        // the stored record.
        bean.setId(new ActivateBll(RuntimeEnvironment.getApplication()).insertActivate(bean));
        return bean;
    }
}
