/*
 * Shows a pull-to-refresh list of messages fetched from the server, either for the logged-in user
 * or, when a bus_id argument is passed in, for that business. onCreateView reads the user id from
 * the session and the optional bus_id, then starts the first load, and onRefresh repeats the same
 * choice on each pull. Both loaders post a form request through the app-wide Volley queue. On a
 * successful reply they parse the data array with Gson into a fresh adapter. The swipe indicator
 * is switched on before each request and off again when the reply or error arrives.
 */
package Fragment;

import Adapter.Message_rv_adapter;

import Config.BaseURL;

import Model.Message_model;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.daimajia.swipe.util.Attributes;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zorens.ourcity.AppController;
import com.zorens.ourcity.MainActivity;
import com.zorens.ourcity.R;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import util.ConnectivityReceiver;
import util.CustomVolleyJsonRequest;
import util.Session_management;

public class Message_fragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private static String TAG = Message_fragment.class.getSimpleName();
    private RecyclerView rv_message;
    private SwipeRefreshLayout swipeRefreshLayout;
 /**
  * Set once in onCreateView and reused by onRefresh: a null getbus_id selects the user's own list,
  * anything else selects the business list.
  */
 private  String getuserid,getbus_id;
    Session_management sessionManagement;
    public Message_fragment() {
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    public View  onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView=inflater.inflate(R.layout.message_activity,container,false);
        getActivity().setTitle(getResources().getString(R.string.side_msg));
        sessionManagement=new Session_management(getActivity());
        rv_message = rootView.findViewById(R.id.rv_msg);
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        rv_message.setLayoutManager(new LinearLayoutManager(getActivity()));
        getuserid = sessionManagement.getUserDetails().get("user_id");
        // getArguments() returns null when the fragment was created without a bundle; the caught
        // exception then leaves getbus_id null, so the screen falls back to the user's messages.
        try {
            getbus_id = getArguments().getString("bus_id");

        } catch (NullPointerException e) {
            e.printStackTrace();

        }
        // Offline, no request is made and the hosting activity is told the connection is down; the
        // cast requires the fragment to live inside MainActivity.
        if (ConnectivityReceiver.isConnected()){
            if (getbus_id==null) {
                makeGetMessage(getuserid);
            }else {
                makeGetMessageBussiness(getbus_id);
            }

        }else {
            ((MainActivity)getActivity()).onNetworkConnectionChanged(false);
        }

        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_orange_dark,
                android.R.color.darker_gray,
                android.R.color.holo_blue_dark,
                android.R.color.holo_red_light);
        return rootView;
    }

    @Override
    public void onRefresh() {
        if (ConnectivityReceiver.isConnected()){
            if (getbus_id==null) {
                makeGetMessage(getuserid);
            }else {
                makeGetMessageBussiness(getbus_id);
            }

        }else {
            ((MainActivity)getActivity()).onNetworkConnectionChanged(false);
            // A pull has already switched the indicator on, and no request will come back to
            // switch it off, so it is cleared here.
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void makeGetMessage(final String user_id) {
       // Turned on in code so the first load from onCreateView also shows the indicator, not only
       // loads started by a pull.
       swipeRefreshLayout.setRefreshing(true);
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id",user_id);
        CustomVolleyJsonRequest jsonReq = new CustomVolleyJsonRequest(Request.Method.POST,
                BaseURL.GET_MESSAGELIST, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d(TAG, response.toString());

                try {
                    // The server signals success with the boolean field spelled responce. When it
                    // is false, nothing on screen changes: the previous adapter stays and only the
                    // indicator stops. A missing field throws JSONException, which is only logged.
                    Boolean boolean_respo = response.getBoolean("responce");
                    if (boolean_respo) {
                        Gson gson = new Gson();
                        Type listType = new TypeToken<List<Message_model>>(){}.getType();
                        List<Message_model> message_list = gson.fromJson(response.getString("data"), listType);
                        // A new adapter replaces the old one on every load instead of updating it,
                        // so rows from different refreshes never mix.
                        Message_rv_adapter adapter_ = new Message_rv_adapter(message_list);
                        // Single mode lets only one swipe row be open at a time; the business
                        // loader keeps the adapter's default mode instead.
                        adapter_.setMode(Attributes.Mode.Single);
                        rv_message.setAdapter(adapter_);
                        adapter_.notifyDataSetChanged();
                        // getActivity() is null if the reply arrives after the fragment was
                        // detached, so the toast is skipped then.
                        if (message_list.isEmpty() && getActivity() != null){
                            Toast.makeText(getActivity(),"Message not Availble",Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Placed after the catch so a reply with a bad responce or data field still stops
                // the indicator.
                swipeRefreshLayout.setRefreshing(false);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());

                // Only timeouts and lost connections are shown to the user, while the screen is
                // still in its activity. Other errors are logged and the spinner just stops.
                if ((error instanceof TimeoutError || error instanceof NoConnectionError) && getActivity() != null) {
                    Toast.makeText(getActivity(),"Connection Time out", Toast.LENGTH_SHORT).show();
                }
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        // Both loaders queue under this same tag, so a cancel by this tag drops whichever of them
        // is in flight.
        AppController.getInstance().addToRequestQueue(jsonReq,"json_message_req");
    }
    /**
     * Same flow as makeGetMessage, but posts business_id to the business endpoint and does not set
     * a swipe mode on the adapter.
     */
    private void makeGetMessageBussiness(final String business_id) {
        swipeRefreshLayout.setRefreshing(true);
        Map<String, String> params = new HashMap<String, String>();
        params.put("business_id",business_id);
        CustomVolleyJsonRequest jsonReq = new CustomVolleyJsonRequest(Request.Method.POST,
                BaseURL.GET_MESSAGE_BY_BUSSINESS, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d(TAG, response.toString());

                try {
                    Boolean boolean_respo = response.getBoolean("responce");
                    if (boolean_respo) {
                        Gson gson = new Gson();
                        Type listType = new TypeToken<List<Message_model>>(){}.getType();
                        List<Message_model> message_list = gson.fromJson(response.getString("data"), listType);
                        Message_rv_adapter adapter_ = new Message_rv_adapter(message_list);
                        rv_message.setAdapter(adapter_);
                        adapter_.notifyDataSetChanged();
                        if (message_list.isEmpty() && getActivity() != null){
                            Toast.makeText(getActivity(),"Message not Availble",Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                swipeRefreshLayout.setRefreshing(false);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());

                if ((error instanceof TimeoutError || error instanceof NoConnectionError) && getActivity() != null) {
                    Toast.makeText(getActivity(),"Connection Time out", Toast.LENGTH_SHORT).show();
                }
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        AppController.getInstance().addToRequestQueue(jsonReq,"json_message_req");
    }
}
