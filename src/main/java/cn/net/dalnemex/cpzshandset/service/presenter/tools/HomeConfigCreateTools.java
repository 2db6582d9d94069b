package cn.net.dalnemex.cpzshandset.service.presenter.tools;

import android.content.Context;
import android.content.Intent;

import cn.net.dalnemex.cpzshandset.service.presenter.HomeConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.home.chinatex.ChinatexHomePresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.home.common.CommonHomePresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.home.commonEgg.CommonEggHomePresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.home.commonfarmers.CommonFarmersHomePresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.home.counter.CounterHomePresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.home.jinLine.JinLineHomePresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.home.jinLiquor.JinLiquorHomePresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.home.kia.KIAHomePresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.home.liqueur.LiqueurHomePresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.home.liqueurSFY.LiqueurSFYHomePresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.home.medicineXY.MedicineXYHomePresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.home.seeds.SeedsHomePresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.home.sheepEx.SheepExHomePresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.home.yth.YthHomePresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.home.ythImage.YthImageHomePresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.home.ythLogin.YthLoginHomePresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.home.ythPunit.YthPunitHomePresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.home.ythScanner.YthScannerHomePresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.home.yunCar.YunCarHomePresenter;

public class HomeConfigCreateTools {
    /**
     * 创建初始化presenter
     */
    public HomeConstact.Presenter createHomePresenter(int wareType, Context context, HomeConstact.View v, Intent intent) {
        // The labels are not in numeric order. The compiler rejects a duplicate label, so search
        // for the value before adding a case.
        switch (wareType) {
            case 0:
                return new CommonHomePresenter(context, v);
            case 7:
                return new SeedsHomePresenter(context, v);
            case 9://以图会友
                return new YthImageHomePresenter(context, v);
            // Types 11, 13, 19 and 20 are the only ones given the intent here. They are the same
            // four types that LoginConfigCreateTools maps to a login presenter and user-info Dal.
            case 19://以图会友展位
                return new YthPunitHomePresenter(context, v, intent);
            case 8://以图会友
                return new YthHomePresenter(context, v);
            case 11://以图会友
                return new YthLoginHomePresenter(context, v, intent);
            case 13://以图会友
                return new YthScannerHomePresenter(context, v, intent);
            case 10:
                return new ChinatexHomePresenter(context, v);
            case 12:
                return new SheepExHomePresenter(context, v);
            case 14:
                return new LiqueurHomePresenter(context, v);
            case 20:
                return new LiqueurSFYHomePresenter(context, v,intent);
            case 15:
                return new MedicineXYHomePresenter(context, v);
            case 16:
                return new CounterHomePresenter(context, v);
            case 17:
                return new CommonEggHomePresenter(context, v);
            case 18:
                return new CommonFarmersHomePresenter(context, v);
            case 21:
                return new YunCarHomePresenter(context, v);
            case 22:
                return new JinLiquorHomePresenter(context, v);
            case 23:
                return new JinLineHomePresenter(context, v);
            case 24:
                return new KIAHomePresenter(context, v);

        }
        // This is reached only when no case matches. Every case returns directly, so no case falls
        // through to another.
        return null;
    }


}
