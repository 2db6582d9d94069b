/*
 * Defines the operations offered on the home screen, each tying a drawable resource id, a Chinese
 * display label and an integer code. The codes run from 0 to 32 in declaration order, so as
 * declared each option equals the constant's ordinal(). Callers read the three values through the
 * getters, and the setters overwrite them on the one shared constant instance, so a change is seen
 * everywhere in the process.
 */
package cn.net.dalnemex.cpzshandset.common.config;

import cn.net.dalnemex.cpzshandset.R;

/**
 * Constructor arguments come in the order icon, label, code, so the code is the last argument of
 * every constant.
 */
public enum HandsetOperation {

    //主界面操作
    OPERATION_SETTING_CONSTANT(R.drawable.home_setting_icon, "设置", 0),
    OPERATION_ACTIVATE_CONSTANT(R.drawable.home_activate_icon, "激活", 1),
    OPERATION_PACK_CONSTANT(R.drawable.home_pack_icon, "打包", 2),
    OPERATION_UNPACK_CONSTANT(R.drawable.home_unpack_icon, "拆包", 3),
    OPERATION_IN_WAREHOUSE_CONSTANT(R.drawable.home_in_warehouse_icon, "入库", 4),
    OPERATION_OUT_WAREHOUSE_CONSTANT(R.drawable.home_out_warehouse_icon, "出库", 5),
    OPERATION_BACK_WAREHOUSE_CONSTANT(R.drawable.home_back_warehouse_icon, "返库", 6),
    OPERATION_SALE_CONSTANT(R.drawable.home_sale_icon, "销售", 7),
    OPERATION_QUERY_CONSTANT(R.drawable.home_search_icon, "查询", 8),
    OPERATION_FARM_CONSTANT(R.drawable.home_farm_icon, "养殖", 9),
    OPERATION_PLANT_CONSTANT(R.drawable.home_plant_icon, "种植", 10),
    OPERATION_TRAIN_SHIPMENT_CONSTANT(R.drawable.home_train_shipment_icon, "火车发货", 11),
    OPERATION_TRUCK_SHIPMENT_CONSTANT(R.drawable.home_truck_shipment_icon, "汽车发运", 12),
    OPERATION_UPLOAD_STATUS_CONSTANT(R.drawable.home_upload_status_icon, "提交状态", 13),
    OPERATION_UPLOAD_CONSTANT(R.drawable.home_upload_icon, "上传", 14),
    OPERATION_INSPECT_CONSTANT(R.drawable.home_inspect_icon, "检测", 15),
    OPERATION_EXCHANGE_CARGO_CONSTANT(R.drawable.home_sheep_exchange_cargo, "调货", 16),
    OPERATION_ACTIVATE_WITH_PACK_CONSTANT(R.drawable.home_activate_with_pack_icon, "生产打包", 17),
    OPERATION_ACTIVATE_WITH_RELATION_CONSTANT(R.drawable.home_relation_activate_icon, "套标激活", 18),
    OPERATION_CHECK_LABEL_STATUS_CONSTANT(R.drawable.home_check_label_status_icon, "标签检测", 19),
    OPERATION_COUNTER_SALE_CONSTANT(R.drawable.home_counter_sale_icon, "专柜销售", 20),
    OPERATION_RETURNED_GOODS_CONSTANT(R.drawable.home_returned_goods_icon, "退货", 21),
    OPERATION_DATA_SYNCHRONISM_CONSTANT(R.drawable.home_data_synchronism_icon, "数据同步", 22),
    OPERATION_REPLENISH_BING_CONSTANT(R.drawable.home_replenish_bing_icon, "补托", 23),
    OPERATION_ORGANIZATION_BING_CONSTANT(R.drawable.home_organization_bing, "组托", 24),
    OPERATION_PACK_BOTTLE_GIFTBOX_CONSTANT(R.drawable.home_pack_bottle_giftbox_icon, "瓶盒关联", 25),
    OPERATION_PACK_GIFTBOX_BOX_CONSTANT(R.drawable.home_pack_giftbox_box_icon, "盒箱关联", 26),
    OPERATION_CHECK_BOTTLE_GIFTBOX_CONSTANT(R.drawable.home_check_bottle_giftbox_icon, "校验瓶盒", 27),
    OPERATION_CHECK_GIFTBOX_BOX_CONSTANT(R.drawable.home_check_giftbox_box_icon, "校验盒箱", 28),
    OPERATION_CHECK_BOX_TRAY_CONSTANT(R.drawable.home_check_box_tray_icon, "校验箱托", 29),
	/**
	 * The icon id is not unique: this and the next constant reuse the activate icon, and the last
	 * constant reuses the truck shipment icon, so look up an operation by option, not by resId.
	 */
	OPERATION_DAN_ACTIVATE_CONSTANT(R.drawable.home_activate_icon, "单标激活", 30),
	OPERATION_PI_ACTIVATE_CONSTANT(R.drawable.home_activate_icon, "批量激活", 31),
    OPERATION_DEALER_OUT_CONSTANT(R.drawable.home_truck_shipment_icon, "经销商出库", 32);

    private int resId;
    private int option;
    private String optionName;

    /**
     * Option codes are consecutive, so a new constant appended at the end takes 33 to keep code
     * and ordinal equal.
     */
    public int getOption() {
        return option;
    }

    /**
     * Enum constants are singletons, so these setters change the value for every holder of the
     * constant until the process restarts.
     */
    public void setOption(int option) {
        this.option = option;
    }

    public String getOptionName() {
        return optionName;
    }

    public void setOptionName(String optionName) {
        this.optionName = optionName;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    HandsetOperation(int resId, String optionName, int option) {
        this.resId = resId;
        this.option = option;
        this.optionName = optionName;
    }
}
