/*
 * Maps numeric error codes to Chinese error messages shown when a request fails. Each constant
 * pairs a code with its message. ThreadReqTools.getErrorMsg finds a constant by building the name
 * "code_" plus the decimal code, so each name must spell its code in decimal even where the value
 * is written in hex.
 */
package cn.net.dalnemex.cpzshandset.service.thread;

/**
 * @description：线程错误常量
 */

public enum ThreadErrorConstant {

    /**
     * Codes here sit just below 65535. ThreadReqTools.getCommonErrorMsg also hard-codes the texts
     * for 65500, 65472, 65471 and 2.
     */
    code_65500 (65500, "客户端上行的协议与工作模式不匹配"),
    code_65472 (65472 , "json解析错误"),
    code_65471 (65471 ,"该标签不是中国追溯的合法标签")  ,




    //mysql执行语句错误常量
    code_2 (0x02 , "数据库插入失败"),
    code_10001 (10001 , "sql提交错误"),
    code_10002 (10002 , "设备ID不存在"),
    /**
     * The hex values count up from 0x2710, which is 10000, so 0x2713 is 10003 and matches the name
     * code_10003.
     */
    code_10003 (0x2713, "json解析错误"),
    code_10004 (0x2714 , "存在重复激活的标签"),
    code_10005 (0x2715 , "mysql句柄为空"),
    code_10006 (0x2716 , "当前打包的标签不是同一个产品的"),
    code_10007 (0x2717 , "筛查已经存在的标签时出错"),
    code_10008 (0x2718 , "当前打包标签中，存在未激活标签"),
    code_10009 (0x2719 , "标签不合法"),
    code_10010 (0x271a , "该标签不是包标签"),
    code_10011 (0x271b , "标签不存在"),
    code_10012 (0x271c , "上传发货类型错误"),
    code_10013 (0x271d , "上传发货信息失败"),
    code_10014 (0x271e , "出库失败"),
    code_10015 (0x271f , "返库失败"),
    code_10016 (0x2720 , "上传的标签为空"),
    code_10017 (0x2721 , "托盘标签不存在"),
    code_10018 (0x2722 , "存在未出库标签"),
    code_10019 (0x2723 , "存在未返库标签"),
    code_10020 (0x2724 , "提交的标签不是来自指定的同一个经销商"),
    code_10021 (0x2725 , "标签区间重复"),
    code_10022 (0x2726 , "该订单不存在"),
    code_10023 (0x2727 , "有部分标签已经出库"),
    code_10024 (0x2728 , "标签数超过该司机的指定数目"),
    code_10025 (0x2729 , "运单中存在已经发货的标签"),
    code_10026 (0x272a , "存在标签不是包标签"),
    code_10027 (0x272b , "验证码错误"),
    code_10028 (0x272c , "该IMEI还未注册到对应的专柜"),
    code_10029 (0x272d , "药监码不存在"),

    code_10030 (0x272e , "未注册标签卷"),
    code_10031 (0x272f , "有部分标签已经销售"),
    code_10032 (0x2730 , "有部分标签已经退货"),
    code_10033 (0x2731 , "退货时标签不是全部销售或者出库状态"),


    code_10034 (0x2732 ,"汽配找不到车牌号"),
    code_10035 (0x2733 , "汽配因为不是包标签或者是操作opt错误，不允许销售"),
    code_10036 (0x2734 , "由于配件未出库所以销售失败"),
    code_10037 (0x2735 , "配件重复销售"),
    /**
     * 0x2738 is 0x2710 plus 0x28, that is 10040. Codes 10038 and 10039 have no constant, so
     * getErrorMsg returns its default text for them.
     */
    code_10040 (0x2738 , "配件号不存在"),

    ;

    private int error_code;
    private String error_msg;

    ThreadErrorConstant(int error_code, String error_msg) {
        this.error_code = error_code;
        this.error_msg = error_msg;
    }

    public int getError_code() {
        return error_code;
    }

    /**
     * Enum constants are single shared instances, so a value set here is seen by every later
     * lookup of the same constant.
     */
    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }
}
