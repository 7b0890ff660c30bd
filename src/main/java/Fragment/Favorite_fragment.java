/*
 * Shows the user's favorite businesses as a vertical list fetched from the server. Each time the
 * screen resumes or the user pulls to refresh, the id string returned by
 * DatabaseHandler.getFavConcatString is posted in one request. The answer replaces
 * favorite_modellist and installs a fresh adapter. Tapping a row opens ScrollingActivity with that
 * row's fields as extras. The refresh spinner is switched on when a request starts and switched
 * off in both the success and the error listener.
 */
package Fragment;

import Adapter.Favorite_rv_adapter;

import Config.BaseURL;

import Model.Featured_model;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zorens.ourcity.AppController;
import com.zorens.ourcity.MainActivity;
import com.zorens.ourcity.R;
import com.zorens.ourcity.ScrollingActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import util.ConnectivityReceiver;
import util.CustomVolleyJsonRequest;
import util.DatabaseHandler;
import util.RecyclerTouchListener;

public class Favorite_fragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private static String TAG = Favorite_fragment.class.getSimpleName();

    /**
     * Local store the favorite ids are read from on every load. It is created in onCreateView,
     * which the lifecycle runs before onResume, so it is ready for the first request.
     */
    private DatabaseHandler db;
    private TextView tv_title;
    private FloatingActionButton fab_add;
    private FloatingActionMenu fab_menu;
    private RecyclerView rv_bussness;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Last id string sent to the server. It is read again from the database before each request
     * rather than reused.
     */
    private String bus_ids;
    /**
     * Rows currently shown. Each successful answer swaps in a new list, and the click handler
     * indexes this same list by position, so the tapped row's extras match the adapter built from
     * it.
     */
    private List<Featured_model> favorite_modellist = new ArrayList<>();

    public Favorite_fragment() {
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
        final View view=inflater.inflate(R.layout.manage_business_activity, container, false);

        getActivity().setTitle("Favorite");
        db=new DatabaseHandler(getActivity());
        rv_bussness=view.findViewById(R.id.rv_manage_business_list);
        swipeRefreshLayout=view.findViewById(R.id.swipe_refresh_layout);
        tv_title=view.findViewById(R.id.tv_manage_business_title);
        fab_add=view.findViewById(R.id.fab_manage_business_add);
        fab_menu=view.findViewById(R.id.fab_manage_business_menu);
        //init
        fab_menu.hideMenu(true);
        tv_title.setText("My Business Favorite List");
        LinearLayoutManager bussness_layoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        rv_bussness.setLayoutManager(bussness_layoutManager);
        rv_bussness.setItemAnimator(new DefaultItemAnimator());
        // A pull gesture calls onRefresh on this fragment.
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_orange_dark, android.R.color.darker_gray, android.R.color.holo_blue_dark, android.R.color.holo_red_light);
      /*
          event on rv item click

        */
        rv_bussness.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), rv_bussness, new RecyclerTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Every extra is read from the tapped row at the moment of the click.
                // ScrollingActivity must read the same keys, and longitude travels under "lang".
                Intent intent = new Intent(getActivity(), ScrollingActivity.class);
                intent.putExtra("bus_id", favorite_modellist.get(position).getBus_id());
                intent.putExtra("bus_title", favorite_modellist.get(position).getBus_title());
                intent.putExtra("user_name", favorite_modellist.get(position).getUser_fullname());
                intent.putExtra("bus_address", favorite_modellist.get(position).getBus_address());
                intent.putExtra("bus_desc", favorite_modellist.get(position).getBus_description());
                intent.putExtra("bus_rate", favorite_modellist.get(position).getAvg_rating());
                intent.putExtra("bus_contact", favorite_modellist.get(position).getBus_contact());
                intent.putExtra("bus_logo", favorite_modellist.get(position).getBus_logo());
                intent.putExtra("lat", favorite_modellist.get(position).getBus_latitude());
                intent.putExtra("lang", favorite_modellist.get(position).getBus_longitude());
                intent.putExtra("city", favorite_modellist.get(position).getCity_name());
                startActivity(intent);

            }

            @Override
            public void onLongItemClick(View child, int position) {

            }
        }));

        return view;
    }

    /**
     * Called when a swipe gesture triggers a refresh.
     */
    @Override
    public void onRefresh() {
        // Same path as onResume. When offline, MainActivity is told about the lost connection, no
        // request is made and the pull's spinner stops.
        if (ConnectivityReceiver.isConnected()) {
            bus_ids = db.getFavConcatString();
            makeGetFavoritelistRequest(bus_ids);
        } else {
            ((MainActivity) getActivity()).onNetworkConnectionChanged(false);
            swipeRefreshLayout.setRefreshing(false);
        }

    }

    // make volley  request to bussiness_model to get Bussiness
    private void makeGetFavoritelistRequest(String ids) {
        // Set here as well as by the pull gesture, so the first load from onResume also shows the
        // spinner until a listener clears it.
        swipeRefreshLayout.setRefreshing(true);
        Map<String, String> param = new HashMap<>();
        param.put("bus_ids", ids);
        CustomVolleyJsonRequest jsonReq = new CustomVolleyJsonRequest(Request.Method.POST,
                BaseURL.GET_FAVORITE, param, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d(TAG, response.toString());
                try {
                    // The status key is read as "responce". A missing key throws JSONException,
                    // which is caught below and leaves the previous list and adapter in place. A
                    // false status also keeps them.
                    Boolean status = response.getBoolean("responce");
                    if (status == true) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<Featured_model>>() {
                        }.getType();
                        // Gson maps each object in the "data" array onto a Featured_model by field
                        // name, so an array of three objects yields three rows.
                        favorite_modellist = gson.fromJson(response.getString("data"), type);
                        Favorite_rv_adapter rv_adapter=new Favorite_rv_adapter(favorite_modellist, getActivity());
                        rv_bussness.setAdapter(rv_adapter);
                        rv_adapter.notifyDataSetChanged();
                        // An empty array still installs an empty adapter, which clears the old
                        // rows. The toast appears only if the fragment is still attached.
                        if (favorite_modellist.isEmpty() && getActivity() != null) {
                            Toast.makeText(getActivity(), "Favorite List not Availble", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Outside the try block, so the spinner stops even when parsing fails or the
                // status is false.
                swipeRefreshLayout.setRefreshing(false);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                // Only timeouts and missing connections get a toast, while the screen is still in
                // its activity. Other failures are only logged.
                if ((error instanceof TimeoutError || error instanceof NoConnectionError) && getActivity() != null) {
                    Toast.makeText(getActivity(), "Connection Time out", Toast.LENGTH_SHORT).show();
                }
                // Cleared for every error, whether or not a toast was shown.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonReq, "json_obj_mng_business_req");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the fragment returns to the foreground, so favorites added or removed on
        // other screens are picked up. When offline, only MainActivity is told. No spinner was
        // started, so none needs stopping. The host must be MainActivity, or the cast throws
        // ClassCastException.
        if (ConnectivityReceiver.isConnected()) {
            bus_ids = db.getFavConcatString();
            makeGetFavoritelistRequest(bus_ids);
        } else {
            ((MainActivity) getActivity()).onNetworkConnectionChanged(false);
        }
    }
}
