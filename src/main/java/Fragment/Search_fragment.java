/*
 * Builds a search form with a free-text field and two spinners, city and category, whose entries
 * come from two GET requests started when the view is created. Each successful reply rebuilds a
 * display list headed by a placeholder and a parallel id list without it, so spinner position p
 * maps to id index p - 1. Pressing the button reads the three inputs and, when at least one is
 * set, opens Feature_list_fragment with them as arguments. Both requests drive the same loading
 * indicator, and onPause cancels the city request by its tag.
 */
package Fragment;

import Config.BaseURL;

import Model.Category;
import Model.City_model;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wang.avi.AVLoadingIndicatorView;
import com.zorens.ourcity.AppController;
import com.zorens.ourcity.MainActivity;
import com.zorens.ourcity.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import util.ConnectivityReceiver;

public class Search_fragment extends Fragment implements View.OnClickListener {
    private static String TAG = Search_fragment.class.getSimpleName();
    private Spinner sp_city, sp_category;
    private ArrayAdapter<String> adapter_cat, adapter_city;
    private Button btn_search;
    private EditText et_search;
    private AVLoadingIndicatorView progressbar;
    String[] menu = {"1", "2", "3", "4"};
    /**
     * Names shown in the city spinner, with Choose City at index 0; city_menu_id holds only real
     * ids, one for each name after the placeholder.
     */
    private List<String> city_menu = new ArrayList<>();
    private List<String> city_menu_id = new ArrayList<>();
    /**
     * Category names shown in the spinner, placeholder first; list_cat_id keeps the matching ids
     * without the placeholder, in the same order.
     */
    private List<String> list_cat = new ArrayList<>();
    private List<String> list_cat_id = new ArrayList<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    public View  onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView=inflater.inflate(R.layout.search_activity,container,false);
        getActivity().setTitle(getResources().getString(R.string.search_title));

        sp_city = rootView.findViewById(R.id.spinner);
        sp_category=rootView.findViewById(R.id.sp_search_cat);
        btn_search=rootView.findViewById(R.id.btn_search);
        et_search=rootView.findViewById(R.id.et_search);
        progressbar = rootView.findViewById(R.id.progressbar);
        // The adapters wrap these list objects directly, so the listeners can clear and refill the
        // lists and call notifyDataSetChanged without building new adapters.
        adapter_cat = new ArrayAdapter<String>(getActivity(), R.layout.sp_text_item,R.id.tv_sp, list_cat);
        adapter_city = new ArrayAdapter<String>(getActivity(), R.layout.sp_text_item,R.id.tv_sp, city_menu);

        // The two requests run at the same time and share one indicator, so whichever finishes
        // first hides it.
        if (ConnectivityReceiver.isConnected()){
            makeGetCityRequest();
            makeGetCategoryRequest();
        }else{
            ((MainActivity)getActivity()).onNetworkConnectionChanged(false);
        }

        btn_search.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View view) {

        attempSearch();

    }
    private void attempSearch() {
        // The text is read before the field is cleared, so the search still uses what was typed.
        String get_text=et_search.getText().toString();
        et_search.setText("");
        String getcity_Id="";
        String getcat_Id="";
        // Position 0 is the placeholder and leaves the id empty. Example: with entries Choose
        // City, X, Y, choosing Y (position 2) sends city_menu_id.get(1), the id of Y.
        if (sp_city.getSelectedItemPosition()>0){
            getcity_Id=city_menu_id.get(sp_city.getSelectedItemPosition()-1);
        }
        if (sp_category.getSelectedItemPosition()>0){
            getcat_Id=list_cat_id.get(sp_category.getSelectedItemPosition()-1);
        }
        // At least one of text, city or category must be set; otherwise only a toast is shown and
        // nothing navigates. Unset filters reach the next screen as empty strings.
        if (get_text.isEmpty()&&sp_category.getSelectedItemPosition()<=0&&sp_city.getSelectedItemPosition()<=0){
            Toast.makeText(getActivity(),"Any one required.",Toast.LENGTH_SHORT).show();
        }else {
            Bundle bundle=new Bundle();
            Fragment fragment=new Feature_list_fragment();
            bundle.putString("get_text",get_text);
            bundle.putString("get_city_id",getcity_Id);
            bundle.putString("get_cat_search_id",getcat_Id);
            fragment.setArguments(bundle);
            // The result replaces the content panel and is pushed on the back stack, so Back
            // returns to this form.
            getFragmentManager().
                    beginTransaction().
                    replace(R.id.contentPanel, fragment).
                    addToBackStack(null).commit();
        }
    }
    private void makeGetCityRequest() {
        showpDialog();

        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.GET, BaseURL.GET_CITY,null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d(TAG, response.toString());


                try {
                    Boolean boolean_respo = response.getBoolean("responce");
                    if (boolean_respo) {
                        Gson gson = new Gson();
                        Type listType = new TypeToken<List<City_model>>(){}.getType();
                        List<City_model> city_modelsList = gson.fromJson(response.getString("data"), listType);
                        // Both lists are cleared first so a repeated load does not append
                        // duplicates, and the placeholder is added again at index 0 to keep the p
                        // - 1 mapping.
                        city_menu.clear();
                        city_menu_id.clear();
                        city_menu.add("Choose City");
                        for (int i=0;i<city_modelsList.size();i++){
                            city_menu_id.add(city_modelsList.get(i).getId());
                            city_menu.add(city_modelsList.get(i).getCity_name());
                        }
                        sp_city.setAdapter(adapter_city);
                        adapter_city.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                hidepDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                 Toast.makeText(getActivity(),error.getMessage(),Toast.LENGTH_SHORT).show();
                hidepDialog();
            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjectRequest,"search_request");

    }
    private void makeGetCategoryRequest() {
        showpDialog();

        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.GET, BaseURL.GET_CATEGORIES,null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d(TAG, response.toString());


                try {
                    Boolean boolean_respo = response.getBoolean("responce");
                    if (boolean_respo) {
                        Gson gson = new Gson();
                        Type listType = new TypeToken<List<Category>>(){}.getType();
                        List<Category> category_rv_models_list = gson.fromJson(response.getString("data"), listType);
                        list_cat.clear();
                        list_cat_id.clear();
                        list_cat.add("Choose Category");
                        // Subcategories are flattened right after their parent with a "- " prefix,
                        // with names and ids added in the same order so indices stay aligned.
                        // Example: parents A (subs a1, a2) and B give names Choose Category, A, -
                        // a1, - a2, B and ids A, a1, a2, B; position 4 picks B.
                        for (int i=0;i<category_rv_models_list.size();i++){
                            list_cat.add(category_rv_models_list.get(i).getTitle());
                            list_cat_id.add(category_rv_models_list.get(i).getId());
                            if (category_rv_models_list.get(i).getCategory_sub_datas()!=null){
                                for (int j=0; j<category_rv_models_list.get(i).getCategory_sub_datas().size();j++){
                                    list_cat.add("- "+category_rv_models_list.get(i).getCategory_sub_datas().get(j).getTitle());
                                    list_cat_id.add(category_rv_models_list.get(i).getCategory_sub_datas().get(j).getId());
                                }
                            }

                        }
                        sp_category.setAdapter(adapter_cat);
                        adapter_cat.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                hidepDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                // Not cancelled on pause, so it may answer after the screen has left its activity.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(),error.getMessage(),Toast.LENGTH_SHORT).show();
                }
                hidepDialog();
            }
        });
        // Queued without a tag, unlike the city request, so the cancel in onPause does not reach
        // it.
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);

    }
    private void showpDialog() {
        progressbar.show();
    }
    private void hidepDialog() {
        progressbar.hide();
    }
    @Override
    public void onPause() {
        super.onPause();
        // Only requests tagged search_request, which here is the city list, are cancelled when the
        // screen pauses.
        AppController.getInstance().getRequestQueue().cancelAll("search_request");

    }
}
