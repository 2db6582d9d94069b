/*
 * Read-only record of an int id, a car_number string and a date held as text.
 */
package cn.net.valsavik.prot.handset.bean.res;

public class YunCarNumberBean {
    private int id;
    private String car_number;
    private String date;

    public int getId() {
        return id;
    }

    public String getCar_number() {
        return car_number;
    }

    public String getDate() {
        return date;
    }
}
