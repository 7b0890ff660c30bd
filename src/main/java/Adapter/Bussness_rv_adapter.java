/*
 * Shows business rows from a fixed source list through a second list that every bind, count and
 * tap reads. getFilter builds a case-insensitive filter whose result replaces that second list and
 * redraws the rows. A row tap passes the visible model to openDetails, which copies its fields
 * into intent extras for ScrollingActivity. Subclasses can override openDetails to change what a
 * tap does.
 */
package Adapter;

import Config.BaseURL;

import Model.Featured_model;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zorens.ourcity.R;
import com.zorens.ourcity.ScrollingActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Business rows. The filter keeps the rows whose title or city name contains the text, and a tap
 * opens the business's details.
 */
public class Bussness_rv_adapter extends RecyclerView.Adapter<Bussness_rv_adapter.MyViewHolder> implements Filterable {
    /**
     * The source list; every filter pass searches all of it, so a wider query after a narrow one
     * brings rows back.
     */
    private List<Featured_model> modelList;
    /**
     * Starts as the same list object as modelList and is swapped for each filter result; it holds
     * the rows currently shown.
     */
    private List<Featured_model> filteredList;
    private Activity activity;

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView title, detail;
        public RatingBar ratingBar;
        public ImageView logo;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_bus_title);
            detail = view.findViewById(R.id.tv_bus_detail);
            ratingBar = view.findViewById(R.id.rb_bus);
            logo = view.findViewById(R.id.iv_bus_logo);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The adapter position indexes filteredList, so after filtering a tap opens the row
            // the user sees, not the row at that index in modelList.
            openDetails(filteredList.get(getAdapterPosition()));
        }
    }

    public Bussness_rv_adapter(List<Featured_model> modelList, Activity activity) {
        this.modelList = modelList;
        this.filteredList = modelList;
        this.activity = activity;
    }

    /**
     * Protected so a subclass can replace the tap action; the holder's click listener always
     * routes through here.
     */
    protected void openDetails(Featured_model model) {
        Intent intent = new Intent(activity, ScrollingActivity.class);
        // These keys must match the getStringExtra calls in ScrollingActivity, which builds its
        // whole screen from them.
        intent.putExtra("bus_id", model.getBus_id());
        intent.putExtra("bus_title", model.getBus_title());
        intent.putExtra("user_name", model.getUser_fullname());
        intent.putExtra("bus_address", model.getBus_address());
        intent.putExtra("bus_desc", model.getBus_description());
        intent.putExtra("bus_rate", model.getAvg_rating());
        intent.putExtra("bus_contact", model.getBus_contact());
        intent.putExtra("bus_logo", model.getBus_logo());
        intent.putExtra("lat", model.getBus_latitude());
        intent.putExtra("lang", model.getBus_longitude());
        intent.putExtra("city", model.getCity_name());
        activity.startActivity(intent);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.bussness_row_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Featured_model model = filteredList.get(position);
        holder.title.setText(model.getBus_title());
        holder.detail.setText(model.getBus_address() + ", " + model.getCity_name());
        // The rating arrives as a string, so it is parsed here; for example "3.5" fills three and
        // a half stars.
        holder.ratingBar.setRating(Float.parseFloat(model.getAvg_rating()));
        // The logo is a file name appended to IMG_BUSSNESS_URL; the placeholder shows until Glide
        // finishes loading.
        Glide.with(activity).load(BaseURL.IMG_BUSSNESS_URL + model.getBus_logo()).placeholder(R.drawable.pre_loading).into(holder.logo);
    }

    @Override
    public int getItemCount() {
        return filteredList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence text) {
                // Both the query and the fields are lowercased, so "PAR" and "par" both match a
                // city "Paris".
                String query = text.toString().toLowerCase();
                List<Featured_model> list = new ArrayList<>();
                for (Featured_model model : modelList) {
                    // An empty query matches every row, because every string contains the empty
                    // string.
                    if (model.getBus_title().toLowerCase().contains(query) || model.getCity_name().toLowerCase().contains(query)) {
                        list.add(model);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = list;
                return results;
            }

            @Override
            protected void publishResults(CharSequence text, FilterResults results) {
                // The cast holds because performFiltering always stores an ArrayList of
                // Featured_model in values.
                filteredList = (List<Featured_model>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
