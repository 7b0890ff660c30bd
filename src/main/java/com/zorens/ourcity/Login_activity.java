/*
 * Reads email and password on the button tap, rejects empty fields with a toast, and when online
 * posts both form-encoded through CustomVolleyJsonRequest. A true "responce" stores the "data"
 * object through Session_management and finishes, returning to the screen that started this one.
 * Otherwise the server's "error" text or Volley's error message is toasted.
 */
package com.zorens.ourcity;

import Config.BaseURL;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import util.ConnectivityReceiver;
import util.CustomVolleyJsonRequest;
import util.Session_management;

/**
 * Signs in with email and password; the server's user goes into the session.
 */
public class Login_activity extends AppCompatActivity implements View.OnClickListener {
    private static String TAG = Login_activity.class.getSimpleName();
    private EditText et_email, et_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        setTitle("Sign in");
        et_email = findViewById(R.id.et_email);
        et_password = findViewById(R.id.et_password);
        findViewById(R.id.btn_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        String email = et_email.getText().toString();
        String password = et_password.getText().toString();
        // Only empty fields are rejected; a field holding just a space passes and is sent.
        if (email.isEmpty() || password.isEmpty()) {
            Toast.makeText(this, "Email and password required.", Toast.LENGTH_SHORT).show();
        } else if (ConnectivityReceiver.isConnected()) {
            makeLoginRequest(email, password);
        }
    }

    private void makeLoginRequest(String email, String password) {
        Map<String, String> params = new HashMap<>();
        // Sent as the form fields user_email and password.
        params.put("user_email", email);
        params.put("password", password);
        CustomVolleyJsonRequest jsonReq = new CustomVolleyJsonRequest(Request.Method.POST,
                BaseURL.GET_LOGIN, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d(TAG, response.toString());
                try {
                    if (response.getBoolean("responce")) {
                        // The session is saved before finishing; MainActivity checks isLoggedIn on
                        // each message-menu tap, so the next tap opens the messages.
                        new Session_management(Login_activity.this).createLoginSession(response.getJSONObject("data"));
                        finish();
                    } else {
                        Toast.makeText(Login_activity.this, response.getString("error"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A reply that cannot be read is only logged and the screen stays open.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                Toast.makeText(Login_activity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
        // The tag "json_login_req" marks this request in the shared queue.
        AppController.getInstance().addToRequestQueue(jsonReq, "json_login_req");
    }
}
