/*
 * Builds the address of an update-info XML file. A switch over a numeric selector joins either a
 * configurable base or a fixed legacy base to a file path. The configurable base is read from the
 * update.url system property, with a built-in default when the property is absent.
 */
package cn.net.dalnemex.cpzshandset.service.apkupdate;

public class CreateApkUrl {
    public String getApkUrl() {
        // The property value is joined directly to the path, so it has to end with a slash. With
        // the default base the result is the base followed by "apkversion/getxml/22".
        final String apkServer = System.getProperty("update.url", "https://www.update-server.example/admin/");
        final String legacyServer = "http://www.legacy-update.example/si/";
        // Starts as the bare base. It is returned unchanged only for a selector value that no case
        // matches.
        String exactName = apkServer;

        // The selector is the constant 0, so only case 0 runs and the result is always the
        // update.url base plus "apkversion/getxml/22". Each other case names a legacy XML file and
        // runs only if the selector value is changed.
        switch (0) {
            case 0:
                exactName = apkServer + "apkversion/getxml/22";
                break;
            case 1:
                exactName = legacyServer + "android_hFarmApp_updateinfo.xml";
                break;
            case 8:
                exactName = legacyServer + "handset_yth_update.xml";
                break;
            case 9:
                exactName = legacyServer + "handset_yth_image_update.xml";
                break;
            case 10:
                exactName = legacyServer + "chinatex_update.xml";
                break;
            case 11:
                exactName = legacyServer + "handset_yth_login_update.xml";
                break;
            case 12:
                exactName = legacyServer + "handset_sheep_exchange_cargo.xml";
                break;
            case 13:
                exactName = legacyServer + "handset_yth_scanner_update.xml";
                break;
            case 14:
                exactName = legacyServer + "handset_liqueur_update.xml";
                break;
            case 15:
                exactName = legacyServer + "handset_medicineXY_update.xml";
                break;
            case 16:
                exactName = legacyServer + "handset_counter_update.xml";
                break;
            case 17:
                exactName = legacyServer + "handset_common_plus_update.xml";
                break;
            case 18:
                exactName = legacyServer + "handset_farmers.xml";
                break;
            case 19:
                exactName = legacyServer + "handset_yth_scanner_punit_update.xml";
                break;
            case 20:
                exactName = legacyServer + "handset_liqueur_sfy_update.xml";
                break;
            case 21:
                exactName = legacyServer + "yuncar_only_sale.xml";
                break;
        }
        return exactName;
    }

}
