/*
 * Stand-in for the app store's in-app billing, which cannot be had here. It reaches no store and
 * sells nothing, so it always answers unpaid; only test code sets it to paid.
 */
package com.android.vending.billing;

public class Billing {
    static boolean paid;

    /**
     * Asks the store to buy the full version; true once it is paid for.
     */
    public static boolean purchase() {
        return paid;
    }

    /**
     * Whether the full version has been paid for.
     */
    public static boolean isPurchased() {
        return paid;
    }
}
