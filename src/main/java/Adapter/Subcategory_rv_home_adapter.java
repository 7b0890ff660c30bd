/*
 * Shows rows with a title and an image that Glide loads from BaseURL.IMG_URL plus the row's image
 * name. Home_fragment also feeds it parent categories parsed as Category_sub_data, which works
 * because only title and image are read. Taps are handled by the owner's touch listener, not here.
 */
package Adapter;

import Config.BaseURL;

import Model.Category_sub_data;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zorens.ourcity.R;

import java.util.List;

public class Subcategory_rv_home_adapter extends RecyclerView.Adapter<Subcategory_rv_home_adapter.MyViewHolder> {
    /**
     * Stored by reference; getItemCount reads its size, so the caller must notify after changing
     * it.
     */
    private List<Category_sub_data> modelList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView image;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_sub_cat);
            image = view.findViewById(R.id.iv_sub_cat);
        }
    }

    public Subcategory_rv_home_adapter(List<Category_sub_data> modelList) {
        this.modelList = modelList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sub_cat_row_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Category_sub_data model = modelList.get(position);
        holder.title.setText(model.getTitle());
        // Glide.with on the view ties the load to the view's host, so no Context field is kept;
        // the placeholder shows until the image arrives.
        Glide.with(holder.image).load(BaseURL.IMG_URL + model.getImage()).placeholder(R.drawable.pre_loading).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return modelList.size();
    }
}
