/*
 * Posts the "bus_id" extra to GET_REVIEW when online, parses the "data" array into Review_model
 * items with Gson and shows them through Review_rv_adapter. A false "responce" leaves the list
 * blank, and a network error toasts Volley's message.
 */
package com.zorens.ourcity;

import Adapter.Review_rv_adapter;

import Config.BaseURL;

import Model.Review_model;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import util.ConnectivityReceiver;
import util.CustomVolleyJsonRequest;

/**
 * The reviews of the business whose "bus_id" is passed in.
 */
public class Review_activity extends AppCompatActivity {
    private static String TAG = Review_activity.class.getSimpleName();
    private RecyclerView rv_review;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.review_activity);
        setTitle("Reviews");
        rv_review = findViewById(R.id.rv_review);
        rv_review.setLayoutManager(new LinearLayoutManager(this));
        // When offline nothing is fetched and no message is shown.
        if (ConnectivityReceiver.isConnected()) {
            // The id comes from ScrollingActivity, which puts its own bus_id into the intent.
            makeGetReview(getIntent().getStringExtra("bus_id"));
        }
    }

    private void makeGetReview(String bus_id) {
        Map<String, String> params = new HashMap<>();
        params.put("bus_id", bus_id);
        CustomVolleyJsonRequest jsonReq = new CustomVolleyJsonRequest(Request.Method.POST,
                BaseURL.GET_REVIEW, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d(TAG, response.toString());
                try {
                    if (response.getBoolean("responce")) {
                        // "data" is read as a string and parsed by Gson into the list, so any
                        // reply the type cannot match fails inside Gson rather than in JSONObject.
                        List<Review_model> review_list = new Gson().fromJson(response.getString("data"),
                                new TypeToken<List<Review_model>>() {
                                }.getType());
                        // The adapter is set even for an empty list, so the toast below comes with
                        // an empty view rather than a missing adapter.
                        rv_review.setAdapter(new Review_rv_adapter(review_list));
                        if (review_list.isEmpty()) {
                            Toast.makeText(Review_activity.this, "Review not Availble", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                Toast.makeText(Review_activity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
        // The tag "json_review_req" marks this request in the shared queue.
        AppController.getInstance().addToRequestQueue(jsonReq, "json_review_req");
    }
}
