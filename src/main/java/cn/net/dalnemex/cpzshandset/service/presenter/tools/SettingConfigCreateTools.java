/*
 * Chooses, for a business-type code, the presenter behind the settings screen and the presenter
 * behind device-id configuration. The two methods switch over the same seventeen
 * HandsetVersionConstant codes, listed in different orders, so every mode that yields a settings
 * presenter also yields a device-id presenter. Codes outside that set, such as the JIN liquor
 * product-line mode, get null from both. The class stores nothing, so each call builds a new
 * presenter, and the methods can be called in any order.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.tools;

import android.content.Context;
import android.content.Intent;

import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.service.presenter.DeviceIdConfigConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.SettingConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.setting.chinatex.ChinatexDeviecIdConfigPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.setting.chinatex.ChinatexSettingPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.setting.common.CommonDeviecIdConfigPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.setting.common.CommonSettingPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.setting.commonEgg.CommonEggDeviecIdConfigPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.setting.commonEgg.CommonEggSettingPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.setting.commonfarmers.CommonFarmersDeviecIdConfigPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.setting.commonfarmers.CommonFarmersSettingPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.setting.counter.CounterDeviecIdConfigPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.setting.counter.CounterSettingPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.setting.kia.KIADeviecIdConfigPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.setting.kia.KIASettingPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.setting.liqueur.LiqueurDeviecIdConfigPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.setting.liqueur.LiqueurSettingPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.setting.liqueurSFY.LiqueurSFYDeviecIdConfigPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.setting.liqueurSFY.LiqueurSFYSettingPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.setting.medicineXY.MedicineXYDeviecIdConfigPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.setting.medicineXY.MedicineXYSettingPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.setting.seeds.SeedsDeviecIdConfigPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.setting.seeds.SeedsSettingPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.setting.sheepEx.SheepExDeviecIdConfigPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.setting.sheepEx.SheepExSettingPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.setting.yth.YthDeviecIdConfigPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.setting.yth.YthSettingPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.setting.ythImage.YthImageDeviecIdConfigPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.setting.ythImage.YthImageSettingPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.setting.ythLogin.YthLoginDeviecIdConfigPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.setting.ythLogin.YthLoginSettingPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.setting.ythPunit.YthPunitDeviecIdConfigPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.setting.ythPunit.YthPunitSettingPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.setting.ythScanner.YthScannerDeviecIdConfigPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.setting.ythScanner.YthScannerSettingPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.setting.yunCar.YunCarDeviecIdConfigPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.setting.yunCar.YunCarSettingPresenter;

/**
 * Creates the setting and device id presenters matching a warehouse type; returns null for unsupported types.
 */

public class SettingConfigCreateTools {

    /**
     * The widest switch in these factories: seventeen modes, each built from the view and context.
     * Java forbids two case labels with the same constant value, so each mode maps to exactly one
     * presenter. An unmatched code leaves settingPresenter null, and the caller must check it
     * before wiring the screen.
     */
    public SettingConstact.Presenter createSettingPresenter(int businessType, Context context, SettingConstact.View settingView, Intent intent) {
        SettingConstact.Presenter settingPresenter = null;

        // Each branch assigns once and breaks out. With no default branch, a code that matches
        // nothing skips every assignment and keeps the initial null.
        switch (businessType) {
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE:
                settingPresenter = new CommonSettingPresenter(settingView, context);
                break;
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE_FARMERS:
                settingPresenter = new CommonFarmersSettingPresenter(settingView, context);
                break;
            case HandsetVersionConstant.HANDSET_UNIVERSAL_EGG_VERSION_MODE:
                settingPresenter = new CommonEggSettingPresenter(settingView, context);
                break;
            case HandsetVersionConstant.HANDSET_LIQUEUR_VERSION_MODE:
                settingPresenter = new LiqueurSettingPresenter(settingView, context);
                break;
            case HandsetVersionConstant.HANDSET_LIQUEUR_SFY_VERSION_MODE:
                settingPresenter = new LiqueurSFYSettingPresenter(settingView, context);
                break;
            case HandsetVersionConstant.HANDSET_CHINATEX_VERSION_MODE:
                settingPresenter = new ChinatexSettingPresenter(settingView, context);
                break;
            case HandsetVersionConstant.HANDSET_YTH_VERSION_MODE:
                settingPresenter = new YthSettingPresenter(settingView, context);
                break;
            case HandsetVersionConstant.HANDSET_SEED_VERSION_MODE:
                settingPresenter = new SeedsSettingPresenter(settingView, context);
                break;
            case HandsetVersionConstant.HANDSET_YTH_IMAGE_VERSION_MODE:
                settingPresenter = new YthImageSettingPresenter(settingView, context);
                break;
            // The login-shipment settings presenter is the only one in this switch that also takes
            // the intent, so it alone among the settings presenters receives the launching intent.
            case HandsetVersionConstant.HANDSET_YTH_LOGIN_SHIPMENT_VERSION_MODE:
                settingPresenter = new YthLoginSettingPresenter(settingView, context, intent);
                break;
            case HandsetVersionConstant.HANDSET_COUNTER_VERSION_MODE:
                settingPresenter = new CounterSettingPresenter(settingView, context);
                break;
            case HandsetVersionConstant.HANDSET_SHEEP_EXCHANGE_CARGO:
                settingPresenter = new SheepExSettingPresenter(settingView, context);
                break;
            case HandsetVersionConstant.HANDSET_MEDICINE_XY_VERSION_MODE:
                settingPresenter = new MedicineXYSettingPresenter(settingView, context);
                break;
            case HandsetVersionConstant.HANDSET_KIA_PRODUCT_LINE_VERSION_MODE:
                settingPresenter = new KIASettingPresenter(settingView, context);
                break;
            case HandsetVersionConstant.HANDSET_YTH_SCANNER_SHIPMENT_VERSION_MODE:
                settingPresenter = new YthScannerSettingPresenter(settingView, context);
                break;
            case HandsetVersionConstant.HANDSET_YTH_SCANNER_SHIPMENT_PUNIT_VERSION_MODE:
                settingPresenter = new YthPunitSettingPresenter(settingView, context);
                break;
            case HandsetVersionConstant.HANDSET_YUN_CAR_VERSION_MODE:
                settingPresenter = new YunCarSettingPresenter(settingView, context);
                break;
        }
        return settingPresenter;
    }

    /**
     * Matches createSettingPresenter mode for mode, in a different case order. Order doesn't
     * affect which branch runs, since a switch jumps straight to the matching label. Every
     * device-id presenter here takes only the view and context, including the login-shipment one,
     * which receives the intent on the settings side. A mode added to one method should get a case
     * in the other as well; otherwise the settings screen and the device-id screen would disagree
     * about whether that mode is supported.
     */
    public DeviceIdConfigConstact.Presenter createDeviceIdConfigPresenter(int businessType, Context context, DeviceIdConfigConstact.View deviceView, Intent intent) {
        DeviceIdConfigConstact.Presenter productDetailConstact = null;
        switch (businessType) {
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE:
                productDetailConstact = new CommonDeviecIdConfigPresenter(deviceView, context);
                break;
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE_FARMERS:
                productDetailConstact = new CommonFarmersDeviecIdConfigPresenter(deviceView, context);
                break;
            case HandsetVersionConstant.HANDSET_UNIVERSAL_EGG_VERSION_MODE:
                productDetailConstact = new CommonEggDeviecIdConfigPresenter(deviceView, context);
                break;
            case HandsetVersionConstant.HANDSET_LIQUEUR_VERSION_MODE:
                productDetailConstact = new LiqueurDeviecIdConfigPresenter(deviceView, context);
                break;
            case HandsetVersionConstant.HANDSET_LIQUEUR_SFY_VERSION_MODE:
                productDetailConstact = new LiqueurSFYDeviecIdConfigPresenter(deviceView, context);
                break;
            case HandsetVersionConstant.HANDSET_CHINATEX_VERSION_MODE:
                productDetailConstact = new ChinatexDeviecIdConfigPresenter(deviceView, context);
                break;
            case HandsetVersionConstant.HANDSET_YTH_VERSION_MODE:
                productDetailConstact = new YthDeviecIdConfigPresenter(deviceView, context);
                break;
            case HandsetVersionConstant.HANDSET_SEED_VERSION_MODE:
                productDetailConstact = new SeedsDeviecIdConfigPresenter(deviceView, context);
                break;
            case HandsetVersionConstant.HANDSET_YTH_IMAGE_VERSION_MODE:
                productDetailConstact = new YthImageDeviecIdConfigPresenter(deviceView, context);
                break;
            case HandsetVersionConstant.HANDSET_COUNTER_VERSION_MODE:
                productDetailConstact = new CounterDeviecIdConfigPresenter(deviceView, context);
                break;
            case HandsetVersionConstant.HANDSET_SHEEP_EXCHANGE_CARGO:
                productDetailConstact = new SheepExDeviecIdConfigPresenter(deviceView, context);
                break;
            case HandsetVersionConstant.HANDSET_KIA_PRODUCT_LINE_VERSION_MODE:
                productDetailConstact = new KIADeviecIdConfigPresenter(deviceView, context);
                break;
            case HandsetVersionConstant.HANDSET_YTH_SCANNER_SHIPMENT_PUNIT_VERSION_MODE:
                productDetailConstact = new YthPunitDeviecIdConfigPresenter(deviceView, context);
                break;
            case HandsetVersionConstant.HANDSET_YTH_SCANNER_SHIPMENT_VERSION_MODE:
                productDetailConstact = new YthScannerDeviecIdConfigPresenter(deviceView, context);
                break;
            case HandsetVersionConstant.HANDSET_YTH_LOGIN_SHIPMENT_VERSION_MODE:
                productDetailConstact = new YthLoginDeviecIdConfigPresenter(deviceView, context);
                break;
            case HandsetVersionConstant.HANDSET_YUN_CAR_VERSION_MODE:
                productDetailConstact = new YunCarDeviecIdConfigPresenter(deviceView, context);
                break;
            case HandsetVersionConstant.HANDSET_MEDICINE_XY_VERSION_MODE:
                productDetailConstact = new MedicineXYDeviecIdConfigPresenter(deviceView, context);
                break;
        }
        // Null for any code outside the seventeen handled above, because the switch has no default
        // branch.
        return productDetailConstact;
    }
}
