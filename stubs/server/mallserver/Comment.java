/*
 * Part of the stand-in for the mall's server (see MallServer): a goods comment (seeded or written
 * by a member), kept in Store.comments.
 */
package mallserver;

import java.util.List;

public class Comment {
    public String id;
    public String goodsId;
    public String userId;
    public String loginName;
    public String summary;
    /** Overall score "1".."5". */
    public String score = "5";
    /** "yyyy-MM-dd HH:mm:ss". */
    public String commentDate;
    public String orderDate;
    public String orderId;
    public String orderLineId;
    /** Scores of the rating rows (logistics, service, attitude), when written with them. */
    public List<String> kpiScores;
}
