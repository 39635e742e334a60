/*
 * Part of the stand-in for the mall's server (see MallServer): a member's delivery address.
 */
package mallserver;

public class Address {
    public String id;
    public String userId;
    public String name;
    public String mobilePhone;
    /** The region path, ids and names comma-joined from the top: "1,12,123" / "A,B,C". */
    public String regionId;
    public String regionName;
    public String address;
    public String addrType = "10";
    /** The member's default address (the older version's address book). */
    public boolean isDefault;
}
