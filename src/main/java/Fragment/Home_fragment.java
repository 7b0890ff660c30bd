/*
 * Fetches the category list once the view is created, provided the device is online, and parses
 * the same "data" array twice. The Category list drives navigation on tap, while the
 * Category_sub_data copy feeds the row adapter. Both come from one array, so a row's position
 * picks the matching category. A tap opens Subcategory_home with that category's sub-categories,
 * or Feature_list_fragment with its id when it has none, and pushes it onto the back stack.
 */
package Fragment;

import Adapter.Subcategory_rv_home_adapter;

import Config.BaseURL;

import Model.Category;
import Model.Category_sub_data;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zorens.ourcity.AppController;
import com.zorens.ourcity.MainActivity;
import com.zorens.ourcity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import util.ConnectivityReceiver;
import util.RecyclerTouchListener;

/**
 * The home screen: the server's categories. A category with sub-categories opens
 * Subcategory_home, one without opens its business list.
 */
public class Home_fragment extends Fragment {
    private static String TAG = Home_fragment.class.getSimpleName();
    private RecyclerView rv_cat;
    /**
     * Empty until a successful response replaces it; the click listener reads this field at tap
     * time, so it always sees the latest list.
     */
    private List<Category> category_list = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the sub-category layout, which is why the banner image below is hidden for the
        // home screen.
        View rootView = inflater.inflate(R.layout.subcategory_home, container, false);
        getActivity().setTitle(getResources().getString(R.string.app_name));
        rootView.findViewById(R.id.imgBannerImage).setVisibility(View.GONE);
        rv_cat = rootView.findViewById(R.id.rv_sub_cat_home);
        rv_cat.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_cat.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), rv_cat, new RecyclerTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Category category = category_list.get(position);
                Bundle bundle = new Bundle();
                // Feature_list_fragment is the default; it is swapped for Subcategory_home only
                // when the category has sub-categories.
                Fragment fragment = new Feature_list_fragment();
                bundle.putString("cat_title", category.getTitle());
                bundle.putString("cat_banner_image", category.getBanner_image());
                if (category.getCategory_sub_datas() != null && !category.getCategory_sub_datas().isEmpty()) {
                    Gson gson = new Gson();
                    // A Gson round-trip turns each Category_sub_data into a map from field name to
                    // value, such as "title" to its text, so the list can go into the Bundle as a
                    // Serializable; fields that are null are left out of the maps by Gson's
                    // default.
                    ArrayList<HashMap<String, String>> sub_list = gson.fromJson(gson.toJson(category.getCategory_sub_datas()),
                            new TypeToken<ArrayList<HashMap<String, String>>>() {
                            }.getType());
                    bundle.putSerializable("category", sub_list);
                    fragment = new Subcategory_home();
                } else {
                    // Only categories without sub-categories pass their id; Subcategory_home gets
                    // the sub-category maps instead.
                    bundle.putString("cat_id", category.getId());
                }
                fragment.setArguments(bundle);
                // addToBackStack lets Back return to this category list.
                getFragmentManager().beginTransaction().replace(R.id.contentPanel, fragment).addToBackStack(null).commit();
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));
        // When offline no request is made, the list stays empty and MainActivity shows its
        // not-connected toast.
        if (ConnectivityReceiver.isConnected()) {
            makeGetCategoryRequest();
        } else {
            ((MainActivity) getActivity()).onNetworkConnectionChanged(false);
        }
        return rootView;
    }

    private void makeGetCategoryRequest() {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, BaseURL.GET_CATEGORIES, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d(TAG, response.toString());
                try {
                    // A false "responce" leaves the screen empty; a missing key throws
                    // JSONException, which is only logged below.
                    if (response.getBoolean("responce")) {
                        Gson gson = new Gson();
                        String data = response.getString("data");
                        category_list = gson.fromJson(data, new TypeToken<List<Category>>() {
                        }.getType());
                        // The same rows as sub-category models, so the sub-category adapter shows them.
                        List<Category_sub_data> rows = gson.fromJson(data, new TypeToken<List<Category_sub_data>>() {
                        }.getType());
                        // The adapter is set only after a successful parse, so the rows and
                        // category_list always come from the same response.
                        rv_cat.setAdapter(new Subcategory_rv_home_adapter(rows));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                // The error may arrive after the fragment is detached, when getActivity returns
                // null and a toast has no context.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // No tag is passed, so the request carries AppController.TAG.
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }
}
