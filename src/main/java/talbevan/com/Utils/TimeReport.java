/*
 * Integer codes for report periods, from hourly (1) to monthly (4).
 */
package talbevan.com.Utils;

public class TimeReport {
    public static final int HOURLY = 1;
    public static final int DAILY = 2;
    public static final int WEEKLY = 3;
    public static final int MONTHLY = 4;
}
