/*
 * Id and city name of one city, filled by Gson from fields of the same names.
 */
package Model;

public class City_model {
    private String id;
    private String city_name;

    public String getId() {
        return id;
    }

    public String getCity_name() {
        return city_name;
    }
}
