/*
 * Holds a payment id and currency symbol, and declares no methods.
 */
package talbevan.com.object;

public class Currency {
    private int PaymentID;
    private String Symbol;
}
