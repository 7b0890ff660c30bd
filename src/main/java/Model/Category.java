/*
 * Gson fills these fields by name from the server's category objects. category_sub_datas may be
 * null or empty, and Home_fragment treats both as having no sub-categories.
 */
package Model;

import java.util.List;

/**
 * A parent category with the sub-categories the server nests under it.
 */
public class Category {
    private String id;
    private String title;
    private String banner_image;
    private List<Category_sub_data> category_sub_datas;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getBanner_image() {
        return banner_image;
    }

    public List<Category_sub_data> getCategory_sub_datas() {
        return category_sub_datas;
    }
}
