/*
 * Gives each handset version mode a distinct int code from 0 to 25, one per constant across 26
 * constants. The declaration order does not follow the numbers, so read every value before adding
 * a mode; 26 is the next unused code.
 */
package cn.net.dalnemex.cpzshandset.common.config;

public class HandsetVersionConstant {

    //通用版酒掌柜
    public final static int HANDSET_UNIVERSAL_VERSION_MODE = 0;
    /**
     * 24 sits beside mode 0 but is near the top of the range; neighbouring constants here are not
     * consecutive.
     */
    public final static int HANDSET_KIA_PRODUCT_LINE_VERSION_MODE = 24;

    public final static int HANDSET_UNIVERSAL_VERSION_MODE_FARMERS = 18;//养殖户版酒掌柜
    //海参版本
    public final static int HANDSET_HOLOTHURIAN_VERSION_MODE = 2;
    //大米版本
    public final static int HANDSET_RICE_VERSION_MODE = 1;
    public final static int HANDSET_WINE_TERMINAL_VERSION_MODE = 3;
    //酒水经销商
    public final static int HANDSET_WINE_DEALER_VERSION_MODE = 4;
    public final static int HANDSET_FIRE_EXTINGUISHER_VERSION_MODE = 5;
    public final static int HANDSET_AGRICULTURAL_PRODUCTS_VERSION_MODE = 6;
    public final static int HANDSET_SEED_VERSION_MODE = 7;

    public final static int HANDSET_YTH_VERSION_MODE = 8;
    public final static int HANDSET_YTH_IMAGE_VERSION_MODE = 9;
    public final static int HANDSET_CHINATEX_VERSION_MODE = 10;
    public final static int HANDSET_YTH_LOGIN_SHIPMENT_VERSION_MODE = 11;
    /**
     * 19 follows 11 here, while 12 and 13 are declared below it.
     */
    public final static int HANDSET_YTH_SCANNER_SHIPMENT_PUNIT_VERSION_MODE = 19;


    public final static int HANDSET_SHEEP_EXCHANGE_CARGO = 12;
    public final static int HANDSET_YTH_SCANNER_SHIPMENT_VERSION_MODE = 13;

    //葡萄酒
    public final static int HANDSET_LIQUEUR_VERSION_MODE = 14;
    public final static int HANDSET_MEDICINE_XY_VERSION_MODE = 15;
    //专卖店
    public final static int HANDSET_COUNTER_VERSION_MODE = 16;

    //普通鸡蛋
    public final static int HANDSET_UNIVERSAL_EGG_VERSION_MODE = 17;
    public final static int HANDSET_YUN_CAR_VERSION_MODE = 21;//云车发货

    /**
     * 20 is declared after 21; both are taken.
     */
    public final static int HANDSET_LIQUEUR_SFY_VERSION_MODE = 20;

    public final static int HANDSET_JIN_LIQUOR_VERSION_MODE = 22;//金酒掌柜
    public final static int HANDSET_JIN_LIQUOR_PRODUCT_LINE_VERSION_MODE = 23;//金酒生产线版本

    /**
     * 25 is the highest code in the class.
     */
    public final static int HANDSET_WEB_COMMON_VERSION_MODE = 25;//HTML通用版

}
