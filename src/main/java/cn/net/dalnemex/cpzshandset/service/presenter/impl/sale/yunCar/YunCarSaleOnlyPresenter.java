/*
 * Runs a single-vehicle sale entry screen. The view supplies the plate prefix, plate number,
 * engine number, VIN and client phone. A plate lookup and the final upload each run on a pool
 * thread, and results come back as message codes to mHandler, which updates the view. A label scan
 * saves one sale record in the local YunCarConfigDal, a cropped bill image is then stored against
 * that record's label, and upload needs both. The form is checked before scanning, a label must
 * exist before a picture can be chosen, and the DAL holds the state shared between these steps.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.sale.yunCar;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.net.dalnemex.cpzshandset.bean.CarNoBean;
import cn.net.dalnemex.cpzshandset.bean.ConfigBean;
import cn.net.dalnemex.cpzshandset.common.bitmap.crop.ContractImageActivity;
import cn.net.dalnemex.cpzshandset.common.config.Config;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.common.util.ScreenManager;
import cn.net.dalnemex.cpzshandset.db.dal.yunCar.YunCarConfigDal;
import cn.net.dalnemex.cpzshandset.service.bll.UploadStatusBll;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.service.presenter.CarSaleConfigConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.CarSaleConfigConstactImpl;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadPoolManager;
import cn.net.dalnemex.cpzshandset.service.thread.impl.yunCar.GetCarNo;
import cn.net.dalnemex.cpzshandset.service.thread.impl.yunCar.YunCarUpAllSaleInFo;
import cn.net.dalnemex.cpzshandset.service.tools.TruckNoTools;
import cn.net.dalnemex.cpzshandset.ui.adapter.CarSaleAdapter;
import cn.net.dalnemex.cpzshandset.ui.adapter.ListTextAdapter;
import cn.net.dalnemex.cpzshandset.ui.adapter.SpinnerTextPopWindow;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.valsavik.label.LabelUtils;
import cn.net.valsavik.prot.handset.bean.res.Prot20063ResBean;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class YunCarSaleOnlyPresenter extends CarSaleConfigConstactImpl {

    /**
     * 车牌号首字母选择器
     */
    private SpinnerTextPopWindow carNoLiscensePopWindow;

    /**
     * 车牌号首字母
     */
    private List<String> carNoLiscense = Arrays.asList(TruckNoTools.truckLetterAllSort);

    /**
     * Shows saleInfo; every reload passes the freshly queried rows to refreshData instead of
     * editing the old list.
     */
    private CarSaleAdapter carSaleAda;
    /**
     * Gets each cropped image path from onActivityResult, in arrival order.
     */
    private List<String> billPictures = new ArrayList<>();

    /**
     * Local store of the pending sale record and its bill picture; created in start(), so it is
     * null until then.
     */
    private YunCarConfigDal canConfigDal;

    /**
     * True means a new entry; false means carNoBean supplies the plate and setDataView locks it.
     */
    private boolean isCreate = true;
    private ProgressDialog bProgressDialog = null;
    /**
     * Mode key used to find the ConfigBean that holds this handset's encoded device ID.
     */
    private  int currentHansetVersion = HandsetVersionConstant.HANDSET_YUN_CAR_VERSION_MODE;

    private UploadStatusBll uploadStatusBll;

    private HandsetOperation option_type = HandsetOperation.OPERATION_SALE_CONSTANT;
    //车牌号
    String strTou;
    /**
     * Form values captured in scannerClick after they pass validation, then written by
     * scannerSuccess when the scan returns, so the record holds the checked values even if the
     * fields change while scanning.
     */
    String strNo;
    String Engine;
    String vin;
    String ClientTel;
    /**
     * Only assigned in setDataView; for a new entry it is still null when insertSaleInfo receives
     * it.
     */
    String carDate;

    private ConfigBll configBll;
    /**
     * Rows of the local sale table, replaced by each querySaleInfo call.
     */
    private List<Map<String, String>> saleInfo = new ArrayList<>();
    /**
     * Not a true count: 0 when no bill picture is stored, 1 otherwise (see
     * getDataSaleInfoPictrue).
     */
    int countPicture = 0;
    /**
     * Stored with each record: 1 for a new entry, 2 once setDataView has filled an existing plate.
     */
    int flag = 1;
    /**
     * The no-argument Handler binds to the looper of the constructing thread, so the presenter
     * must be created on the UI thread for these view calls to be valid.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    //请求超时
                    cView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);
                    break;
                case 2:
                    if (!checkViewAvailable()) return;
                    dismissProgress();//取消进度
                    //请求失败
                    cView.showMsgToast("请求失败！", Toast.LENGTH_SHORT);
                    break;
                case 7://错误码
                    if (!checkViewAvailable()) return;
                    dismissProgress();//取消进度
                    // Message text and numeric code are joined with no separator, e.g. obj "error
                    // " with arg1 12 shows "error 12".
                    String errMsg = msg.obj.toString();
                    cView.showMsgToast(errMsg + msg.arg1, Toast.LENGTH_SHORT);
                    break;
                case 3: //车牌号查询结果
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    Prot20063ResBean prot20063ResBean = (Prot20063ResBean) msg.obj;
                    // The lookup's engine number and VIN replace whatever the user had typed in
                    // those fields.
                    cView.setEngineNumber("");
                    cView.setVinNumber("");
                    cView.setEngineNumber(prot20063ResBean.getEngine_number());
                    cView.setVinNumber(prot20063ResBean.getVin());
                    break;
                case 5:
                    //没有车牌号信息,请手动添加
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    cView.showMsgToast("没有车牌号信息,请手动添加", Toast.LENGTH_SHORT);
                    break;

                // Code 57 also clears the form and label after upload, while code 56 keeps them;
                // both reload the record list and picture state from the DAL.
                case 57:
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    cView.setCarNo("");
                    cView.setEngineNumber("");
                    cView.setVinNumber("");
                    cView.setClientTel("");
                    cView.setPackageLabel("");
                    cView.showMsgToast("上传完成", Toast.LENGTH_LONG);
                    getDataSaleInfo();
                    getDataSaleInfoPictrue();
                    break;
                case 56:
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    cView.showMsgToast("上传完成", Toast.LENGTH_LONG);
                    getDataSaleInfo();
                    getDataSaleInfoPictrue();
                    break;
                //扫描成功
                case 10:
                    // A scan delivered as a message follows the same path as a direct
                    // scannerSuccess call.
                    scannerSuccess(msg.obj.toString());
                    break;
                //非16位码
                case 13:
                    cView.showMsgToast("非16位码", Toast.LENGTH_LONG);
                    break;
                default:
                    break;
            }
        }
    };
    private final CarSaleConfigConstact.View cView;
    private Context context;

    CarNoBean carNoBean;

    /**
     * start() runs inside the constructor, so the view and context must be ready before the
     * presenter is built.
     */
    public YunCarSaleOnlyPresenter(CarSaleConfigConstact.View cView, Context context, Intent data) {
        super(cView);
        this.cView = cView;
        this.context = context;
        isCreate = data.getBooleanExtra("isCreate", true);//默认为 true
        isCreate=true;
        if (!isCreate) {
            carNoBean = (CarNoBean) data.getSerializableExtra("choicedCarNo");
        }
        start();
    }

    @Override
    public void onResume() {

    }

    @Override
    public void start() {

        // The popup must exist before choiceCarNoLiscense can show it.
        initCarNoLiscenseSpinnerView();//初始车牌号popwindow

        configBll = new ConfigBll(context);

        canConfigDal = new YunCarConfigDal(context);

        //初始化adapter
        carSaleAda = new CarSaleAdapter(saleInfo);

        cView.setPageTitle("销售配置");
        cView.setMoreOptionBtnVisiable(View.VISIBLE);
        cView.setMoreOptionBtnStr("上传");
        cView.setSaleAdapter(carSaleAda);

        //查询销售信息
        getDataSaleInfo();

        getDataSaleInfoPictrue();

        if (isCreate) {
            cView.setCarNoLiscense(carNoLiscense.get(0));
        }
    }

    /**
     * Splits a stored plate into its first character and the rest, e.g. "X12345" becomes prefix
     * "X" and number "12345"; the plate must be non-empty or substring throws.
     */
    private void setDataView() {
        if (isCreate) {
            return;
        }
        cView.setCarNoLiscense(carNoBean.getCarNo().substring(0, 1));
        cView.setCarNo(carNoBean.getCarNo().substring(1));
        flag = 2;
        carDate = carNoBean.getCarDate();
        cView.setCarNoEnabled(false);
    }

    /**
     * Exceptions from dismissing are ignored, so a failure here cannot stop the handler case that
     * calls this.
     */
    public void dismissProgress() {
        if (bProgressDialog != null) {
            try {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void backClick() {
        if (!checkViewAvailable())
            return;

        cView.finishPage();
    }

    @Override
    public void choicePictureClick() {
        if (!checkViewAvailable())
            return;

        //检查是否已扫描标签
        String tempLabel = canConfigDal.querySaleInfoLabel();
        if ("".equals(tempLabel) || tempLabel == null) {
            cView.showMsgToast("请先扫描标签确保有标签数据", Toast.LENGTH_LONG);
            return;
        }
        Intent intent = new Intent(context, ContractImageActivity.class);
        // The crop result returns through onActivityResult, which checks only the result code, not
        // 10001.
        cView.startAcForResult(10001, intent);
    }

    @Override
    public void scannerClick() {
        if (!checkViewAvailable())
            return;

        //检查本地是否已有销售单
        boolean isNUll = canConfigDal.querySaleInfoCount();
        if (!isNUll) {
            //有数据
            cView.showMsgToast("每次能上传一个维修单,请上传或删除本地维修单", Toast.LENGTH_LONG);
            return;
        }

        // Fields are read and checked before readQRCode; phone is captured but not required.
        strTou = cView.getCarNoLiscense();
        strNo = cView.getCarNo();
        Engine = cView.getEngineNumber();
        vin = cView.getVinNumber();
        ClientTel = cView.getClientTel();
        if ("".equals(strNo) || strNo == null) {
            cView.showMsgToast("车牌号不能为空", Toast.LENGTH_LONG);
            return;
        }
        if ("".equals(Engine) || Engine == null) {
            cView.showMsgToast("发动机号不能为空", Toast.LENGTH_LONG);
            return;
        }
        if ("".equals(vin) || vin == null) {
            cView.showMsgToast("车架号不能为空", Toast.LENGTH_LONG);
            return;
        }

        // The scan result arrives later in scannerSuccess, either directly or through handler code
        // 10.
        cView.readQRCode();
    }

    @Override
    public void scannerSuccess(String data) {
        if (!checkViewAvailable())
            return;
        super.scannerSuccess(data);
        // The label taken from the raw scan is shown and becomes the key that later bill pictures
        // are stored under.
        String preBillCodeNumber = LabelUtils.getLabelSplits(data);
        cView.setPackageLabel(preBillCodeNumber);
        Log.d("--==tag", "--==tag" + flag);
        // Prefix and number are saved as one plate string, with the values captured in
        // scannerClick.
        canConfigDal.insertSaleInfo(strTou + strNo, Engine, vin, ClientTel, preBillCodeNumber, carDate, flag);
        saleInfo = canConfigDal.querySaleInfo();
        carSaleAda.refreshData(saleInfo);
        // Once a record is saved, the plate lookup button is disabled.
        cView.setBtnCarNoVerifyEnabled(false);
    }

    @Override
    public void carNoVerifyClick() {
        if (!checkViewAvailable())
            return;

        // These locals shadow the fields, so a lookup leaves the values captured for the scan
        // untouched.
        String strTou = cView.getCarNoLiscense();
        String strWei = cView.getCarNo();

        String carNoStr = strTou + strWei;

        if ("".equals(strWei) || strWei == null) {
            cView.showMsgToast("当前车牌号为空", Toast.LENGTH_SHORT);
            return;
        }

        //获取设备ID
        ConfigBean configBean = configBll.queryConfigByHandsetMode(currentHansetVersion);

        if (configBean != null) {
            showProgressDialog("提示", "正在请求车牌号信息，请稍后……");
            // The stored ID is decoded and must then be a decimal number within long range, or
            // parseLong throws.
            long deviceId = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(configBean.getDeviceId()));
            ThreadPoolManager.getThreadPool().execute(new GetCarNo(mHandler, carNoStr, deviceId));

        } else {
            cView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
        }
    }

    protected void showProgressDialog(String title, String message) {
        // The returned dialog is kept so dismissProgress can close it when the handler gets a
        // result.
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, message, context);
    }

    @Override
    public void moreOptionClick() {
        if (!checkViewAvailable())
            return;
        // Upload needs both a record and a picture, checked in that order, before the device ID is
        // read.
        boolean isNull = canConfigDal.querySaleInfoCount();
        if (isNull) {
            //没有数据
            cView.showMsgToast("没有数据,请不要上传", Toast.LENGTH_LONG);
            return;
        }
        boolean isNullPictrue = canConfigDal.querySaleInfoPictrueCount();
        if (isNullPictrue) {
            cView.showMsgToast("请选择清单图片再上传", Toast.LENGTH_LONG);
            return;
        }
        ConfigBean configBean = configBll.queryConfigByHandsetMode(currentHansetVersion);

        if (configBean != null) {
            //上传销售信息
            showProgressDialog("提示", "正在上传数据，请稍后……");
            long deviceId = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(configBean.getDeviceId()));
            // The task gets the handler, device ID, DAL and status helper, and completion comes
            // back as handler codes.
            ThreadPoolManager.getThreadPool()
                    .execute(new YunCarUpAllSaleInFo(mHandler,
                            deviceId, canConfigDal,
                            getUploadStatusBll()));
        } else {
            cView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void choiceCarNoLiscense() {
        if (!checkViewAvailable())
            return;

        showCarNoLiscenseSpinnerWindow();
    }

    /**
     * 视图是否可用
     *
     * @return 视图和上下文均不为空时为 true
     */
    @Override
    public boolean checkViewAvailable() {
        return !(cView == null || context == null);
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public void dataClick() {

    }

    @Override
    public void listItemClick() {

    }

    /**
     * -初始化车牌号首字母spinner
     */
    private void initCarNoLiscenseSpinnerView() {

        // Initial selection is index 0, the same default prefix start() puts on the view.
        ListTextAdapter adapter = new ListTextAdapter(carNoLiscense);
        adapter.refreshData(carNoLiscense, 0);

        carNoLiscensePopWindow = new SpinnerTextPopWindow(context);
        carNoLiscensePopWindow.setAdatper(adapter);
        carNoLiscensePopWindow.setItemListener(new ListTextAdapter.IOnItemSelectListener() {
            @Override
            public void onItemClick(int pos) {
                if (!checkViewAvailable()) return;
                // pos indexes the same list the adapter was built from.
                cView.setCarNoLiscense("" + carNoLiscense.get(pos));
            }
        });
    }

    /**
     * -- 显示车牌号首选tv
     */
    private void showCarNoLiscenseSpinnerWindow() {
        ScreenManager manager = new ScreenManager(context);
        // The popup is as wide as the prefix view and 225 dip tall, converted to pixels by
        // ScreenManager.
        carNoLiscensePopWindow.setWidth(cView.getCarNoLiscenseView().getWidth());
        carNoLiscensePopWindow.setHeight(manager.changeDipHeight(225));
        carNoLiscensePopWindow.showAsDropDown(cView.getCarNoLiscenseTextView());
    }

    @Override
    public void listLongItemClick() {
        //Are you sure to delete the order?
        showTipsDialog("确定删除该订单吗？");

    }

    private void getDataSaleInfo() {
        saleInfo = canConfigDal.querySaleInfo();
        carSaleAda.refreshData(saleInfo);
    }

    private void getDataSaleInfoPictrue() {
        // The DAL query returns true when no picture exists: that gives 0 and shows the picture
        // button; otherwise 1 and the button is hidden.
        countPicture = canConfigDal.querySaleInfoPictrueCount() ? 0 : 1;
        cView.setBillImageCount(countPicture);
        if (countPicture == 0) {
            cView.setPictureVisible(true);
        } else {
            cView.setPictureVisible(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!checkViewAvailable())
            return;

        // Cancelled or empty results skip the insert, but the picture state is still refreshed
        // below.
        if (resultCode == Config.CROP_IMAGE_RESULT_CODE && data != null) {

            String resultPath = data.getStringExtra("selectedImage");
            billPictures.add(resultPath);

            LogUtil.e("echo", "path:" + resultPath);

            // The picture is tied to the label of the record currently stored.
            String tempLabel = canConfigDal.querySaleInfoLabel();
            canConfigDal.insertSaleInfoPicture(tempLabel, resultPath);

        }
        getDataSaleInfoPictrue();
    }

    private TipsDialog tipsDialog;

    /**
     * One dialog is reused across calls; its title, text and confirm callback are set again on
     * each show.
     */
    protected void showTipsDialog(String infos) {

        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        //提示
        tipsDialog.setTipsView("提示", infos, 0,
                false, new TipsDialog.DSure() {
                    @Override
                    public void sureClick() {
                        if (!checkViewAvailable())
                            return;

                        // Records and pictures are both cleared before the list and picture state
                        // are reloaded, so the view matches the empty tables.
                        canConfigDal.deleteAllSaleInfo();
                        canConfigDal.deleteAllSaleInfoPicture();
                        getDataSaleInfo();
                        getDataSaleInfoPictrue();
                    }
                });
    }

    /**
     * Created on first upload and reused afterwards.
     */
    private UploadStatusBll getUploadStatusBll() {
        if (uploadStatusBll == null) {
            uploadStatusBll = new UploadStatusBll(context);
        }
        return uploadStatusBll;
    }
}
