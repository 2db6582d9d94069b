/*
 * Assigns the int codes that tell request outcomes apart, such as success, failure, empty data or
 * timeout for each request kind. Values run from 1 to 57, each used once, with 10 and 12 to 14
 * left unused; 58 is the next free code. Numbers inside names such as 10050 or 20012 are not the
 * values themselves.
 */
package cn.net.dalnemex.cpzshandset.common.config;

public class RequestConstant {

    //socket超时退出
    public final static int REQUEST_FAIL_SOCKET_TIMEOUT = 1;
    //请求失败
    public final static int REQUEST_FAIL = 2;
    //获取商品信息
    public final static int REQUEST_PRODUCT_LIST_SUCCESS = 3;

    public final static int REQUEST_PRODUCT_LIST_FAIL = 4;

    public final static int REQUEST_PRODUCT_LIST_IS_EMPTY = 5;

    public final static int REQUEST_PROT01_LOGIN_SUCCESS = 6;

    public final static int REQUEST_PROT01_LOGIN_FAIL = 7;

    public final static int DOWNLOAD_PRODUCT_IMAGE_SUCCESS = 8;

    /**
     * Values jump from 9 here to 11 next, and from 11 to 15 below.
     */
    public final static int SUBMIT_ACTIVATE_WITHOUT_RES = 9;

    public final static int SUBMIT_ACTIVATE_WITH_RES = 11;

    public final static int SUBMIT_ALL_ACTIVATE_COMPLETE = 15;

    public final static int SUBMIT_ALL_UNPACK_COMPLETE = 16;

    public final static int SUBMIT_ALL_PACK_COMPLETE = 17;

    public final static int SUBMIT_ALL_WAREHOUSE_COMPLETE = 18;

    public final static int SUBMIT_ALL_SALES_COMPLETE = 19;

    /**
     * The 10050 in the name is separate from the value, which is 20; success, fail and no-data for
     * one request take three consecutive codes.
     */
    public final static int PROT_REQ_STATION_10050_SUCCESS = 20;

    public final static int PROT_REQ_STATION_10050_FAIL = 21;
    public final static int PROT_REQ_STATION_10050_NO_DATA = 22;

    public final static int PROT_SUBMIT_INVOICE_10051_SUCCESS = 23;

    public final static int PROT_SUBMIT_INVOICE_10051_FAIL = 24;

    public final static int PROT_CHECK_PACKAGEID_10061_SUCCESS = 25;

    public final static int PROT_CHECK_PACKAGEID_10061_FAIL = 26;

    public final static int PROT_REQ_TRAIN_STATION_20012_SUCCESS = 27;

    public final static int PROT_REQ_TRAIN_STATION_20012_FAIL = 28;
    public final static int PROT_REQ_TRAIN_STATION_20012_NO_DATA = 29;

    public final static int PROT_REQ_CONSIGEE_20013_SUCCESS = 30;

    public final static int PROT_REQ_CONSIGEE_20013_FAIL = 31;
    public final static int PROT_REQ_CONSIGEE_20013_NO_DATA = 32;

    public final static int PROT_REQ_ADDRESS_20015_SUCCESS = 33;

    public final static int PROT_REQ_ADDRESS_20015_FAIL = 34;
    public final static int PROT_REQ_ADDRESS_20015_NO_DATA = 35;

    public final static int PROT_REQ_CHECK_LABEL_SUCCESS = 36;

    public final static int PROT_REQ_CHECK_LABEL_FAIL = 37;
    /**
     * These are distinct from the PROT_REQ_CHECK_LABEL pair above: those are 36 and 37, these are
     * 38 and 39.
     */
    public final static int PROT_CHECK_LABEL_SUCCESS = 38;

    public final static int PROT_CHECK_LABEL_FAIL = 39;


    public final static int PROT_REQ_USERINFO_20020_SUCCESS = 40;

    public final static int PROT_REQ_USERINFO_20020_FAIL = 41;
    public final static int PROT_REQ_USERINFO_20020_NO_DATA = 42;

    public final static int PROT_REQ_DEALERINFO_20024_SUCCESS = 43;

    public final static int PROT_REQ_DEALERINFO_20024_FAIL = 44;
    public final static int PROT_REQ_DEALERINFO_20024_NO_DATA = 45;

    /**
     * Here fail, 46, comes before success, 47, the reverse of most pairs above, so don't assume
     * success is the lower number.
     */
    public final static int PROT_SUBMIT_EXCHANGE_CARGO_20029_FAIL = 46;
    public final static int PROT_SUBMIT_EXCHANGE_CARGO_20029_SUCCESS = 47;
    public final static int PROT_REQ_YTH_ORDER_INFO_SUCCESS = 48;
    public final static int REQUEST_GROUP_INFO_FAIL = 49;
    public final static int REQUEST_GROUP_INFO_SUCCESS = 50;
    /**
     * Two extra failure outcomes for the 10051 invoice submit take 51 and 52, far from its 23 and
     * 24.
     */
    public final static int PROT_SUBMIT_INVOICE_10051_REPEAT_FAIL = 51;
    public final static int PROT_SUBMIT_INVOICE_10051_OVER_COUNT_FAIL = 52;
    public final static int PROT_SUBMIT_COUNTER_LABEL_20043_COMPLETE = 53;
    public final static int REQUEST_FARMERS_PRODUCT_LIST_FAIL = 54;
    public final static int REQUEST_PRODUCT_FARMERS_LIST_SUCCESS = 55;
    public final static int REQUEST_YUNCAR_LIST_FAIL = 56;
    /**
     * 57 is the highest code in the class.
     */
    public final static int REQUEST_YUNCAR_LIST__SUCCESS = 57;


}
