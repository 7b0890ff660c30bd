/*
 * Lists businesses for a category, a city, a search text or a search category, loaded from the
 * server when the view is built. The arguments read in onCreateView feed makeGetBussnessRequest,
 * whose answer replaces bussnes_modelList and adapter. The popup menu, the sort and the search box
 * then work on whatever was last loaded. The popup can reload the full list, filter it by the city
 * the device's location geocodes to, or sort it by rating. Typing in the toolbar search filters
 * the loaded rows through the adapter without a new request.
 */
package Fragment;

import Adapter.Bussness_rv_adapter;

import Config.BaseURL;

import Model.Featured_model;

import android.app.Fragment;
import android.app.SearchManager;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wang.avi.AVLoadingIndicatorView;
import com.zorens.ourcity.AppController;
import com.zorens.ourcity.R;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import util.ConnectivityReceiver;
import util.CustomVolleyJsonRequest;
import util.GPSTracker;

public class Feature_list_fragment extends Fragment implements View.OnClickListener{
    private static String TAG = Feature_list_fragment.class.getSimpleName();
    /**
     * Built afresh on each "best" pick and orders rows by avg_rating, highest first.
     */
    Comparator<Featured_model> bestRating;

    /**
     * Replaced whole by each successful answer and sorted in place by the "best" item.
     */
    List<Featured_model> bussnes_modelList=new ArrayList<>();
    /**
     * Null until the first successful answer. The search listener checks for this. In the "near"
     * branch a null adapter ends in the caught NullPointerException.
     */
    Bussness_rv_adapter adapter;
    private String cat_title;
    /**
     * These start as empty strings but are overwritten by the argument values, which are null for
     * any missing key. makeGetBussnessRequest skips null and empty values alike.
     */
    private String cat_id="";
    private String get_cat_search_id="";
    private String get_text="";
    private String get_city_id="";
    private String catBannerImage;
    private ImageView imgBannerImage,iv_menu;
    private RecyclerView rv_bussness;
    private AVLoadingIndicatorView progressbar;
    private TextView tv_title;
    public Feature_list_fragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.featured_list_activity, container, false);
        // Without this call, onCreateOptionsMenu below is never invoked for this fragment.
        setHasOptionsMenu(true);

            /*
        get passing value
         */
        try {
            // If no arguments bundle was passed, this first call throws NullPointerException. The
            // catch logs it, and every field keeps its default, so cat_title stays null. A single
            // missing key only leaves that one field null.
            cat_id = getArguments().getString("cat_id");
            cat_title = getArguments().getString("cat_title");
            catBannerImage= getArguments().getString("cat_banner_image");
            this.get_text = getArguments().getString("get_text");
            this.get_city_id = getArguments().getString("get_city_id");
            get_cat_search_id=getArguments().getString("get_cat_search_id");
        }catch (NullPointerException e)
        {
            e.printStackTrace();
        }
        imgBannerImage=view.findViewById(R.id.imgBannerImage);
        iv_menu=view.findViewById(R.id.iv_feature_menu);
        rv_bussness=view.findViewById(R.id.rv_feature_list);
        progressbar=view.findViewById(R.id.progressbar);
        tv_title=view.findViewById(R.id.tv_feature_title);
        //init Banner img
        tv_title.setText(cat_title);
        // The banner is shown only when an image name was passed. Otherwise it is collapsed.
        imgBannerImage.setVisibility(catBannerImage != null ? View.VISIBLE : View.GONE);
        Glide.with(getActivity()).load(BaseURL.IMG_URL+catBannerImage).centerCrop().placeholder(R.drawable.pre_loading).into(imgBannerImage);
        LinearLayoutManager bussness_layoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        rv_bussness.setLayoutManager(bussness_layoutManager);
        rv_bussness.setItemAnimator(new DefaultItemAnimator());
        iv_menu.setOnClickListener(this);
        // When offline, no request is made and the list stays empty with no message.
        if (ConnectivityReceiver.isConnected()) {
            makeGetBussnessRequest(cat_id, get_city_id, get_text, get_cat_search_id);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // Anchored to the menu icon, which is the only view this listener is registered on.
        PopupMenu popup = new PopupMenu(getActivity(), iv_menu, Gravity.CENTER);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.featured_menu_list, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.all:
                        // Reloads with the original arguments. The new adapter also drops any sort
                        // or city filter applied earlier.
                        if (ConnectivityReceiver.isConnected()) {
                            makeGetBussnessRequest(cat_id, get_city_id, get_text, get_cat_search_id);
                        }
                        return true;
                    case R.id.near:
                        try {
                            // init Gps_tracker
                            // create class object
                            Double latitude = 0.0;
                            Double longitude = 0.0;
                            GPSTracker gpsTracker = new GPSTracker(getActivity());

                            // check if GPS enabled
                            if (gpsTracker.canGetLocation()) {

                                if (gpsTracker.getLatitude() != 0.0) {
                                    latitude = gpsTracker.getLatitude();
                                }
                                if (gpsTracker.getLongitude() != 0.0) {
                                    longitude = gpsTracker.getLongitude();
                                }

                                Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
                                // Only one result is requested. getFromLocation throws IOException
                                // when the geocoder service cannot be reached, and an empty answer
                                // has no first address. Both are caught below.
                                List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
                                String cityName = addresses.get(0).getLocality();
                                // The locality name is handed to the adapter's filter. The filter
                                // narrows the rows already loaded and does not request new ones.
                                adapter.getFilter().filter(cityName);
                            } else {
                                // can't get location
                                // GPS or Network is not enabled
                                // Ask user to enable GPS/network in settings
                                gpsTracker.showSettingsAlert();
                            }

                        } catch (IOException e) {
                            e.printStackTrace();

                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }

                        return true;
                    case R.id.most:
                        return true;
                    case R.id.best:
                        // Subtracting o1's rating from o2's puts higher ratings first, so ratings
                        // "4", "2", "5" come out as 5, 4, 2. Every avg_rating must parse as a
                        // whole number, because Integer.parseInt throws otherwise.
                        bestRating = new Comparator<Featured_model>() {
                            @Override
                            public int compare(Featured_model o1, Featured_model o2) {
                                return Integer.parseInt(o2.getAvg_rating())-Integer.parseInt(o1.getAvg_rating());
                            }
                        };
                        // Sorts the shared list in place, so a later city filter or search works
                        // on the sorted order. The new adapter shows the whole list again even if
                        // a filter was active.
                        Collections.sort(bussnes_modelList, bestRating);
                        adapter=new Bussness_rv_adapter(bussnes_modelList,getActivity());
                        rv_bussness.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        return true;

                }
                return onMenuItemClick(item);
            }
        });
        popup.show(); //showing popup menu

    }


    private void makeGetBussnessRequest(String cat_id, String city_id, String get_text, String search_id) {
        // Shown before the request is queued. Each listener below hides it, so it stays up until
        // the server answers or the request fails.
        showpDialog();
        Log.e(TAG, get_text+","+city_id+","+search_id);
        Map<String, String> param = new HashMap<>();
        // Only non-empty values are sent, so the server sees just the criteria that were supplied.
        if (cat_id != null && !cat_id.isEmpty()) {
            param.put("cat_id", cat_id);
        }
        if (get_text != null && !get_text.isEmpty()) {
            param.put("search", get_text);
        }
        if(city_id != null && !city_id.isEmpty())
        {
            param.put("city_id",city_id);
        }
        if(search_id != null && !search_id.isEmpty())
        {
            // Uses the same key as cat_id, so when both are given the search category replaces the
            // category. For example, cat_id "3" with search_id "7" sends cat_id=7.
            param.put("cat_id",search_id);
        }
        Log.e(TAG, param.toString());
        CustomVolleyJsonRequest jsonReq = new CustomVolleyJsonRequest(Request.Method.POST,
                BaseURL.GET_BUSINESS, param, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d(TAG, response.toString());
                try {
                    // The status key is read as "responce". A missing key throws JSONException,
                    // which is caught below and keeps the earlier list and adapter. A false status
                    // also keeps them.
                    Boolean status = response.getBoolean("responce");
                    if (status == true) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<Featured_model>>() {
                        }.getType();
                        // Gson maps each object in the "data" array onto a Featured_model by field
                        // name.
                        bussnes_modelList = gson.fromJson(response.getString("data"), type);
                         adapter=new Bussness_rv_adapter(bussnes_modelList,getActivity());
                         rv_bussness.setAdapter(adapter);
                         adapter.notifyDataSetChanged();
                        // An empty array still installs an empty adapter, which clears the earlier
                        // rows before the toast.
                        if (bussnes_modelList.isEmpty() && getActivity() != null) {
                            Toast.makeText(getActivity(), "Bussiness are not Availble", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // After the try block, so the indicator hides even when parsing fails or the
                // status is false.
                hidepDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                // Every failure shows Volley's message, which can be null for some error types,
                // unless the screen has already left its activity.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                }
                // Hidden for every failure, toast or not.
                hidepDialog();
            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonReq, "json_obj_req");


    }

    /**
     * Show and hide are paired: makeGetBussnessRequest shows the indicator, and each of its two
     * listeners hides it.
     */
    private void showpDialog() {
        progressbar.show();
    }

    private void hidepDialog() {
        progressbar.hide();
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The items come from the host activity's menu. This screen shows the search action and
        // hides the check action. Both ids must exist in that menu, or findItem returns null and
        // the call throws.
        menu.findItem(R.id.app_bar_search).setVisible(true);
        menu.findItem(R.id.action_check).setVisible(false);
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.app_bar_search));

        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        // Ties the SearchView to the activity's searchable configuration through SearchManager.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
            public boolean onQueryTextChange(String newText) {
                // Each keystroke filters the rows already loaded. No server request is made. The
                // menu restores the field's text before the first answer, when there is no adapter.
                if (adapter != null) {
                    adapter.getFilter().filter(newText);
                }
                // Returning false leaves the SearchView's own handling of the change in place.
                return false;
            }

            public boolean onQueryTextSubmit(String query) {
                // Returning false lets the SearchView run its default submit action for the
                // searchable configuration set above.
                return false;
            }
        };
        searchView.setOnQueryTextListener(queryTextListener);

    }
}
