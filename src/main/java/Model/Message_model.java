/*
 * One message as Gson reads it; Message_rv_adapter joins sender and business into a title, and
 * text and date into a detail.
 */
package Model;

public class Message_model {
    private String user_fullname;
    private String bus_title;
    private String message;
    private String on_date;

    public String getUser_fullname() {
        return user_fullname;
    }

    public String getBus_title() {
        return bus_title;
    }

    public String getMessage() {
        return message;
    }

    public String getOn_date() {
        return on_date;
    }
}
