/*
 * Shows the details of a scanned code in up to ten label/value rows. The query button asks the
 * presenter to start a scan. setScanData, part of the View interface, takes a response bean, hides
 * every row, then shows only the rows whose value is non-empty. A new bean therefore never leaves
 * values from the last one on screen. The presenter is built in initPresenter, supplies the
 * Handler and is told of each onResume.
 */
package cn.net.dalnemex.cpzshandset.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import brisania.tools.barcode.PhoneScanner;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.presenter.QueryConstact;
import cn.net.dalnemex.cpzshandset.ui.activity.base.BaseScanActivity;
import cn.net.dalnemex.cpzshandset.ui.weight.MyToast;
import cn.net.valsavik.prot.handset.bean.res.Prot20019ResBean;

public class QueryActivity extends BaseScanActivity implements View.OnClickListener, QueryConstact.View{

    /**
     * Assigned in init and passed to the presenter factory, MyToast and PhoneScanner.Read.
     */
    private Context context;
    /**
     * Assigned in initPresenter; onResume, onClick and initHandler check it for null before use.
     */
    private QueryConstact.Presenter presenter;
    private MyToast myToast;
    /**
     * Each value TextView pairs with the LinearLayout that has the same suffix; setScanData fills
     * the text and shows that layout together.
     */
    private TextView tv_title_common,query_textview_ru_ksj,query_textview_chu_ksj,query_textview_bei_zxx,query_textview_xiao_sqy,query_textview_biao_qh,query_textview_chan_pmc,query_textview_feng_xs,query_textview_xiang_bqh,query_textview_shou_cxf,query_textview_sheng_crq;
    private Button query_button_cha_x;
    /**
     * query_layout_biao_qh:标识码
     * query_layout_chan_pmc:产品名
     * query_layout_feng_xs:封箱时间
     * query_layout_xiang_bqh:箱标码
     * query_layout_shou_cxf:首次销分
     * query_layout_sheng_crq:生产日期
     * query_layout_ru_ksj:入库时间
     * query_layout_chu_ksj:出库时间
     * query_layout_bei_zxx:被中心销
     * query_layout_xiao_sqy:当前销售区域
     */
    private LinearLayout query_layout_biao_qh,query_layout_chan_pmc,query_layout_feng_xs,query_layout_xiang_bqh,
            query_layout_shou_cxf,query_layout_sheng_crq,query_layout_ru_ksj,query_layout_chu_ksj,query_layout_bei_zxx,
            query_layout_xiao_sqy;

    @Override
    public int loadView() {
        // init has to run first, because initPresenter passes the context it sets.
        init();
        return R.layout.activity_query;
    }

    private void init(){
        context = this;
        myToast = new MyToast(context);
    }

    @Override
    public void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tells the presenter each time the screen returns to the foreground; skipped if the
        // presenter was never created.
        if(presenter != null){
            presenter.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(myToast != null)
            myToast.cancel();
    }

    @Override
    public void initTitleView() {
        findViewById(R.id.image_title_back_common)
                .setVisibility(View.VISIBLE);
        findViewById(R.id.image_title_back_common)
                .setOnClickListener(this);
        // Only the title text is looked up here; setPageTitle fills it later.
        tv_title_common =
                (TextView)findViewById(R.id.tv_title_common);
    }

    @Override
    public void initView() {
        // Every row layout and its TextView must be found here, because setGone and setScanData
        // use them without null checks.
        query_layout_biao_qh = (LinearLayout) findViewById(R.id.query_layout_biao_qh);
        query_layout_chan_pmc = (LinearLayout) findViewById(R.id.query_layout_chan_pmc);
        query_layout_feng_xs = (LinearLayout) findViewById(R.id.query_layout_feng_xs);
        query_layout_xiang_bqh = (LinearLayout) findViewById(R.id.query_layout_xiang_bqh);
        query_layout_shou_cxf = (LinearLayout) findViewById(R.id.query_layout_shou_cxf);
        query_layout_sheng_crq = (LinearLayout) findViewById(R.id.query_layout_sheng_crq);
        query_layout_ru_ksj = (LinearLayout) findViewById(R.id.query_layout_ru_ksj);
        query_layout_chu_ksj = (LinearLayout) findViewById(R.id.query_layout_chu_ksj);
        query_layout_bei_zxx = (LinearLayout) findViewById(R.id.query_layout_bei_zxx);
        query_layout_xiao_sqy = (LinearLayout) findViewById(R.id.query_layout_xiao_sqy);

        query_button_cha_x = (Button) findViewById(R.id.query_button_cha_x);
        query_textview_biao_qh = (TextView) findViewById(R.id.query_textview_biao_qh);
        query_textview_chan_pmc = (TextView) findViewById(R.id.query_textview_chan_pmc);
        query_textview_feng_xs = (TextView) findViewById(R.id.query_textview_feng_xs);
        query_textview_xiang_bqh = (TextView) findViewById(R.id.query_textview_xiang_bqh);
        query_textview_shou_cxf = (TextView) findViewById(R.id.query_textview_shou_cxf);
        query_textview_sheng_crq = (TextView) findViewById(R.id.query_textview_sheng_crq);
        query_textview_ru_ksj = (TextView) findViewById(R.id.query_textview_ru_ksj);
        query_textview_chu_ksj = (TextView) findViewById(R.id.query_textview_chu_ksj);
        query_textview_bei_zxx = (TextView) findViewById(R.id.query_textview_bei_zxx);
        query_textview_xiao_sqy = (TextView) findViewById(R.id.query_textview_xiao_sqy);
    }

    @Override
    public void initPresenter() {
        presenter = createService.
                createQueryPresenter(cacheG, context, this, getIntent());
    }

    @Override
    public void setListener() {
        // Only the query button is wired here; the back arrow was wired in initTitleView.
        query_button_cha_x.setOnClickListener(this);
    }

    @Override
    public void setPageTitle(String pageTitle) {
        if (tv_title_common != null && pageTitle != null){
            // Null titles are skipped; adding an empty string only turns the value into the text
            // shown.
            tv_title_common.setText(pageTitle+"");
        }
    }

    @Override
    public void finishPage() {
        finish();
    }

    @Override
    public void readQRCode() {
        PhoneScanner.Read(createService, cacheG, context);
    }

    @Override
    public void setPresenter(QueryConstact.Presenter pst) {

    }

    @Override
    public void startAcForResult(int reqCode, Intent intent) {

    }

    @Override
    public void showMsgToast(String msg, int delay) {
        if (myToast == null || StringUtils.isEmpty(msg))
            return;
        myToast.show(msg, delay);
    }

    @Override
    public void vibrate(int delay) {
        vibrateReadQRComplete(delay);
    }

    @Override
    public void setScanData(Prot20019ResBean scanData)
    {
        // All rows start hidden. The private isEmpty returns true when a value has text, so each
        // block below shows its row only when the bean has that field.
        setGone();
        /** 标识码 */
        if(isEmpty(scanData.getLabel_id()))
        {
            query_layout_biao_qh.setVisibility(View.VISIBLE);
            query_textview_biao_qh.setText(scanData.getLabel_id());
        }
        /** 产品名 */
        if(isEmpty(scanData.getProduct_name()))
        {
            query_layout_chan_pmc.setVisibility(View.VISIBLE);
            query_textview_chan_pmc.setText(scanData.getProduct_name());
        }
        /** 封箱时间 */
        if(isEmpty(""))
        {
            // This test uses a literal empty string, for which isEmpty returns false, so this row
            // and the two like it below keep the GONE state from setGone.
            query_layout_feng_xs.setVisibility(View.VISIBLE);
            query_textview_feng_xs.setText("");
        }
        /** 箱标码 */
        if(isEmpty(scanData.getPackage_id()))
        {
            query_layout_xiang_bqh.setVisibility(View.VISIBLE);
            query_textview_xiang_bqh.setText(scanData.getPackage_id());
        }
        /** 首次销分 */
        if(isEmpty(scanData.getFirst_consume_time()))
        {
            query_layout_shou_cxf.setVisibility(View.VISIBLE);
            query_textview_shou_cxf.setText(scanData.getFirst_consume_time());
        }
        /** 生产日期 */
        if(isEmpty(scanData.getProduce_time()))
        {
            query_layout_sheng_crq.setVisibility(View.VISIBLE);
            // substring(0, 10) keeps characters 0 through 9, so a 19-character value shows only
            // its first 10 characters.
            query_textview_sheng_crq.setText(scanData.getProduce_time().substring(0, 10));
        }
        /** 入库时间 */
        if(isEmpty(""))
        {
            query_layout_ru_ksj.setVisibility(View.VISIBLE);
            query_textview_ru_ksj.setText("");
        }
        /** 出库时间 */
        if(isEmpty(scanData.getPop_time()))
        {
            query_layout_chu_ksj.setVisibility(View.VISIBLE);
            // Cut to the first 10 characters, as with the production time above.
            query_textview_chu_ksj.setText(scanData.getPop_time().substring(0, 10));
        }
        /** 被中心销 */
        if(isEmpty(""))
        {
            query_layout_bei_zxx.setVisibility(View.VISIBLE);
            query_textview_bei_zxx.setText("");
        }
        /** 当前销售区域 */
        if(isEmpty(scanData.getArea_name()))
        {
            query_layout_xiao_sqy.setVisibility(View.VISIBLE);
            query_textview_xiao_sqy.setText(scanData.getArea_name());
        }
    }

    /**
     * 字符串非空时返回true
     */
    private boolean isEmpty(String S){
        // Both null and "" give false; any other string, even one of spaces such as "  ", gives
        // true.
        return !("".equals(S)||null == S)? true:false;
    }

    /**
     * 隐藏
     */
    private void setGone()
    {
        // Resets all ten rows to GONE; setScanData relies on this to start from a blank screen.
        query_layout_biao_qh.setVisibility(View.GONE);
        query_layout_chan_pmc.setVisibility(View.GONE);
        query_layout_feng_xs.setVisibility(View.GONE);
        query_layout_xiang_bqh.setVisibility(View.GONE);
        query_layout_shou_cxf.setVisibility(View.GONE);
        query_layout_sheng_crq.setVisibility(View.GONE);
        query_layout_ru_ksj.setVisibility(View.GONE);
        query_layout_chu_ksj.setVisibility(View.GONE);
        query_layout_bei_zxx.setVisibility(View.GONE);
        query_layout_xiao_sqy.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The back arrow finishes the screen; the query button starts a scan through the presenter
        // and does nothing when there is none.
        switch (v.getId()){
            case R.id.image_title_back_common:
                finish();
                break;
            case R.id.query_button_cha_x:
                if(presenter != null){
                    presenter.btnScannerClick();
                }
                break;
        }
    }


    @Override
    protected Handler initHandler() {
        // Returns null if asked for before initPresenter has built the presenter.
        return presenter != null ? presenter.getHandler() : null;
    }

}
