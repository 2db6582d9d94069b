/*
 * Drives the configuration page that a label-activation record is created or edited on, and then
 * hands it to a scanning page. The constructor reads the create/edit flag and the record id from
 * the intent, then calls start(), which inflates the batch-number and producer inputs and fills
 * the form from the stored record. Choosing a product goes through ProductDetailListActivity and
 * comes back in onActivityResult. Each of the three activate clicks checks the product and date,
 * copies the form into aBean, inserts or updates it through ActivateWithRelationBll, opens a
 * scanner activity and closes this page. In edit mode the top-right button saves through a confirm
 * dialog instead.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.activateWithRelation.common;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.bean.ActivateBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.bll.ActivateWithRelationBll;
import cn.net.dalnemex.cpzshandset.service.bll.ProductBll;
import cn.net.dalnemex.cpzshandset.service.presenter.ActivateConfigConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.ActivateConfigConstactImpl;
import cn.net.dalnemex.cpzshandset.ui.activity.BatchLabelScannerActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.ProductDetailListActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.SingleLabelScannerActivity;
import cn.net.dalnemex.cpzshandset.ui.dialog.DateTimePickDialogUtil;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.valsavik.prot.handset.bean.Product;
import cn.net.valsavik.prot.utils.StrUtils;

public class CommonActivateRelationConfigPresenter extends ActivateConfigConstactImpl
{
    private Context context;
    private final ActivateConfigConstact.View configView;
    
    private ProductBll productBll;
    /**
     * Request code sent through startAcForResult when picking a product; onActivityResult only
     * acts when it comes back together with result code 1001.
     */
    private int choiceProductReqCode = 10001;
    /**
     * Filled either from the stored record's product_id or from the picker result; while it is
     * null, every activate click and the save button stop with a toast.
     */
    private Product currentProduct;
    private boolean isCreate = true;//该激活数据是创建还是修改
    private int activateId = -1;//当前要修改的激活ID
    /**
     * Sent as the "optionMode" extra to every scanner page whichever button was pressed; it is
     * separate from the bean's numeric option_mode of 0, 1 or 2.
     */
    private HandsetOperation option_type = HandsetOperation.OPERATION_ACTIVATE_WITH_RELATION_CONSTANT;//扫描激活逻辑处理类型标志
    /**
     * Shared by initDataView, which loads it, organizeActivateBean, which creates it if absent and
     * fills it, and the insert/update calls; keeping the loaded instance lets an update reuse its
     * id.
     */
    private ActivateBean aBean;//激活数据对象
    
    private EditText et_activate_config_custom_common_batch_no;
    private EditText et_activate_config_custom_common_producer;
    
    private ActivateWithRelationBll activateBll;//激活数据操作逻辑类
    private TipsDialog tipsDialog;
    
    /**
     * Created without a Looper argument, so it binds to the looper of the thread that builds the
     * presenter; it is exposed through getHandler for other components to post to.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Message 10 is consumed with no action; message 12 only adds a short toast, and only
            // when the view is still available.
            switch (msg.what)
            {
                //取消手机扫描UHF消息消费
                case 10:
                    
                    break;
                
                case 12:
                    //取消手机扫描UHF消息消费,并弹Toast提示，该请求也是点击按钮的结果
                    if (checkViewAvailable()) configView.showMsgToast("取消扫描", Toast.LENGTH_SHORT);
                    
                    break;
            }
        }
    };
    
    
    /**
     * The "isCreate" extra defaults to true when missing, so an intent without it opens a new
     * record; the view must accept calls already, because start() runs at the end of construction.
     */
    public CommonActivateRelationConfigPresenter(Context context, ActivateConfigConstact.View configView, Intent intent)
    {
        this.context = context;
        this.configView = configView;
        //得到该激活数据标志
        isCreate = intent.getBooleanExtra("isCreate", true);
        LogUtil.d("echo", "isCreate:" + isCreate);
        // In edit mode the record id comes from "currentHisId" (default -1), and the top-right
        // button is shown as the save entry handled by moreOptionClick.
        if (!isCreate)
        {
            //当前激活数据Bean获取
            activateId = intent.getIntExtra("currentHisId", -1);
            //此时说明该页面是修改页面，需要设置右上角按钮为保存
            configView.setMoreOptionBtnVisiable(View.VISIBLE);
            configView.setMoreOptionBtnStr("保存");
        }
        //初始化数据
        start();
    }
    
    
    /**
     * 可自定义的布局
     */
    private void initCustomView(View rootView)
    {
        // These lookups run on the freshly inflated layout and must come before initDataView,
        // which writes the stored batch number and producer into these fields.
        this.et_activate_config_custom_common_batch_no = (EditText) rootView.findViewById(R.id.et_activate_config_custom_common_batch_no);
        this.et_activate_config_custom_common_producer = (EditText) rootView.findViewById(R.id.et_activate_config_custom_common_producer);
    }
    
    
    @Override
    public void start()
    {
        // Without a view or context nothing is built: the BLL, the custom layout and the EditText
        // fields all stay unset.
        if (!checkViewAvailable())
        {
            return;
        }
        // The BLL must exist before initDataView, which queries the record through it.
        activateBll = new ActivateWithRelationBll(context);
        //设置标题
        configView.setPageTitle("套标激活配置");
        //2.可自定义布局
        View view = LayoutInflater.from(context).inflate(R.layout.common_activate_config_custom_loyout, null);
        // The layout is attached to the page first, and only then are its inputs looked up and
        // filled.
        configView.addCustomView(view);
        initCustomView(view);
        //初始化数据和视图元素
        initDataView();
        
    }
    
    
    /**
     * Loads the record for activateId and hides the buttons of the other modes, so an edited
     * record keeps its mode; for example, option_mode 1 hides the single and package buttons and
     * leaves only batch. When no record is found, the form stays empty and a fresh bean is built
     * on the first activate click.
     */
    private void initDataView()
    {
        //1.视图显示数据
        this.aBean = this.activateBll.queryActivateBeanById(activateId);
        if (aBean == null) return;//说明没有找到该激活记录数据
        //激活类型显示
        if (aBean.getOption_mode() == 0)
        {//单个激活
            configView.setBatchActivateBtnVisiable(View.GONE);
            configView.setPackageRelationActivateBtnVisiable(View.GONE);
        }
        else if (aBean.getOption_mode() == 1)
        {//批次激活
            configView.setSingleActivateBtnVisiable(View.GONE);
            configView.setPackageRelationActivateBtnVisiable(View.GONE);
        }
        else if (aBean.getOption_mode() == 2)
        {//套标激活
            configView.setBatchActivateBtnVisiable(View.GONE);
            configView.setSingleActivateBtnVisiable(View.GONE);
        }
        
        //批次号
        this.et_activate_config_custom_common_batch_no.setText(aBean.getProduct_batch_number());
        //生产商
        if (!StringUtils.isEmpty(aBean.getProducer())) this.et_activate_config_custom_common_producer.setText(aBean.getProducer());
        //生产日期
        if (!StringUtils.isEmpty(aBean.getProduct_date()))
        {
            configView.setProductDate(aBean.getProduct_date());
        }
        //产品对象
        currentProduct = getProductBll().queryProductById(aBean.getProduct_id());
        // If the stored product_id matches no product, the product fields stay blank and
        // currentProduct stays null, so activation is blocked until a product is picked.
        if (currentProduct == null) return;
        //产品ID
        configView.setPId(currentProduct.getId());
        if (!StringUtils.isEmpty(currentProduct.getName()))
        {
            configView.setPName(currentProduct.getName());
        }
        //产品编号
        if (!StringUtils.isEmpty(currentProduct.getNid()))
        {
            configView.setPNid(currentProduct.getNid());
        }
    }
    
    
    /**
     * The ProductBll is created on first use only, as only initDataView needs it here.
     */
    private ProductBll getProductBll()
    {
        if (this.productBll == null) this.productBll = new ProductBll(context);
        return this.productBll;
    }
    
    
    @Override
    public boolean checkViewAvailable()
    {
        return (configView != null && context != null);
    }
    
    
    @Override
    public Handler getHandler()
    {
        return mHandler;
    }
    
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        LogUtil.d("echo", "requestCode:" + requestCode + "  resultCode:" + resultCode);
        if (!checkViewAvailable())
        {
            return;
        }
        // Any other request code or result code, or a null data intent, leaves the current product
        // unchanged.
        if (requestCode == choiceProductReqCode && resultCode == 1001)
        {
            if (data != null)
            {
                //得到选中的Product
                currentProduct = (Product) data.getSerializableExtra("choicedProduct");
                //产品ID
                configView.setPId(currentProduct.getId());
                //产品名称赋值
                configView.setPName(currentProduct.getName());
                //产品编号
                configView.setPNid(currentProduct.getNid());
            }
            
        }
        
    }
    
    
    @Override
    public void backClick()
    {
        if (!checkViewAvailable())
        {
            return;
        }
        configView.finishPage();
    }
    
    
    @Override
    public void choiceProductClick()
    {
        if (!checkViewAvailable())
        {
            return;
        }
        //跳转到所有产品列表页面
        Intent intent = new Intent(context, ProductDetailListActivity.class);
        configView.startAcForResult(choiceProductReqCode, intent);
    }
    
    
    @Override
    public void choiceProductDateClick()
    {
        if (!checkViewAvailable())
        {
            return;
        }
        //任务时间选择弹框
        DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(context, "2016年11月17日 13:30", true);
        dateTimePicKDialog.dateTimePicKDialog(configView.getDateTextView());
    }
    
    
    @Override
    public void packageRelationActivateClick()
    {
        
        if (!checkViewAvailable())
        {
            return;
        }
        // The checks run product first, then production date; the first one that fails shows its
        // toast and stops before anything is saved.
        if (currentProduct == null)
        {
            configView.showMsgToast("产品信息不能为空！", Toast.LENGTH_SHORT);
            return;
        }
        if (StrUtils.isEmpty(configView.getProductDate()))
        {
            configView.showMsgToast("生产日期不能为空！", Toast.LENGTH_SHORT);
            return;
        }
        
        Intent intent = new Intent(context, SingleLabelScannerActivity.class);
        intent.putExtra("optionMode", option_type);
        //开始跳转扫描页面,传递一个激活对象给操作页面
        organizeActivateBean(2);
        
        //激活数据保存或者编辑
        if (isCreate)
        {
            //该激活数据要建立
            int tempActivateId = activateBll.insertActivate(aBean);
            aBean.setId(tempActivateId);
            
        }
        else
        {
            //该激活数据要修改
            activateBll.updateActivateById(aBean);
        }
        intent.putExtra("currentActivateBean", aBean);
        context.startActivity(intent);
        // This page finishes right after the scanner starts, so going back does not return to the
        // form.
        configView.finishPage();
        
    }
    
    
    @Override
    public void singleActivateClick()
    {
        if (!checkViewAvailable())
        {
            return;
        }
        if (currentProduct == null)
        {
            configView.showMsgToast("产品信息不能为空！", Toast.LENGTH_SHORT);
            return;
        }
        if (StrUtils.isEmpty(configView.getProductDate()))
        {
            configView.showMsgToast("生产日期不能为空！", Toast.LENGTH_SHORT);
            return;
        }
        Intent intent = new Intent(context, SingleLabelScannerActivity.class);
        intent.putExtra("optionMode", option_type);
        //开始跳转扫描页面,传递一个激活对象给操作页面
        organizeActivateBean(0);
        //激活数据保存或者编辑
        if (isCreate)
        {
            //该激活数据要建立
            int tempActivateId = this.activateBll.insertActivate(aBean);
            aBean.setId(tempActivateId);
        }
        else
        {
            //该激活数据要修改
            this.activateBll.updateActivateById(aBean);
        }
        intent.putExtra("currentActivateBean", aBean);
        context.startActivity(intent);
        configView.finishPage();
    }
    
    
    /**
     * @param optionMode 设置当前激活类型为：单个、批次、套标
     */
    private void organizeActivateBean(int optionMode)
    {
        if (aBean == null) aBean = new ActivateBean();
        aBean.setProduct_id(currentProduct.getId());
        aBean.setOption_mode(optionMode);
        aBean.setProduct_date(configView.getProductDate());
        String batch_no = et_activate_config_custom_common_batch_no.getText().toString().trim();
        aBean.setProduct_batch_number(batch_no);
        aBean.setProducer(et_activate_config_custom_common_producer.getText().toString().trim());
    }
    
    
    @Override
    public void batchActivateClick()
    {
        if (!checkViewAvailable())
        {
            return;
        }
        if (currentProduct == null)
        {
            configView.showMsgToast("产品信息不能为空！", Toast.LENGTH_SHORT);
            return;
        }
        if (StrUtils.isEmpty(configView.getProductDate()))
        {
            configView.showMsgToast("生产日期不能为空！", Toast.LENGTH_SHORT);
            return;
        }
        
        // Batch activation opens BatchLabelScannerActivity, while the single and package modes
        // open SingleLabelScannerActivity.
        Intent intent = new Intent(context, BatchLabelScannerActivity.class);
        intent.putExtra("optionMode", option_type);
        //开始跳转扫描页面,传递一个激活对象给操作页面
        organizeActivateBean(1);
        //激活数据保存或者编辑
        if (isCreate)
        {
            //该激活数据要建立
            int tempActivateId = this.activateBll.insertActivate(aBean);
            aBean.setId(tempActivateId);
        }
        else
        {
            //该激活数据要修改
            this.activateBll.updateActivateById(aBean);
        }
        intent.putExtra("currentActivateBean", aBean);
        context.startActivity(intent);
        configView.finishPage();
        
    }
    
    
    @Override
    public void onResume()
    {
    
    
    }
    
    
    /**
     * 显示提示框
     */
    protected void showTipsDialog(String showStr)
    {
        // The dialog is created once and reused on later calls; the sure callback always updates
        // the record and never inserts one.
        if (tipsDialog == null) tipsDialog = new TipsDialog(context);
        tipsDialog.show();
        tipsDialog.setTipsView("提示", showStr, 0, false, new TipsDialog.DSure()
        {
            @Override
            public void sureClick()
            {
                if (!checkViewAvailable())
                {
                    return;
                }
                //按当前激活类型重新整理激活数据
                if (aBean.getOption_mode() == 0)
                {
                    organizeActivateBean(0);
                }
                else if (aBean.getOption_mode() == 1)
                {
                    organizeActivateBean(1);
                }
                else if (aBean.getOption_mode() == 2)
                {
                    organizeActivateBean(2);
                }
                // 执行保存
                activateBll.updateActivateById(aBean);
                configView.finishPage();
            }
        });
    }
    
    
    @Override
    public void moreOptionClick()
    {
        // Only the product is checked before the confirm dialog; the production date and the
        // view's availability are not checked here.
        if (currentProduct == null)
        {
            configView.showMsgToast("产品信息不能为空！", Toast.LENGTH_SHORT);
            return;
        }
        //保存配置
        showTipsDialog("是否保存当前修改的信息？");
    }
    
}
