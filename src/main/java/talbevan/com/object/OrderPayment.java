/*
 * Holds one link between an order and a payment: the order ID, payment ID, card ID and amount. The
 * constructor copies the amount from the Payment, toContentValues turns the fields into a row, and
 * intsert writes that row through Utils.mDatabaseHelper.
 */
package talbevan.com.object;

import android.content.ContentValues;

import talbevan.com.Utils.Utils;

public class OrderPayment {
    private int OrderPaymentID;
    private int OrderID;
    private int PaymentID;
    private int CardID;
    /**
     * Set by the constructor from Payment.getFinal_value, so it follows that method's rule: a
     * non-zero explicit value, or else the typed digits parsed as a number.
     */
    private double Amount;

    public OrderPayment(int OrderID, Payment payment) {
        this.OrderID = OrderID;
        this.PaymentID  = payment.getPaymentID();
        this.Amount = payment.getFinal_value();
    }

    /**
     * OrderPaymentID is left out, so the stored row never takes this object's ID; CardID is
     * written as 0 unless setCardID was called first.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("OrderID",OrderID);
        values.put("PaymentID",PaymentID);
        values.put("CardID",CardID);
        values.put("Amount",Amount);
        return values;
    }

    public void intsert(){
        Utils.mDatabaseHelper.insert_order_payment(toContentValues());
    }

    public int getOrderPaymentID() {
        return OrderPaymentID;
    }

    public void setOrderPaymentID(int orderPaymentID) {
        OrderPaymentID = orderPaymentID;
    }

    public int getOrderID() {
        return OrderID;
    }

    public void setOrderID(int orderID) {
        OrderID = orderID;
    }

    public int getPaymentID() {
        return PaymentID;
    }

    public void setPaymentID(int paymentID) {
        PaymentID = paymentID;
    }

    public int getCardID() {
        return CardID;
    }

    public void setCardID(int cardID) {
        CardID = cardID;
    }

    public double getAmount() {
        return Amount;
    }

    public void setAmount(double amount) {
        Amount = amount;
    }
}
