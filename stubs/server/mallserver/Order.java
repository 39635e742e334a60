/*
 * Part of the stand-in for the mall's server (see MallServer): an order with its lines, kept in
 * Store.orders. Amounts are computed from the lines.
 */
package mallserver;

import java.util.ArrayList;
import java.util.List;

public class Order {
    public String id;
    public String orderNo;
    public String userId;
    /** "0" regular goods order, "1" package (setMeal) order. */
    public String orderType = "0";
    public String storeId;
    public String storeName;
    /** 0 pending, 1 checked, 2 stocked, 3 shipping, 4 done, 5 cancelled. */
    public String state = "0";
    /** "0" unpaid, "1" paid. */
    public String payState = "0";
    /** 1 online (WeChat), 2 cash on delivery, 3 stored value, 4 COD+stored, 5 online+stored, 6 monthly. */
    public String payMode = "1";
    /** "1" pick-up (point or cabinet), "2" home delivery. */
    public String deliverMode = "1";
    public String recName;
    public String mobilePhone;
    public String address;
    /** The Address id or the pick-up point / cabinet key. */
    public String addressId;
    public String deliverDate;
    public String deliverTime;
    /** "1" with invoice, "2" none. */
    public String invoiceNeed = "2";
    public String invoiceName;
    public String invoiceContent;
    /** "yyyy-MM-dd HH:mm:ss". */
    public String orderDate;
    public double carryAmount;
    public double couponDeductAmt;
    /** Paid from the stored-value card. */
    public double svcDeductAmt;
    public List<OrderLine> lines = new ArrayList<>();

    public double productAmount() {
        double sum = 0;
        for (OrderLine l : lines) {
            sum += l.amount();
        }
        return Math.round(sum * 100) / 100.0;
    }

    public double totalAmount() {
        return Math.round((productAmount() + carryAmount) * 100) / 100.0;
    }

    /** What is left to pay after coupon and stored-value deductions. */
    public double netPay() {
        return Math.max(0, Math.round((totalAmount() - couponDeductAmt - svcDeductAmt) * 100) / 100.0);
    }

    public double count() {
        double sum = 0;
        for (OrderLine l : lines) {
            sum += l.count;
        }
        return sum;
    }
}
