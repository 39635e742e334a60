/*
 * Part of the stand-in for the mall's server (see MallServer): a package invitation a member's
 * share brought in (setMealDetail rows; a "used" "0" one can be claimed as a gift).
 */
package mallserver;

public class Invite {
    public String id;
    /** The member who shared. */
    public String userId;
    /** The invitee's phone. */
    public String phone;
    /** "yyyy-MM-dd HH:mm:ss". */
    public String time;
    public String giveCount = "1";
    /** "0" not yet claimed, "1" claimed. */
    public String used = "0";
    /** The package type it gives ("1".."4"). */
    public String type = "3";
    public String giveAmt = "9.90";
}
