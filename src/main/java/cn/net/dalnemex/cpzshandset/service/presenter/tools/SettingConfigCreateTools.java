package cn.net.dalnemex.cpzshandset.service.presenter.tools;

import android.content.Context;
import android.content.Intent;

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
     * Covers the widest id set of any factory here: 0, 7 through 21, and 24. Ids 1 to 6, 22 and 23
     * return null, so id 23 has a product list presenter but no setting presenter.
     */
    public SettingConstact.Presenter createSettingPresenter(int wareHouseId, Context context, SettingConstact.View settingView, Intent intent) {
        SettingConstact.Presenter settingPresenter = null;

        // Every case ends in break, so case order has no effect and new ids can go anywhere.
        switch (wareHouseId) {
            case 0:
                settingPresenter = new CommonSettingPresenter(settingView, context);
                break;
            case 18:
                settingPresenter = new CommonFarmersSettingPresenter(settingView, context);
                break;
            case 17:
                settingPresenter = new CommonEggSettingPresenter(settingView, context);
                break;
            case 14:
                settingPresenter = new LiqueurSettingPresenter(settingView, context);
                break;
            case 20:
                settingPresenter = new LiqueurSFYSettingPresenter(settingView, context);
                break;
            case 10:
                settingPresenter = new ChinatexSettingPresenter(settingView, context);
                break;
            case 8:
                settingPresenter = new YthSettingPresenter(settingView, context);
                break;
            case 7:
                settingPresenter = new SeedsSettingPresenter(settingView, context);
                break;
            case 9:
                settingPresenter = new YthImageSettingPresenter(settingView, context);
                break;
            case 11:
                // This is the only setting presenter given the intent; the others are built from
                // the view and context alone.
                settingPresenter = new YthLoginSettingPresenter(settingView, context, intent);
                break;
            case 16:
                settingPresenter = new CounterSettingPresenter(settingView, context);
                break;
            case 12:
                settingPresenter = new SheepExSettingPresenter(settingView, context);
                break;
            case 15:
                settingPresenter = new MedicineXYSettingPresenter(settingView, context);
                break;
            case 24:
                settingPresenter = new KIASettingPresenter(settingView, context);
                break;
            case 13:
                settingPresenter = new YthScannerSettingPresenter(settingView, context);
                break;
            case 19:
                settingPresenter = new YthPunitSettingPresenter(settingView, context);
                break;
            case 21:
                settingPresenter = new YunCarSettingPresenter(settingView, context);
                break;
        }
        return settingPresenter;
    }

    /**
     * Must cover the same ids as createSettingPresenter: 0, 7 through 21, and 24. Case order
     * differs between the two switches, so compare them by id, not by position. Unlisted ids
     * return null.
     */
    public DeviceIdConfigConstact.Presenter createDeviceIdConfigPresenter(int wareHouseId, Context context, DeviceIdConfigConstact.View deviceView, Intent intent) {
        DeviceIdConfigConstact.Presenter productDetailConstact = null;
        switch (wareHouseId) {
            case 0:
                productDetailConstact = new CommonDeviecIdConfigPresenter(deviceView, context);
                break;
            case 18:
                productDetailConstact = new CommonFarmersDeviecIdConfigPresenter(deviceView, context);
                break;
            case 17:
                productDetailConstact = new CommonEggDeviecIdConfigPresenter(deviceView, context);
                break;
            case 14:
                productDetailConstact = new LiqueurDeviecIdConfigPresenter(deviceView, context);
                break;
            case 20:
                productDetailConstact = new LiqueurSFYDeviecIdConfigPresenter(deviceView, context);
                break;
            case 10:
                productDetailConstact = new ChinatexDeviecIdConfigPresenter(deviceView, context);
                break;
            case 8:
                productDetailConstact = new YthDeviecIdConfigPresenter(deviceView, context);
                break;
            case 7:
                productDetailConstact = new SeedsDeviecIdConfigPresenter(deviceView, context);
                break;
            case 9:
                productDetailConstact = new YthImageDeviecIdConfigPresenter(deviceView, context);
                break;
            case 16:
                productDetailConstact = new CounterDeviecIdConfigPresenter(deviceView, context);
                break;
            case 12:
                productDetailConstact = new SheepExDeviecIdConfigPresenter(deviceView, context);
                break;
            case 24:
                productDetailConstact = new KIADeviecIdConfigPresenter(deviceView, context);
                break;
            case 19:
                productDetailConstact = new YthPunitDeviecIdConfigPresenter(deviceView, context);
                break;
            case 13:
                productDetailConstact = new YthScannerDeviecIdConfigPresenter(deviceView, context);
                break;
            case 11:
                // Unlike its setting counterpart for id 11, this presenter is built without the
                // intent.
                productDetailConstact = new YthLoginDeviecIdConfigPresenter(deviceView, context);
                break;
            case 21:
                productDetailConstact = new YunCarDeviecIdConfigPresenter(deviceView, context);
                break;
            case 15:
                productDetailConstact = new MedicineXYDeviecIdConfigPresenter(deviceView, context);
                break;
        }
        return productDetailConstact;
    }
}
