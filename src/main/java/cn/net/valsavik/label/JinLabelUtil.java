/*
 * Converts labels between their 18- and 22-char forms and generates bottle, pallet and box codes.
 * getLabelId22 inserts four check chars from LableUtil.getCheckNum, and getLabelId18 and
 * getDB18Label strip them again. The code generators share static state: a Calendar that GetDays
 * and GetBottleDays refresh before hour and minute are read, plus two wrap-around counters.
 */
package cn.net.valsavik.label;

import com.jymf.common.LableUtil;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Random;

public class JinLabelUtil {

    public static void main(String[] args) {
        System.out.println(getLabelId22("415060600100700500"));
    }

    public static String getLabelId22(final String labelId) {
        // Input shorter than 18 chars comes back unchanged.
        if (labelId.length() < 18) {
            return labelId;
        }
        final char[] id = labelId.toCharArray();
        final StringBuilder idDb = new StringBuilder();
        // Positions 1, 3, 5, 7, 8, 10, 11 and 13 to 17 are where buildLabId's id digits sit once
        // its check chars are removed, so this rebuilds the 12-digit id.
        idDb.append(id[1]).append(id[3]).append(id[5]).append(id[7]).append(id[8]).append(id[10]).append(id[11]).append(labelId.substring(13, 18));
        final char[] chk = LableUtil.getCheckNum(idDb.toString()).substring(idDb.toString().length()).toCharArray();
        final char[] labId = labelId.toCharArray();
        // Only the first 18 input chars are used; check chars alternate with chars 15 to 17,
        // giving 22 chars that end with the fourth check char.
        return labelId.substring(0, 15) + chk[0] + labId[15] + chk[1] + labId[16] + chk[2] + labId[17] + chk[3];
    }

    public static BigDecimal getLabelId18(final String labelId22) {
        String id18 = "";
        for (int i = 1; i <= labelId22.length(); i++) {
            // One-based positions 16, 18, 20 and 22 are the check chars; any non-digit left over
            // makes BigDecimal throw NumberFormatException.
            if ((i == 16) || (i == 18) || (i == 20) || (i == 22)) {
                continue;
            }
            id18 += labelId22.substring(i - 1, i);
        }
        return new BigDecimal(id18);
    }

    public static String getJinLabelId(final long id) {
        // buildLabId reads only the first two segment chars, here 20.
        return JPlabelUtil.buildLabId("2017", id);
    }

    public static String getDB18Label(String label) {
        // Same removal as getLabelId18 but kept as a String; needs at least 21 chars and never
        // includes the 22nd.
        return label.substring(0, 15) + label.substring(16, 17) + label.substring(18, 19) + label.substring(20, 21);
    }

    private static int m_index = 1000;

    private static int m_codeIndex = 0;

    private static boolean m_isInit = true;

    private static Random m_rand = new Random();

    private static int line_code = 23;

    /**
     * Refreshed by GetDays and GetBottleDays, so every date and time field below reflects call
     * time.
     */
    private static Calendar c = Calendar.getInstance();

    /**
     * 4-digit day, 2-digit product, 6-digit counter and 2 random digits: 14 chars when each fits.
     * m_index is used only by this method; GetIndex keeps its own counter.
     */
    public static String getBottleId(int product_id) {
        String code = null;
        code = String.format("%04d", GetBottleDays());

        code += String.format("%02d", product_id);
        code += String.format("%06d", m_index);
        code += String.format("%02d", m_rand.nextInt(100));
        // Wraps to 0 after 999999 so %06d stays six digits; the first call uses 001000.
        m_index++;
        if (m_index > 999999) {
            m_index = 0;
        }
        return code;
    }

    public static int GetBottleDays() {
        c = Calendar.getInstance();
        // E.g. 2024 gives group 14, so 14 * 366 plus the day of year; the largest value, 25 * 366
        // + 366, fits four digits; years before 2010 give a negative group since % keeps the sign.
        int nGroup = (c.get(Calendar.YEAR) - 2010) % 26;
        return c.get(Calendar.DAY_OF_YEAR) + nGroup * 366;
    }

    public static String getPalletCode(int type_id) {
        /*
		 * 托盘码 天数+产品类别+小时+分钟+流水
		 */
        String code = null;
        // GetDays refreshes c, so the hour and minute read next belong to this call.
        code = String.format("%04d", GetDays());
        code += String.format("%02d", type_id);
        // Hour and minute are zero-padded, so this part is always 4 chars.
        code += String.format("%02d", c.get(Calendar.HOUR_OF_DAY));
        code += String.format("%02d", c.get(Calendar.MINUTE));
        // GetIndex gives 0 to 99, written with three digits here and two in getBoxCode.
        code += String.format("%03d", GetIndex());
        return code;
    }

    public static String getBoxCode(int type_id) {
        String code = null;
        code = String.format("%04d", GetDays());
        code += String.format("%02d", type_id);
        code += String.format("%02d", c.get(Calendar.HOUR_OF_DAY));
        code += String.format("%02d", c.get(Calendar.MINUTE));
        code += String.format("%02d", GetIndex());
        return code;
    }

    private static int GetIndex() {
        // Incrementing first makes the sequence 1, 2, up to 99, then 0, 1; pallet and box codes
        // share this counter.
        m_codeIndex++;
        if (m_codeIndex > 99) {
            m_codeIndex = 0;
        }
        return m_codeIndex;
    }

    private static int GetDays() {
        c = Calendar.getInstance();
        int nGroup = (c.get(Calendar.YEAR) - 2010) % 26;
        return c.get(Calendar.DAY_OF_YEAR) + nGroup * 366;
    }

}
