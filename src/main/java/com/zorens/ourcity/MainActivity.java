/*
 * Builds its first screen only when savedInstanceState is null, since after recreation the
 * fragment manager restores the fragment already shown. Menu items swap the screen in contentPanel
 * and push it onto the back stack; the message item needs a login and opens Login_activity
 * otherwise. Fragments call onNetworkConnectionChanged directly when they find no connection.
 */
package com.zorens.ourcity;

import Fragment.Favorite_fragment;
import Fragment.Home_fragment;
import Fragment.Message_fragment;
import Fragment.Search_fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import util.ConnectivityReceiver;
import util.Session_management;

/**
 * Hosts the screens in contentPanel: the home categories first, or a business's messages when
 * started with "bus_id".
 */
public class MainActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            Fragment fragment = new Home_fragment();
            String bus_id = getIntent().getStringExtra("bus_id");
            // ScrollingActivity starts this activity with "bus_id", which opens that business's
            // messages instead of the home list.
            if (bus_id != null) {
                Bundle bundle = new Bundle();
                bundle.putString("bus_id", bus_id);
                fragment = new Message_fragment();
                fragment.setArguments(bundle);
            }
            // The first screen is not put on the back stack, so Back from it leaves the activity.
            getFragmentManager().beginTransaction().replace(R.id.contentPanel, fragment).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Fragment fragment;
        switch (item.getItemId()) {
            case R.id.nav_home:
                fragment = new Home_fragment();
                break;
            case R.id.nav_search:
                fragment = new Search_fragment();
                break;
            case R.id.nav_favorite:
                fragment = new Favorite_fragment();
                break;
            case R.id.nav_message:
                if (!new Session_management(this).isLoggedIn()) {
                    startActivity(new Intent(this, Login_activity.class));
                    // Returning here keeps the current screen; the user must pick the item again
                    // after signing in.
                    return true;
                }
                fragment = new Message_fragment();
                break;
            default:
                // Ids this menu does not handle go to the default handling.
                return super.onOptionsItemSelected(item);
        }
        getFragmentManager().beginTransaction().replace(R.id.contentPanel, fragment).addToBackStack(null).commit();
        return true;
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Only a lost connection is reported; a true value does nothing.
        if (!isConnected) {
            Toast.makeText(this, "Sorry! Not connected to internet", Toast.LENGTH_SHORT).show();
        }
    }
}
