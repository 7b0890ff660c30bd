/*
 * One business as Gson reads it from the server, every field kept as a string. Bussness_rv_adapter
 * shows title, address, city, rating and logo, and passes every field to ScrollingActivity as
 * intent extras.
 */
package Model;

public class Featured_model {
    private String bus_id;
    private String bus_title;
    private String user_fullname;
    private String bus_address;
    private String bus_description;
    /**
     * Kept as text such as "4.5"; the adapter converts it with Float.parseFloat for the rating
     * bar.
     */
    private String avg_rating;
    private String bus_contact;
    private String bus_logo;
    /**
     * Coordinates stay strings and travel as the extras "lat" and "lang".
     */
    private String bus_latitude;
    private String bus_longitude;
    private String city_name;

    public String getBus_id() {
        return bus_id;
    }

    public String getBus_title() {
        return bus_title;
    }

    public String getUser_fullname() {
        return user_fullname;
    }

    public String getBus_address() {
        return bus_address;
    }

    public String getBus_description() {
        return bus_description;
    }

    public String getAvg_rating() {
        return avg_rating;
    }

    public String getBus_contact() {
        return bus_contact;
    }

    public String getBus_logo() {
        return bus_logo;
    }

    public String getBus_latitude() {
        return bus_latitude;
    }

    public String getBus_longitude() {
        return bus_longitude;
    }

    public String getCity_name() {
        return city_name;
    }
}
