/*
 * Part of the stand-in for the mall's server (see MallServer): a payment request for an order.
 * Billing is not here: a payment stays unpaid unless a test marks it paid.
 */
package mallserver;

public class Payment {
    public String orderNo;
    /** "wx" WeChat, "ali" Alipay, "union" UnionPay. */
    public String channel = "wx";
    public double amount;
    public String prepayId;
    public boolean paid;
    public String createdAt;
}
