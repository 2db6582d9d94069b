/*
 * Holds a device id and password set by the constructor; only the device id can be read back.
 */
package cn.net.valsavik.prot.handset.bean.req.jinLiquor;

/**
 * 登录请求体
 */
public class Jin20005ReqBean {
    private String device_id;
    private String password;

    public Jin20005ReqBean(String device_id, String password) {
        this.device_id = device_id;
        this.password = password;
    }

    public String getDevice_id() {
        return device_id;
    }
}
