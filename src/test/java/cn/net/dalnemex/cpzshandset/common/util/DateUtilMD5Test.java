package cn.net.dalnemex.cpzshandset.common.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.GregorianCalendar;

/** The date formats the screens show and send, and the MD5 the login passwords and the image cache use. */
public class DateUtilMD5Test {

    @Test
    public void datesAreFormattedAsTheScreensShowThem() {
        long millis = new GregorianCalendar(2017, 2, 6, 9, 5, 7).getTimeInMillis();
        assertEquals("2017-03-06 09:05:07", DateUtil.getDateTime(millis));
        assertEquals("2017年03月06日", DateUtil.getDateTimeFormat(millis));
    }

    @Test
    public void md5IsLowerCaseHexOfTheUtf8Bytes() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.GetMD5Code("abc"));
        assertEquals("ae2cb7a3e74f58346143fa7f908b18bc", MD5.GetMD5Code("中国追溯"));
    }
}
