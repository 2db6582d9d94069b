/*
 * Generates 2000 consecutive label ids, each passed through LableUtil.getCheckNum, and walks them
 * in chunks of up to 2000, printing each chunk's bounds. getSingleActivateBean puts the same
 * generated list into a 20002 activation request with fixed product details.
 */
package cn.net.belsanor;

import cn.net.valsavik.prot.handset.bean.req.Prot20002ReqBean;

import com.google.gson.Gson;
import com.jymf.common.LableUtil;

import java.util.ArrayList;
import java.util.List;

public class ATestJsonBean {
    private static Gson gson = new Gson();

    public static void main(String[] args) {
        List<String> notifyList = getSingleLabel();
        // walk the list in chunks of 2000
        for (int i = 0; i < notifyList.size();) {
            int end = i + 2000;
            // Clamps the last chunk to the list size; with 2000 items the loop runs once and
            // prints i:0 end:2000, and an empty list skips the loop.
            if (end >= notifyList.size()) {
                end = notifyList.size();
            }
            System.out.println("i:"+ i + "  end:" + end);
            notifyList.subList(i, end);
            i = end;
        }

    }

    private static Prot20002ReqBean getSingleActivateBean() {
        Prot20002ReqBean reqBean = new Prot20002ReqBean();
        reqBean.setProduct_id("100001");
        reqBean.setProduce_date("2017-3-2");
        reqBean.setProducer("生产者");
        reqBean.setProduce_batch("1234567");
        reqBean.setType(1);
        reqBean.setSingle(getSingleLabel());
        return reqBean;
    }

    private static List<String> getSingleLabel() {
        List<String> list  = new ArrayList<>();
        long val = 100218566616L;
        // val is incremented before use, so the ids run from 100218566617 to 100218568616.
        for (int i = 0; i < 2000; i++) {
            val = val + 1;
            list.add(getLabelId(String.valueOf(val)));
        }
        System.err.println(list.size() +"  list:"+ list.toString());
        return list;
    }

    private static String getLabelId(String id) {
        return LableUtil.getCheckNum(id);
    }

}
