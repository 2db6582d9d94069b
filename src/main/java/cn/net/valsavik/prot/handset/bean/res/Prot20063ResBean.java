/*
 * Read-only answer carrying a result code with an engine number and a vin, both held as strings.
 */
package cn.net.valsavik.prot.handset.bean.res;

/**
 * 20063 车号应答
 */
public class Prot20063ResBean {
    private int result;
    private String engine_number;
    private String vin;

    public int getResult() {
        return result;
    }

    public String getEngine_number() {
        return engine_number;
    }

    public String getVin() {
        return vin;
    }
}
