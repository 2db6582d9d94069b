/*
 * Builds 22-char label ids and writes runs of them to a text file. buildLabId scatters twelve
 * digits of a numeric id among random digits, two segment chars and four check chars taken from
 * LableUtil.getCheckNum. buildLabFile walks an inclusive id range, pairs each id with
 * LableUtil.getConsCode and writes one prefixed line per label.
 */
package cn.net.valsavik.label;

import com.jymf.common.LableUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class JPlabelUtil {

    private static final String LAB_PRE = "http://zs.brand.example/";

    private JPlabelUtil() {

    }

    /**
     * Needs an id of at least 12 digits, a segment of at least 2 chars and at least four check
     * chars, or an ArrayIndexOutOfBoundsException follows; digits past the twelfth are not used.
     */
    public static String buildLabId(final String _seg, final long id) {
        final String idStr = String.valueOf(id);
        final char[] seg = _seg.toCharArray();
        final char[] labId = new char[22];
        final char[] idChars = idStr.toCharArray();
        // Drops the first idStr.length() chars of the check result and keeps the rest for
        // positions 15, 17, 19 and 21.
        final char[] chk = LableUtil.getCheckNum(idStr).substring(idStr.length()).toCharArray();


        // nextInt(9) + 1 gives 1 to 9, so the label never starts with 0; positions 2, 4 and 6 take
        // 0 to 9.
        labId[0] = String.valueOf(new Random().nextInt(9) + 1).toCharArray()[0];
        labId[1] = idChars[0];
        labId[2] = String.valueOf(new Random().nextInt(10)).toCharArray()[0];
        labId[3] = idChars[1];
        labId[4] = String.valueOf(new Random().nextInt(10)).toCharArray()[0];
        labId[5] = idChars[2];
        labId[6] = String.valueOf(new Random().nextInt(10)).toCharArray()[0];
        labId[7] = idChars[3];
        labId[8] = idChars[4];
        labId[9] = seg[0];
        labId[10] = idChars[5];
        labId[11] = idChars[6];
        labId[12] = seg[1];
        labId[13] = idChars[7];
        labId[14] = idChars[8];
        labId[15] = chk[0];
        labId[16] = idChars[9];
        labId[17] = chk[1];
        labId[18] = idChars[10];
        labId[19] = chk[2];
        labId[20] = idChars[11];
        labId[21] = chk[3];

        return new String(labId);
    }

    public static void buildLabFile(long start, long end, long random) {

        File file = new File(String.format("D://zsm_%d_%d.txt", System.currentTimeMillis(), random));

        if (!file.exists()) {
            try {
                // A failure here is only printed; the FileWriter below then fails and throws
                // UncheckedIOException.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        String date = new SimpleDateFormat("yyyy").format(new Date());
        // Two-digit year, e.g. 2024 gives 24, which fills positions 9 and 12 of each label.
        date = date.substring(2, 4);
        // start bounds the loop and tmpStart is the id written; both advance together, so start
        // equal to end writes one line and start above end leaves the file empty.
        long tmpStart = start;

        BufferedWriter bw = null;
        try {
            bw = new BufferedWriter(new FileWriter(file));
        } catch (IOException e) {
            e.printStackTrace();
            throw new UncheckedIOException(e);
        }
        try {
        while (start <= end) {
            final String labelId = JPlabelUtil.buildLabId(date, tmpStart);
            final String consCode = LableUtil.getConsCode(labelId);
            try {
                bw.write(LAB_PRE + labelId + "      " + consCode + "\r\n");
            } catch (IOException e) {
                e.printStackTrace();
                // Rethrown unchecked, which leaves the loop; the finally block still closes the
                // writer.
                throw new UncheckedIOException(e);
            }
            tmpStart++;
            start++;
        }
            bw.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                bw.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
