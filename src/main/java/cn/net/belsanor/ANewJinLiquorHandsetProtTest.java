/*
 * Sends one handset protocol request to a server over a socket and prints the reply. main picks a
 * host and port from ReqType, opens the connection through SocketCreate, and builds a 20031
 * trace-code request with getJin20031ReqBean. It sends that request with Jin20031SetTraceCode and
 * always logs out through Prot02Logout in the finally block. The remaining static helpers each
 * fill one Jin request bean or list with fixed values. Two of them instead read a JSON order from
 * a local file and rebuild requests from it.
 */
package cn.net.belsanor;

import cn.net.valsavik.label.JinLabelUtil;
import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.req.SingleLabelIdBean;
import cn.net.valsavik.prot.handset.bean.req.jinLiquor.Jin20007ReqBean;
import cn.net.valsavik.prot.handset.bean.req.jinLiquor.Jin20008ReqBean;
import cn.net.valsavik.prot.handset.bean.req.jinLiquor.Jin20010ReqBean;
import cn.net.valsavik.prot.handset.bean.req.jinLiquor.Jin20013ReqBean;
import cn.net.valsavik.prot.handset.bean.req.jinLiquor.Jin20014ReqBean;
import cn.net.valsavik.prot.handset.bean.req.jinLiquor.Jin20021ReqBean;
import cn.net.valsavik.prot.handset.bean.req.jinLiquor.Jin20022ReqBean;
import cn.net.valsavik.prot.handset.bean.req.jinLiquor.Jin20023ReqBean;
import cn.net.valsavik.prot.handset.bean.req.jinLiquor.Jin20024ReqBean;
import cn.net.valsavik.prot.handset.bean.req.jinLiquor.Jin20025ReqBean;
import cn.net.valsavik.prot.handset.bean.req.jinLiquor.Jin20026ReqBean;
import cn.net.valsavik.prot.handset.bean.req.jinLiquor.Jin20031ReqBean;
import cn.net.valsavik.prot.handset.bean.req.jinLiquor.Jin20033ReqBean;
import cn.net.valsavik.prot.handset.bean.req.jinLiquor.Jin20035ReqBean;
import cn.net.valsavik.prot.handset.bean.req.jinLiquor.Jin20037ReqBean;
import cn.net.valsavik.prot.handset.bean.req.jinLiquor.JinBottleBean;
import cn.net.valsavik.prot.handset.bean.req.jinLiquor.JinOrderProductBean;
import cn.net.valsavik.prot.handset.bean.res.jinLiquor.SingleOrderNoBean;
import cn.net.valsavik.prot.handset.jinLiquor.Jin20031SetTraceCode;
import cn.net.belsanor.bean.DealerInvoiceFromOrderBeanT;
import cn.net.belsanor.tools.DealerOrderInvoiceTools;

import com.google.gson.Gson;
import com.jymf.common.LableUtil;

import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: 手持应用主体的测试
 */
public class ANewJinLiquorHandsetProtTest {

    /**
     * Runs a single request: connect, send the 20031 request, print the response bean, then log
     * out on the same SocketCreate.
     */
    public static void main(String[] args) {
        ReqType reqType = ReqType.TEST_PROT;
        // The host is looked up for ReqType.TEST_PROT directly, while the port follows reqType, so
        // changing reqType alone changes only the port.
        String ip = getIp((ReqType.TEST_PROT));
        int prot = getProt(reqType);
        SocketCreate socketCreate = new SocketCreate(ip, prot, "");
        try {
            // Every IOException subtype thrown here is caught below and only printed, so main
            // never rethrows a connection failure.
            socketCreate.createJustCreateSocket();
            Jin20031SetTraceCode traceCode = new Jin20031SetTraceCode();
            traceCode.setTraceCode(socketCreate, getJin20031ReqBean());
            // Written to stderr, so the result is separate from the stdout output of the builders.
            System.err.println("resBean:" + traceCode.getResBean().toString());
        }  catch (BindException e){
            e.printStackTrace();
        } catch (ConnectException e){
            e.printStackTrace();
        } catch (SocketTimeoutException e){
            e.printStackTrace();
        } catch (UnknownHostException e){
            e.printStackTrace();
        } catch (IOException e){
            e.printStackTrace();
        } finally {
            // Runs even when socket creation or the request failed, so logout is attempted on a
            // possibly unconnected socket.
            new Prot02Logout().dealLogout(socketCreate);
        }
    }

    /**
     * Builds a 20037 request pairing an old and a new order number for one item and house code.
     */
    private static Jin20037ReqBean getJin20037ReqBean() {
        Jin20037ReqBean reqBean = new Jin20037ReqBean();
        reqBean.setOldorder_no("M1711003221");
        reqBean.setItem_code("zb000084");
        reqBean.setNeworder_no("M1711005248");
        reqBean.setHouse_code("JP63");

        return reqBean;
    }

    enum ReqType {
        TEST_PROT,
        WAREHOUSE_PROT,
        DEALER_PROT,
        WAREHOUSE_TEST_PROT
    }

    /**
     * Starts from the default host and replaces it only for the three non-test types; TEST_PROT
     * matches no case and keeps the default.
     */
    private static String getIp(ReqType reqType) {
        String str = "203.0.113.109";
        switch (reqType) {
            case WAREHOUSE_PROT:
                str = "wms.example";
                break;
            case WAREHOUSE_TEST_PROT:
                str = "wms.example";
                break;
            case DEALER_PROT:
                str = "pda.example";
                break;
        }
        return str;
    }

    /**
     * Same pattern as getIp: 8090 unless a case matches, e.g. DEALER_PROT returns 35251 and
     * TEST_PROT returns 8090.
     */
    private static int getProt(ReqType reqType) {
        int port = 8090;
        switch (reqType) {
            case WAREHOUSE_PROT:
                port = 35252;
                break;
            case WAREHOUSE_TEST_PROT:
                port = 35253;
                break;
            case DEALER_PROT:
                port = 35251;
                break;
        }
        return port;
    }

    /**
     * Builds a 20035 request for one main order plus the orders listed by getMergeOrderList, and
     * prints it before returning.
     */
    private static Jin20035ReqBean getJin20035ReqBean() {
        Jin20035ReqBean reqBean = new Jin20035ReqBean();
        reqBean.setOrder_number("M1711004938");
        reqBean.setHouse_code("JP63");
        //拼料单
        reqBean.setList(getMergeOrderList());
        System.out.println("提交的数据："+ reqBean.toString());
        return reqBean;
    }

    /**
     * Two fixed order numbers, each wrapped in its own SingleOrderNoBean.
     */
    private static List<SingleOrderNoBean> getMergeOrderList() {
        List<SingleOrderNoBean> list = new ArrayList<>();
        list.add(new SingleOrderNoBean("M1711004958"));
        list.add(new SingleOrderNoBean("M1711004962"));
        return list;
    }

    /**
     * Links one package label to a product and a tray id in a 20033 request.
     */
    private static Jin20033ReqBean getJin20033ReqBean() {
        Jin20033ReqBean reqBean = new Jin20033ReqBean();
        reqBean.setPackage_label_id("273423134104");
        reqBean.setProduct_id("zb000084");
        reqBean.setTray_id("27342314501001");
        return reqBean;
    }

    /**
     * Turns a saved 20023 order into one 20022 request per pallet box, copying the order and
     * dealer fields into each and setting opt to 2.
     */
    private static List<Jin20022ReqBean> getDealerOfflineData() {
        List<Jin20022ReqBean> list = new ArrayList<>();
        Gson gson = new Gson();
        FileOperation fileOperation = new FileOperation();
        try {
            // Fixed Windows path; a missing file or read error lands in the catch below.
            String json = fileOperation.readTxtFile(new File("D:\\dev\\JinTestData\\service_log.txt"));
            //生成订单Bean
            Jin20023ReqBean dealerOrderBean = gson.fromJson(json, Jin20023ReqBean.class);
            System.out.println("reqBean:"+ dealerOrderBean.toString());
            // A null pallet list also throws and is caught; an empty one yields an empty result.
            List<String> palletBoxList = dealerOrderBean.getPallet_box_list();
            for (int i = 0; i < palletBoxList.size(); i++) {
                Jin20022ReqBean jin20022ReqBean = new Jin20022ReqBean();
                jin20022ReqBean.setPackage_label_id(palletBoxList.get(i));
                jin20022ReqBean.setOrder_number(dealerOrderBean.getOrder_number());
                jin20022ReqBean.setDealer_id(dealerOrderBean.getDealer_id());
                jin20022ReqBean.setSecond_dealer_id(dealerOrderBean.getSecond_dealer_id());
                jin20022ReqBean.setSecond_dealer_name(dealerOrderBean.getSecond_dealer_name());
                jin20022ReqBean.setOpt(2);
                list.add(jin20022ReqBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;

    }

    /**
     * Fixed house code, order number and trace id for the 20031 request that main sends.
     */
    private static Jin20031ReqBean getJin20031ReqBean() {
        Jin20031ReqBean reqBean = new Jin20031ReqBean();
        reqBean.setHouse_code("JP63");
        reqBean.setOrderNo("M17110032151");
        reqBean.setTrace_id("23456789");

        return reqBean;
    }

    /**
     * Parses a pipe-delimited order string with DealerOrderInvoiceTools and maps its dealer, order
     * and product entries into a 20026 request.
     */
    private static Jin20026ReqBean get20026ReqBean() {
        DealerInvoiceFromOrderBeanT invoiceFromOrderBeanT =
                new DealerOrderInvoiceTools().parseDealerOrder("02703002||111711270701_test||示例商行||(zkqj0218,200)|(zkqj0206,100)|(zkqj0223,100)");
        System.out.println("" + invoiceFromOrderBeanT);
        Jin20026ReqBean reqBean = new Jin20026ReqBean();
        // The first dealer id is fixed here, while the second dealer id and name come from the
        // parsed result.
        reqBean.setDealer_id("02703002");
        reqBean.setSecond_dealer_id(invoiceFromOrderBeanT.getDealer_id());
        reqBean.setSecond_dealer_name(invoiceFromOrderBeanT.getDealer_name());
        reqBean.setOrder_number(invoiceFromOrderBeanT.getOrder_id());
        List<JinOrderProductBean> orderProductBeanList = new ArrayList<>();
        // Each product element is read as InvoiceProductFromOrderBeanT. An element of any other
        // type throws ClassCastException.
        for (int i = 0; i < invoiceFromOrderBeanT.getProducts().size(); i++) {
            // One JinOrderProductBean per parsed product, carrying its item code and order amount.
            JinOrderProductBean orderProductBean = new JinOrderProductBean();
            orderProductBean.setItemCode(invoiceFromOrderBeanT.getProducts().get(i).getProduct_nid());
            orderProductBean.setOrder_amount(invoiceFromOrderBeanT.getProducts().get(i).getOrderAmount());
            orderProductBeanList.add(orderProductBean);
        }
        reqBean.setList(orderProductBeanList);

        return reqBean;
    }

    /**
     * Fixed 20025 request with flag 3 and opt 2.
     */
    private static Jin20025ReqBean get20025ReqBean() {
        Jin20025ReqBean reqBean = new Jin20025ReqBean();
        reqBean.setLabel_id("256432110440");
        reqBean.setOrder_number("SO18072500054");
        reqBean.setHouse_code("JP62");
        reqBean.setFlag(3);
        reqBean.setOpt(2);
        return reqBean;
    }

    /**
     * Moves one package label from one house code to another in a 20024 request.
     */
    private static Jin20024ReqBean get20024ReqBean() {
        Jin20024ReqBean reqBean = new Jin20024ReqBean();
        reqBean.setOld_house_code("JP63");
        reqBean.setNew_house_code("JP61");
        reqBean.setOrder_no("53242016");
        reqBean.setPackage_label_id("273423085601");
        reqBean.setOpt(2);
        return reqBean;
    }

    /**
     * Same file read and parse as getDealerOfflineData, but returns the whole 20023 bean.
     */
    private static Jin20023ReqBean getDealerSingleOfflineData() {
        Gson gson = new Gson();
        FileOperation fileOperation = new FileOperation();
        try {
            String json = fileOperation.readTxtFile(new File("D:\\dev\\JinTestData\\service_log.txt"));
            //生成订单Bean
            Jin20023ReqBean dealerOrderBean = gson.fromJson(json, Jin20023ReqBean.class);
            System.out.println("reqBean:"+ dealerOrderBean.toString());
            return dealerOrderBean;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, so callers get null rather than a partial bean.
        return null;
    }

    /**
     * Builds a 20023 order whose pallet and single box lists are freshly generated codes, so each
     * call produces different label ids.
     */
    private static Jin20023ReqBean getJin20023ReqBean() {
        Jin20023ReqBean reqBean = new Jin20023ReqBean();
        reqBean.setOrder_number("JX1234567");
        reqBean.setDealer_id("714040011");
        reqBean.setSecond_dealer_id("71404001_2");
        reqBean.setPallet_box_list(getPalletBoxList());
        reqBean.setSingle_box_list(getSingleBoxList());
        return reqBean;
    }

    /**
     * Ten box codes, each from JinLabelUtil.getBoxCode(23).
     */
    private static List<String> getPalletBoxList() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            list.add(JinLabelUtil.getBoxCode(23));
        }
        return list;
    }

    private static List<String> getSingleBoxList() {
        List<String> list = new ArrayList<>();
        // i runs from 20 to 39, giving twenty codes; the counter only sets how many are made.
        for (int i = 20; i < 40; i++) {
            list.add(JinLabelUtil.getBoxCode(23));
        }
        return list;
    }

    /**
     * Fixed 20022 request with opt 4 for one package label and second dealer.
     */
    private static Jin20022ReqBean getJin20022ReqBean() {
        Jin20022ReqBean reqBean = new Jin20022ReqBean();
        reqBean.setPackage_label_id("273623092566");
        reqBean.setOrder_number("dev_test_2018");
        reqBean.setDealer_id("02701002");
        reqBean.setSecond_dealer_id("02701002_4564745241520813628");
        reqBean.setSecond_dealer_name("示例副食经营部（示例社区）");
        reqBean.setOpt(4);
        return reqBean;
    }

    /**
     * Fixed 20021 request with opt 4 for one package label, order, house and dealer.
     */
    private static Jin20021ReqBean get20021ReqBean() {
        Jin20021ReqBean reqBean = new Jin20021ReqBean();
        reqBean.setPackage_label_id("318923172907");
        reqBean.setOrder_no("M18100004246");
        reqBean.setHouse_code("JP61");
        reqBean.setDealer_id("11000015352");
        reqBean.setOpt(4);
        return reqBean;
    }

    /**
     * 20014 request listing two label ids.
     */
    private static Jin20014ReqBean getJin20014ReqBean() {
        Jin20014ReqBean reqBean = new Jin20014ReqBean();
        List<SingleLabelIdBean> list = new ArrayList<>();
        list.add(new SingleLabelIdBean("286785104400"));
        list.add(new SingleLabelIdBean("286785104410"));
        reqBean.setList(list);
        return reqBean;
    }

    /**
     * 20013 request linking a tray to the single package from getPackageList.
     */
    private static Jin20013ReqBean getJin20013ReqBean() {
        Jin20013ReqBean reqBean = new Jin20013ReqBean();
        reqBean.setTray_id("2880851401003");
        reqBean.setList(getPackageList());
        return reqBean;
    }

    /**
     * 20010 warehouse request with numeric dealer id and flag, a device id and the tray list.
     */
    private static Jin20010ReqBean getWarehouseBean() {
        Jin20010ReqBean warehouseBean = new Jin20010ReqBean();
        warehouseBean.setOrder_number("12345677");
        warehouseBean.setDealer_id(1);
        warehouseBean.setDealer_flag(1);
        warehouseBean.setDevice_id("201001");
        warehouseBean.setTray_list(getTrayList());
        return warehouseBean;
    }

    private static List<SingleLabelIdBean> getTrayList() {
        List<SingleLabelIdBean> trayList = new ArrayList<>();
        trayList.add(new SingleLabelIdBean("286985161000"));
        return trayList;
    }

    private static List<SingleLabelIdBean> getPackageList() {
        List<SingleLabelIdBean> packageList = new ArrayList<>();
        packageList.add(new SingleLabelIdBean("286785104405"));
        return packageList;
    }

    private static Jin20008ReqBean getJin20008ReqBean() {
        Jin20008ReqBean reqBean = new Jin20008ReqBean();
        reqBean.setLine_id(301);
        reqBean.setPackage_label_id("287323104404");
        reqBean.setList(getGiftBoxList());
        return reqBean;
    }

    private static List<SingleLabelIdBean> getGiftBoxList() {
        List<SingleLabelIdBean> giftBoxList = new ArrayList<>();
        giftBoxList.add(new SingleLabelIdBean("3110001001007008590097"));
        giftBoxList.add(new SingleLabelIdBean("4160600001007001541603"));
        giftBoxList.add(new SingleLabelIdBean("1120306001007006541519"));
        return giftBoxList;
    }

    private static Jin20007ReqBean getJin20007ReqBean() {
        Jin20007ReqBean reqBean = new Jin20007ReqBean();
        reqBean.setLine_id(301);
        reqBean.setList(getBottleList());
        return reqBean;
    }

    /**
     * Pairs a label id derived from a running counter with a generated bottle id, ten times.
     */
    private static List<JinBottleBean> getBottleList() {
        List<JinBottleBean> list = new ArrayList<>();
        long val = 123456789123L;
        for (int i = 0; i < 10; i++) {
            // Incremented before use, so the ids come from 123456789124 through 123456789133.
            val ++;
            String sTrace = JinLabelUtil.getJinLabelId(val);
            String bottleNo = JinLabelUtil.getBottleId(23);
            list.add(new JinBottleBean(sTrace, bottleNo));
        }
        System.out.println("getBottleList: "+ list.toString());
        return list;
    }

    /**
     * Delegates to LableUtil.getCheckNum and returns its result unchanged.
     */
    private static String getLabelId(String id) {
        return LableUtil.getCheckNum(id);
    }

}
