/*
 * Read-only address record from a response: an id, a region id, the address text, and creation and
 * update time strings, exposed through getters with no setters.
 */
package cn.net.valsavik.prot.handset.bean.res;

public class AddressTABean {
    private int id;
    private int region_id;
    private String address;
    private String create_time;
    private String update_time;

    public int getId() {
        return id;
    }

    public int getRegion_id() {
        return region_id;
    }

    public String getAddress() {
        return address;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }
}
