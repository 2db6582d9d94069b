/*
 * Holds one update record parsed from the server's XML; the must flag is stored as an int, while
 * the other fields stay strings.
 */
package cn.net.dalnemex.cpzshandset.service.apkupdate;

/**
 * 升级信息：服务器xml中的 version、url、description、must
 * must：0 可选升级，1 必须升级，2 测试版提示
 */
public class UpdateInfoEntity {
    private String version;
    private String url;
    private String description;
    private int iMust;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getiMust() {
        return iMust;
    }

    /** xml中的文本，如 "1" */
    public void setiMust(String must) {
        // The text is trimmed before parsing, so " 1 " gives 1. Null text throws
        // NullPointerException, and text that is not a number throws NumberFormatException.
        this.iMust = Integer.parseInt(must.trim());
    }
}
