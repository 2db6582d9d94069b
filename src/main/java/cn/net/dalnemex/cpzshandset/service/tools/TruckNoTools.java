/*
 * Holds two public arrays with the same 31 single-character province abbreviations that begin
 * licence plates, in two different orders.
 */
package cn.net.dalnemex.cpzshandset.service.tools;

/**
 *  描述：车牌相关
 */
public class TruckNoTools {
    /**
     * Plate prefixes, starting with 云, 贵, 川 and 渝 before the others.
     */
    public static String truckSpecialPreLetter[] = new String[]{"云", "贵",
            "川", "渝", "京", "津", "沪", "鄂", "赣", "桂", "甘", "黑", "冀", "晋",
            "吉", "辽", "鲁", "蒙", "闽", "宁", "青", "琼", "苏", "陕", "皖", "湘",
            "新", "豫",  "粤", "浙", "藏",
    };
    /**
     * The same 31 prefixes in the order given as sorted, beginning with 川 and ending with 藏.
     */
    public static String truckLetterAllSort[] = new String[] { "川", "鄂", "贵",
            "赣", "桂", "甘", "沪", "黑", "京", "津", "冀", "晋", "吉", "辽", "鲁",
            "蒙", "闽", "宁", "青", "琼", "苏", "陕", "皖", "湘", "新", "云", "渝","豫",
            "粤", "浙", "藏" };//排序后车牌

}
