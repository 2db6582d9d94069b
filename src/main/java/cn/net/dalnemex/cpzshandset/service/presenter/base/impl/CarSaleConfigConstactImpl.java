/*
 * Abstract presenter base that keeps the view given at construction and asks it to vibrate with
 * 100 after each successful scan; subclasses add the rest.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.base.impl;

import cn.net.dalnemex.cpzshandset.service.presenter.CarSaleConfigConstact;

public abstract class CarSaleConfigConstactImpl implements CarSaleConfigConstact.Presenter {

    private final CarSaleConfigConstact.View cView;

    public CarSaleConfigConstactImpl(CarSaleConfigConstact.View cView) {
        this.cView = cView;
    }

    @Override
    public void scannerSuccess(String keyRfid) {
        if(cView == null){
            return;
        }

        cView.vibrate(100);
    }
}
