/*
 * Drives the form that creates or edits a train shipment invoice. In create mode the form starts
 * from defaults; in edit mode the constructor loads the stored invoice by id, and initDataView
 * copies its values into the form. The arrival station and consignee are chosen in
 * ChoiceAddressStyleActivity, launched with optionMode 1 or 2, and come back through
 * onActivityResult with result code 10003 or 10004. The start station and carriage letter come
 * from local pop-up lists. Submitting validates the inputs, builds currentTrainInvoice, rejects it
 * if TrainInvoiceBll reports an existing matching invoice, and otherwise inserts or updates it
 * before opening ShipmentScannerActivity and closing the page.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.shipment.train;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import cn.net.dalnemex.cpzshandset.bean.StationManagerBean;
import cn.net.dalnemex.cpzshandset.bean.TrainInvoiceBean;
import cn.net.dalnemex.cpzshandset.common.util.DateUtil;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.bll.ConsigneeBll;
import cn.net.dalnemex.cpzshandset.service.bll.TrainInvoiceBll;
import cn.net.dalnemex.cpzshandset.service.bll.TrainStationBll;
import cn.net.dalnemex.cpzshandset.service.presenter.TrainInvoiceConfigConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.TrainInvoiceConfigConstactImpl;
import cn.net.dalnemex.cpzshandset.ui.activity.ChoiceAddressStyleActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.ShipmentScannerActivity;
import cn.net.dalnemex.cpzshandset.ui.adapter.ListTextAdapter;
import cn.net.dalnemex.cpzshandset.ui.adapter.SpinerStationAdapter;
import cn.net.dalnemex.cpzshandset.ui.adapter.SpinerStationPopWindow;
import cn.net.dalnemex.cpzshandset.ui.adapter.SpinnerTextPopWindow;
import cn.net.dalnemex.cpzshandset.ui.dialog.DateTimePickDialogUtil;
import cn.net.valsavik.prot.handset.bean.ConsigneeBean;
import cn.net.valsavik.prot.handset.bean.res.TrainStationBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class YthTrainInvoiceConfigPresenter extends TrainInvoiceConfigConstactImpl {
    private final TrainInvoiceConfigConstact.View configView;
    private Context context;

    //是否是新建立的火车发货
    private boolean isCreate = true;
    /**
     * These are the carriage-number prefix letters; a stored carriage number is one of these
     * letters followed by the typed number.
     */
    private String[] trainNoLetters = new String[]{"P", "C", "K", "U", "G"};
    List<String> letters = Arrays.asList(trainNoLetters);

    private List<StationManagerBean> startStations = new ArrayList<StationManagerBean>();
    private List<String> stations = new ArrayList<String>();

    private SpinerStationPopWindow mSpinerPopWindow;
    private SpinnerTextPopWindow mLettersPopWindow;
    private StationManagerBean startStation;
    private TrainStationBean terminalStation;
    private ConsigneeBean consigneeBean;

    private TrainStationBll stationBll;
    private TrainInvoiceBll trainBll;
    private ConsigneeBll consigneeBll;
    private TrainInvoiceBean currentTrainInvoice;

    public YthTrainInvoiceConfigPresenter(TrainInvoiceConfigConstact.View view, Context context, Intent intent) {
        configView = view;
        this.context = context;
        stationBll = new TrainStationBll(context);
        consigneeBll = new ConsigneeBll(context);
        trainBll = new TrainInvoiceBll(context);
        // isCreate defaults to true when the extra is missing; in edit mode, "currentHisId"
        // chooses the invoice, with -1 used if it is absent.
        isCreate = intent.getBooleanExtra("isCreate", true);
        if (!isCreate) {
            //如果不是新建的情况下，根据id获取当前的发货单
            currentTrainInvoice = trainBll.queryTrainInvoiceById(intent.getIntExtra("currentHisId", -1));
        }
        start();
    }

    @Override
    public void start() {
        if (!checkViewAvailable()) {
            return;
        }
        // Order matters: initStartStation must fill startStations before the spinner and
        // initDataView index into it, and initDataView runs last so stored values overwrite the
        // defaults.
        initDisplayView();
        initStartStation();
        initStartStationSpinnerView();
        initLetterSpinnerView();
        initDataView();
    }

    private void initDataView() {
        if (!isCreate) {
            if (currentTrainInvoice != null) {
                // The invoice stores only ids for the arrival station and consignee, so they are
                // resolved back to beans; isValid and organizedTrainInvoice read those beans on
                // submit.
                terminalStation = stationBll.queryStationById(currentTrainInvoice.getTerminalstation());
                consigneeBean = consigneeBll.queryConsigeeById(currentTrainInvoice.getConsigneeId());
                // If the arrival station does not resolve, none of the stored fields are shown and
                // terminalStation stays null, so submitting stops at the arrival-station check in
                // isValid.
                if (terminalStation != null) {
                    configView.setEndStation(terminalStation.getStation());
                    if (consigneeBean != null) {
                        configView.setConsigneeStr(consigneeBean.getConsignee());
                    }
                    configView.setDate(currentTrainInvoice.getTimestamp());
                    String tno = currentTrainInvoice.getCarriageno();
                    String trainLetter = letters.get(0);
                    // The stored carriage number is split into its first character and the rest,
                    // for example "C12345" becomes "C" and "12345"; a value of length 0 or 1 is
                    // shown whole as the number, with the first letter in the list as the prefix.
                    if (tno != null && tno.length() > 1) {
                        trainLetter = tno.substring(0, 1);
                        tno = tno.substring(1, tno.length());
                    }
                    configView.setTrainLetter(trainLetter);
                    configView.setTrainNo(tno);
                    configView.setOrderNo(currentTrainInvoice.getOrderno());
                    // Id 0 maps to the first fixed start station and any other id to the second;
                    // this relies on the ids set in initStartStation matching their list
                    // positions.
                    if (currentTrainInvoice.getStartingstation() == 0) {
                        startStation = startStations.get(0);
                    } else {
                        startStation = startStations.get(1);
                    }
                    configView.setStartStation(startStation.getStationname());
                }
            }
        }
    }

    private void initDisplayView() {
        configView.setPageTitle("火车发货");
        configView.setMoreOptionStr("完成");
        configView.setTrainLetter(letters.get(0));
        // The default time is the current time formatted by DateUtil; in edit mode, initDataView
        // replaces it with the stored timestamp.
        configView.setDate(DateUtil.getDateTimeFormat(System.currentTimeMillis()));
    }

    private void initStartStationSpinnerView() {
        if (!checkViewAvailable()) return;
        // 初始化发站
        SpinerStationAdapter baseSpinnerAdapter = new SpinerStationAdapter(startStations);
        baseSpinnerAdapter.refreshData(startStations, 0);
        // Index 0 is the default start station, matching the adapter's selected row.
        startStation = startStations.get(0);
        configView.setStartStation(startStation.getStationname());
        mSpinerPopWindow = new SpinerStationPopWindow(context);
        mSpinerPopWindow.setAdatper(baseSpinnerAdapter);
        mSpinerPopWindow.setItemListener(new SpinerStationAdapter.IOnItemSelectListener() {
            @Override
            public void onItemClick(int pos) {
                // The picked station becomes startStation, whose id organizedTrainInvoice saves.
                startStation = startStations.get(pos);
                configView.setStartStation(startStation.getStationname());
            }
        });
    }

    private void initLetterSpinnerView() {
        // 初始化车皮号前的字母
        ListTextAdapter baseSpinnerAdapter = new ListTextAdapter(letters);
        baseSpinnerAdapter.refreshData(letters, 0);
        mLettersPopWindow = new SpinnerTextPopWindow(context);
        mLettersPopWindow.setAdatper(baseSpinnerAdapter);
        mLettersPopWindow.setItemListener(new ListTextAdapter.IOnItemSelectListener() {
            @Override
            public void onItemClick(int pos) {
                if (!checkViewAvailable()) {
                    return;
                }
                configView.setTrainLetter(letters.get(pos) + "");
            }
        });
    }

    private void initStartStation() {
        //初始化固定的发站列表
        StationManagerBean stationManagerBean = new StationManagerBean();
        // Ids 0 and 1 are saved as the starting station and mapped back by list position in
        // initDataView, so the ids and the insertion order must agree.
        stationManagerBean.setId(0);
        stationManagerBean.setStationname("水富");
        stationManagerBean.setStatus(0);
        stationManagerBean.setTransmode(1);
        StationManagerBean stationManagerBean1 = new StationManagerBean();
        stationManagerBean1.setId(1);
        stationManagerBean1.setStationname("云峰");
        stationManagerBean1.setStatus(0);
        stationManagerBean1.setTransmode(1);

        startStations.add(stationManagerBean);
        startStations.add(stationManagerBean1);
    }

    private void showLetterSpinnerWindow() {
        mLettersPopWindow.setWidth(configView.getLetterView().getWidth());
        mLettersPopWindow.showAsDropDown(configView.getLetterTextView());
    }

    private void showStartStationSpinnerWindow() {
        mSpinerPopWindow.setWidth(configView.getStartStationView().getWidth());
        mSpinerPopWindow.showAsDropDown(configView.getStartStationTextView());
    }

    @Override
    public boolean checkViewAvailable() {
        return configView == null || context == null ? false : true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!checkViewAvailable()) {
            return;
        }
        // resultCode, not requestCode, tells the two pickers apart, because both are launched with
        // request code 1001.
        if (resultCode == 10003) {
            //获取结果中的终点站
            if (data == null) {
                return;
            }
            // The picker places the chosen TrainStationBean under "choiceAddressData", and it is
            // read back here by casting the serializable extra.
            terminalStation = (TrainStationBean) data.getSerializableExtra("choiceAddressData");
            configView.setEndStation(terminalStation.getStation());
        } else if (resultCode == 10004) {
            if (data == null) {
                return;
            }
            consigneeBean = (ConsigneeBean) data.getSerializableExtra("choiceAddressData");
            if (consigneeBean != null) {
                configView.setConsigneeStr(consigneeBean.getConsignee());
            }
        }
    }

    @Override
    public void choiceTrainLetter() {
        if (!checkViewAvailable()) {
            return;
        }
        showLetterSpinnerWindow();
    }

    @Override
    public void choiceStartStation() {
        if (!checkViewAvailable()) {
            return;
        }
        showStartStationSpinnerWindow();
    }

    @Override
    public void choiceEndStation() {
        if (!checkViewAvailable()) {
            return;
        }
        Intent intent = new Intent(context, ChoiceAddressStyleActivity.class);
        // optionMode 1 opens the picker for arrival stations, and its answer arrives in
        // onActivityResult with code 10003.
        intent.putExtra("optionMode", 1);
        configView.startAcForResult(1001, intent);
    }

    @Override
    public void choiceDate() {
        if (!checkViewAvailable()) {
            return;
        }
        // The dialog writes the picked time into the date text view, and submitInvoice later reads
        // that text back through getDate.
        DateTimePickDialogUtil dialogUtil = new DateTimePickDialogUtil(context, "2017年03月16日 13:30", false);
        dialogUtil.dateTimePicKDialog(configView.getDateTextView());
    }

    @Override
    public void moreOptionClick() {
        if (!checkViewAvailable()) {
            return;
        }
        submitInvoice();
    }

    @Override
    public void complete() {
        // Both complete and the more-option button lead to the same submit path.
        moreOptionClick();
    }

    private void submitInvoice() {
        String trainLetter = configView.getTrainLetter();
        String trainNo = configView.getTrainNo();
        String orderNo = configView.getOrderNo();
        String date = configView.getDate();
        // isValid checks for non-null startStation, terminalStation and consigneeBean before
        // organizedTrainInvoice reads their ids.
        if (isValid(trainLetter, trainNo, orderNo, date)) {
            organizedTrainInvoice(trainLetter, trainNo, orderNo, date);
            //然后保存到数据库中
            boolean isExist;
            // The duplicate check runs before any write and uses the insert or update form
            // depending on the mode; when it reports a match, nothing is saved and the user is
            // asked to change the carriage or order number.
            if (isCreate) {
                isExist = trainBll.insertHasExist(currentTrainInvoice);
            } else {
                isExist = trainBll.updateHasExist(currentTrainInvoice);
            }
            if (isExist) {
                configView.showMsgToast("存在未提交的相同订单，请您修改车皮号或者订单号！", Toast.LENGTH_LONG);
                return;
            }
            if (isCreate) {
                // The new row id is stored on the bean so the scanner page receives it as transId.
                int trainInvoiceId = trainBll.insertTrainInvoice(currentTrainInvoice);
                currentTrainInvoice.setId(trainInvoiceId);
            } else {
                trainBll.updateTrainInvoice(currentTrainInvoice);
            }

            Intent intent = new Intent(context, ShipmentScannerActivity.class);
            // shipmentMode 1 and transId pass the saved invoice to the scanner, and finishPage
            // closes this form.
            intent.putExtra("shipmentMode", 1);
            intent.putExtra("transId", currentTrainInvoice.getId());
            context.startActivity(intent);
            configView.finishPage();
        }
    }

    private void organizedTrainInvoice(String trainLetter, String trainNo, String orderNo, String date) {
        // On the first create submit a new bean is built; if a duplicate is then rejected, the
        // same bean is reused and overwritten on the next try.
        if (currentTrainInvoice == null) {
            currentTrainInvoice = new TrainInvoiceBean();
        }
        // For example, "C" and "12345" are saved as "C12345", which initDataView splits back into
        // its two parts.
        currentTrainInvoice.setCarriageno(trainLetter + trainNo);
        currentTrainInvoice.setStartingstation(startStation.getId());
        currentTrainInvoice.setTerminalstation(terminalStation.getId());
        currentTrainInvoice.setConsigneeId(consigneeBean.getId());
        currentTrainInvoice.setOrderno(orderNo);
        currentTrainInvoice.setTimestamp(date);
        // Every invoice saved through this form gets label mode 1.
        currentTrainInvoice.setLabelMode(1);
    }

    private boolean isValid(String trainLetter, String trainNo, String orderNo, String date) {
        if (StringUtils.isEmpty(trainLetter)) {
            configView.showMsgToast("车皮号之前的字母不能为空", Toast.LENGTH_SHORT);
            return false;
        }
        if (StringUtils.isEmpty(trainNo)) {
            configView.showMsgToast("车皮号不能为空", Toast.LENGTH_SHORT);
            return false;
        }
        if (StringUtils.isEmpty(orderNo)) {
            configView.showMsgToast("订单号不能为空", Toast.LENGTH_SHORT);
            return false;
        }
        if (StringUtils.isEmpty(date)) {
            configView.showMsgToast("时间不能为空", Toast.LENGTH_SHORT);
            return false;
        }
        if (startStation == null) {
            configView.showMsgToast("始发站不能为空", Toast.LENGTH_SHORT);
            return false;
        }
        if (terminalStation == null) {
            configView.showMsgToast("到达站不能为空", Toast.LENGTH_SHORT);
            return false;
        }
        if (consigneeBean == null) {
            configView.showMsgToast("收货人不能为空", Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    @Override
    public void choiceConsigneeClick() {
        if (!checkViewAvailable()) {
            return;
        }
        String stationName = configView.getEndStationName();
        Intent intent = new Intent(context, ChoiceAddressStyleActivity.class);
        // optionMode 2 opens the picker for consignees and passes the current arrival station name
        // as "stationName"; the choice returns with code 10004.
        intent.putExtra("optionMode", 2);
        intent.putExtra("stationName", stationName);
        configView.startAcForResult(1001, intent);
    }
}
