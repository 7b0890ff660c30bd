/*
 * Reuses the rows, list and filter of Bussness_rv_adapter; a row tap reaches the empty openDetails
 * below instead of starting ScrollingActivity.
 */
package Adapter;

import Model.Featured_model;

import android.app.Activity;

import java.util.List;

/**
 * The business rows of the favorite list. Favorite_fragment handles the taps itself.
 */
public class Favorite_rv_adapter extends Bussness_rv_adapter {

    public Favorite_rv_adapter(List<Featured_model> modelList, Activity activity) {
        super(modelList, activity);
    }

    @Override
    protected void openDetails(Featured_model model) {
    }
}
