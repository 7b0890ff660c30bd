/*
 * Binds messages into rows built from msg_row_item, each showing two text lines joined from the
 * model's fields. The rows have no click handling here.
 */
package Adapter;

import Model.Message_model;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.zorens.ourcity.R;

import java.util.List;

/**
 * One row a message: sender and business, then the text and its date.
 */
public class Message_rv_adapter extends RecyclerSwipeAdapter<Message_rv_adapter.MyViewHolder> {
    private List<Message_model> modelList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, detail;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_msg_title);
            detail = view.findViewById(R.id.tv_msg_detail);
        }
    }

    /**
     * Only the reference is stored, so the caller's later changes to this list show after it
     * notifies the adapter.
     */
    public Message_rv_adapter(List<Message_model> modelList) {
        this.modelList = modelList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.msg_row_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Message_model model = modelList.get(position);
        // Sender and business are joined with " - ", as in "name - business title".
        holder.title.setText(model.getUser_fullname() + " - " + model.getBus_title());
        // The message text sits on the first line and its date on the line below.
        holder.detail.setText(model.getMessage() + "\n" + model.getOn_date());
    }

    @Override
    public int getItemCount() {
        return modelList.size();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Message rows have no swipe layout and bind none.
        return 0;
    }
}
