/*
 * Holds one sub-category as Gson parses it, with getters for id, title, image and banner_image
 * only. Home_fragment also parses parent categories into this type and turns instances into string
 * maps through Gson.
 */
package Model;

/**
 * Field names are the server's keys, which Subcategory_home's maps use too.
 */
public class Category_sub_data {
    private String id;
    private String title;
    private String slug;
    private String parent;
    private String leval;
    private String description;
    private String image;
    private String banner_image;
    private String status;
    /**
     * The capital C makes both Gson's JSON key and the later map key "Count", not "count".
     */
    private String Count;

    public Category_sub_data(String id, String title, String slug, String parent, String leval, String description,
                             String image, String banner_image, String status, String count) {
        this.id = id;
        this.title = title;
        this.slug = slug;
        this.parent = parent;
        this.leval = leval;
        this.description = description;
        this.image = image;
        this.banner_image = banner_image;
        this.status = status;
        this.Count = count;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getBanner_image() {
        return banner_image;
    }
}
