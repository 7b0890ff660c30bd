/*
 * Shows reviews in a RecyclerView whose rows are swipe layouts, and deletes a review on the server
 * when the delete button revealed by a swipe is tapped. onCreateViewHolder inflates a row and
 * stores the context that later toasts and animations use. onBindViewHolder fills in the user's
 * full name, comment, date and rating, and wires up the delete button. A delete closes the open
 * swipes and, when online, posts the review id; only a successful reply removes the row from the
 * shared list and notifies the adapter. The swipe item manager inherited from the library tracks
 * rows through bindView and the swipe view id the adapter reports.
 */
package Adapter;

import Config.BaseURL;

import Model.Review_model;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.zorens.ourcity.AppController;
import com.zorens.ourcity.R;
import com.zorens.ourcity.Review_activity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import util.ConnectivityReceiver;
import util.CustomVolleyJsonRequest;

public class Review_rv_adapter extends RecyclerSwipeAdapter<Review_rv_adapter.MyViewHolder> {
    private Context context;
    private List<Review_model> modelList;
    /**
     * Highest position that has played the entry animation; starting at -1 lets the first bound
     * row, position 0, animate.
     */
    private int lastPosition = -1;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, comment, date;
        public RatingBar ratingBar;
        SwipeLayout swipeLayout;
        Button buttonDelete;


        /**
         * Looks up each child view once per inflated row, so later binds reuse these references
         * instead of searching the layout again.
         */
        public MyViewHolder(View view) {
            super(view);
            swipeLayout = view.findViewById(R.id.swipe);
            buttonDelete = view.findViewById(R.id.delete);
            title = view.findViewById(R.id.tv_review_title);
            comment = view.findViewById(R.id.tv_review_detail);
            date = view.findViewById(R.id.tv_review_date);
            ratingBar = view.findViewById(R.id.rb_review);


        }
    }


    /**
     * Keeps the caller's list object itself, so a successful delete also removes the review from
     * the list the caller holds.
     */
    public Review_rv_adapter(List<Review_model> modelList) {
        this.modelList = modelList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.review_recycler_item, parent, false);
        // Stored for toasts and the animation; it is always set before any bind, because
        // RecyclerView creates a holder before it binds one.
        context=parent.getContext();
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        // Captured as final so the delete click and the later server reply act on this review
        // object, whatever position the row holds by then.
        final Review_model review = modelList.get(position);
        holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
        holder.swipeLayout.addSwipeListener(new SimpleSwipeListener() {
            @Override
            public void onOpen(SwipeLayout layout) {

            }
        });

        // handling SwipeLayout click event, e.g. double click
        holder.swipeLayout.setOnDoubleClickListener(new SwipeLayout.DoubleClickListener() {
            @Override
            public void onDoubleClick(SwipeLayout layout, boolean surface) {
                Toast.makeText(context, "DoubleClick", Toast.LENGTH_SHORT).show();
            }
        });

        // The click first closes every open swipe so no row stays open while the request is out;
        // without a connection nothing more happens and the row stays listed.
        holder.buttonDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mItemManger.removeShownLayouts(holder.swipeLayout);
                mItemManger.closeAllItems();
                if (ConnectivityReceiver.isConnected()) {
                    makeDeleteReview(review.getReview_id(),review);
                }

            }
        });

        holder.title.setText(review.getUser_fullname());
        holder.comment.setText(review.getComment());
        holder.date.setText(review.getOn_date());
        // The rating arrives as a string and must parse as a float, otherwise binding throws
        // NumberFormatException.
        holder.ratingBar.setRating(Float.parseFloat((review.getRating())));

        // Registers the row with the inherited swipe manager under its position, which the manager
        // needs in order to track which rows are open.
        mItemManger.bindView(holder.itemView, position);
        setAnimation(holder.itemView, position);
    }

    @Override
    public int getItemCount() {
        return modelList.size();
    }

    private void setAnimation(View view, int position) {
        // Example: after rows 0 to 7 are bound, lastPosition is 7; scrolling back rebinds row 3
        // without animating, while binding row 8 animates and sets lastPosition to 8.
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.pop_out);
            view.startAnimation(animation);
            lastPosition = position;
        }
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Tells the swipe manager which child view id is the SwipeLayout; it must match the id the
        // holder looks up.
        return R.id.swipe;
    }


    private void makeDeleteReview(final String id, final Review_model review) {
        // Log lines go out under the review activity's class name, not this adapter's.
        final String TAG = Review_activity.class.getSimpleName();

        // Tag used to cancel the request
        String tag_json_obj = "json_obj_delete_review_req";

        Map<String, String> params = new HashMap<String, String>();
        params.put("review_id", id);


        // Posts review_id as the only parameter to the delete endpoint; Volley delivers both
        // listeners on the main thread, so they can touch the list and views directly.
        CustomVolleyJsonRequest jsonObjReq = new CustomVolleyJsonRequest(Request.Method.POST,
                BaseURL.DELETE_REVIEW, params, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.d(TAG, response.toString());

                try {
                    // A missing key throws JSONException, which is caught below and leaves the
                    // list unchanged; a false flag shows the server's error text instead of
                    // removing anything.
                    Boolean Status = response.getBoolean("responce");
                    if (Status) {
                        String data = response.getString("data");
                        Toast.makeText(context, "" + data, Toast.LENGTH_SHORT).show();
                        // The row's position now, as earlier answers may have shifted it. The
                        // range notify below rebinds the shifted rows.
                        int position = modelList.indexOf(review);
                        modelList.remove(position);
                        notifyItemRemoved(position);
                        notifyItemRangeChanged(position,modelList.size());

                    } else {
                        String error = response.getString("error");
                        Toast.makeText(context, "" + error, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }) ;
        // Returns at once; the row stays listed until the reply arrives and is removed only on
        // success.
        AppController.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }


}
