/*
 * Holds a reply's "data" array as review models, which Gson fills through the serialized name.
 */
package Components;

import Model.Review_model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CategoryResponse {
    @SerializedName("data")
    List<Review_model> categories = new ArrayList<>();
}
