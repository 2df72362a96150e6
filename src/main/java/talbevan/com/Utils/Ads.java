/*
 * Builds an Ads holder whose constructor fills its app id and ad unit id, which are then exposed
 * through read-only getters.
 */
package talbevan.com.Utils;

public class Ads {
    private String AdsUnitID;
    private String AppID;

    public Ads() {
        generate_ads_infor();
    }

    public String getAppID() {
        return this.AppID;
    }

    public String getAdsUnitID() {
        return this.AdsUnitID;
    }

    private void generate_ads_infor() {
        this.AppID = "ca-app-pub-0000000000000000~0000000000";
        this.AdsUnitID = "ca-app-pub-0000000000000000/0000000000";
    }
}
