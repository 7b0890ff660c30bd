/*
 * One review as Gson reads it from the list Review_activity fetches; the rating stays a string
 * like the other fields.
 */
package Model;

public class Review_model {
    private String review_id;
    private String user_fullname;
    private String comment;
    private String on_date;
    private String rating;

    public String getReview_id() {
        return review_id;
    }

    public String getUser_fullname() {
        return user_fullname;
    }

    public String getComment() {
        return comment;
    }

    public String getOn_date() {
        return on_date;
    }

    public String getRating() {
        return rating;
    }
}
