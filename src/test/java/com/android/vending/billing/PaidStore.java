package com.android.vending.billing;

/**
 * Test code only: sets the billing stand-in's answer, to reach the paid paths.
 */
public class PaidStore {
    public static void set_paid(boolean paid) {
        Billing.paid = paid;
    }
}
