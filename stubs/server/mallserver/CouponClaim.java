/*
 * Part of the stand-in for the mall's server (see MallServer): a shop coupon a member claimed in
 * the older version (OldStoreEndpoints), kept in Store.couponClaims so that a checkout can offer
 * the member's coupons of a shop; what the coupon gives is copied in at the claim.
 */
package mallserver;

public class CouponClaim {
    public String couponId;
    public String userId;
    public String storeId;
    /** The 12-digit code the member shows. */
    public String code;
    /** "yyyy-MM-dd HH:mm:ss". */
    public String time;
    /** e.g. "满49元减10元". */
    public String name;
    /** gearType: 10 cash, 11 full reduction, 12 discount, 13 gift. */
    public String gearType;
    public String faceValue;
    /** The shop total from which it may be used. */
    public String thresholdMoney;
    public String useEndTime;
    /** The order it was used on; null while unused. */
    public String orderNo;
}
