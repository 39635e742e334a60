/*
 * Part of the stand-in for the mall's server (see MallServer): one goods line of an Order.
 */
package mallserver;

public class OrderLine {
    public String id;
    public String goodsId;
    public String proName;
    /** Image path as in the data ("img/..."); make it absolute with Store.url. */
    public String img;
    public String unitName;
    public double price;
    public double count;
    /** Set when the member has commented on this line. */
    public boolean commented;

    public double amount() {
        return Math.round(price * count * 100) / 100.0;
    }
}
