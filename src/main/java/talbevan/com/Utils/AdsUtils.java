/*
 * Holds the ad id strings as constants, plus a shared Ads instance.
 */
package talbevan.com.Utils;

public class AdsUtils {
    public static final String AdsUnitID = "ca-app-pub-0000000000000000/0000000000";
    public static final String AppID = "ca-app-pub-0000000000000000~0000000000";
    public static Ads myAds;
}
