/*
 * Factory for the plant list presenter, keyed on a handset version tag. Its switch has no case
 * labels, so every call returns null.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.tools;

import android.content.Context;
import android.content.Intent;

import cn.net.dalnemex.cpzshandset.service.presenter.OptionHisListStyleConstact;

public class PlantConfigCreateTools {
    public OptionHisListStyleConstact.Presenter createPlantListPresenter(int tag, Context context, OptionHisListStyleConstact.View view, Intent argsIntent){
        OptionHisListStyleConstact.Presenter presenter = null;
        switch (tag){
        }
        return presenter;
    }
}
