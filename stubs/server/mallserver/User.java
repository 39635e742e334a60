/*
 * Part of the stand-in for the mall's server (see MallServer): a member, kept in Store.users.
 */
package mallserver;

public class User {
    public String id;
    /** The login name: the mobile number for members who registered in the app. */
    public String loginname;
    public String mobile;
    public String name;
    /** The password as the app sends it: md5(plain) in lower-case hex with 'e' replaced by 'g'. */
    public String pwd;
    /** Issued on the first SMS-code login; the app then logs in with md5'(pKey) as its password. */
    public String pKey;
    /** The grade's name as shown on the Me tab, and its value ("8"/"9" = key account). */
    public String gradeid = "普通会员";
    public String gradeValue = "1";
    /** Stored-value card balance. */
    public double svccardbalance;
    /** Key accounts: credit line and what is left of it. */
    public double creditFixedAmt;
    public double creditRemainingAmt;
    public String email;
    public String sex;
    /** The package share code (setMealCode), issued on first request. */
    public String shareCode;
    public String createdAt;
}
