/*
 * Group entry in Prot20034ResBean's list with a long id, a name and an int status, each readable
 * and writable through a getter and setter.
 */
package cn.net.valsavik.prot.handset.bean.res;

public class LiqueurGroupInfoBean {
    private long id;
    private String name;
    private int status;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
