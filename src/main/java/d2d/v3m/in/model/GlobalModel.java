/*
 * Holds mutable session values as static fields that any class can read or write. Only
 * service_url, the two character lists and Language start non-null.
 */
package d2d.v3m.in.model;

public class GlobalModel {

    public static String RegionCode, RegionName, userName, empCode, userCode, vcCode, deviceimei, designation, roleName, service_url = "http://service-host.example/API_LIVE/", userFullName, gender;
    public static String latitude, longitude;
    public static String loginStatus;
    /**
     * The two lists are the same, except that blockSpecialCharacter also contains a forward slash.
     */
    public static String blockSpecialCharacter2 = "%;'<>\\&`^#*+?:|(){}`~[]'\"";
    public static String blockSpecialCharacter = "%;'<>/\\&`^#*+?:|(){}`~[]'\"";
    public static String Language = "";
}
