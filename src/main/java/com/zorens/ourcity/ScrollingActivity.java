/*
 * Reads every detail from the intent extras set by Bussness_rv_adapter.openDetails, so the keys
 * there and here must match; nothing is fetched. Favorite state lives in DatabaseHandler keyed by
 * bus_id, and showFavorite re-reads it after each toggle so the label follows what was stored. The
 * review and message buttons pass bus_id on to Review_activity and MainActivity.
 */
package com.zorens.ourcity;

import Config.BaseURL;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import util.DatabaseHandler;

/**
 * A business's details, from the extras the lists pass. Marks it as favorite and opens its
 * reviews and messages.
 */
public class ScrollingActivity extends AppCompatActivity implements View.OnClickListener {
    private DatabaseHandler db;
    private String bus_id;
    private Button btn_favorite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scrolling_activity);
        Intent intent = getIntent();
        bus_id = intent.getStringExtra("bus_id");
        // An extra that is absent shows as the text "null" in the detail below, because string
        // concatenation turns null into "null".
        setTitle(intent.getStringExtra("bus_title"));
        ((TextView) findViewById(R.id.tv_bus_detail)).setText(intent.getStringExtra("user_name") + "\n"
                + intent.getStringExtra("bus_address") + ", " + intent.getStringExtra("city") + "\n\n"
                + intent.getStringExtra("bus_desc") + "\n\nRating: " + intent.getStringExtra("bus_rate")
                + "\nContact: " + intent.getStringExtra("bus_contact"));
        // The logo uses the same base URL plus file name as the business list rows.
        Glide.with(this).load(BaseURL.IMG_BUSSNESS_URL + intent.getStringExtra("bus_logo"))
                .placeholder(R.drawable.pre_loading).into((ImageView) findViewById(R.id.iv_bus_logo));
        db = new DatabaseHandler(this);
        btn_favorite = findViewById(R.id.btn_favorite);
        btn_favorite.setOnClickListener(this);
        findViewById(R.id.btn_review).setOnClickListener(this);
        findViewById(R.id.btn_message).setOnClickListener(this);
        // Called after db and btn_favorite are set, since showFavorite uses both.
        showFavorite();
    }

    private void showFavorite() {
        btn_favorite.setText(db.isFavorite(bus_id) ? "Remove from Favorite" : "Add to Favorite");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_favorite:
                // Flips the stored state; for example a favorite business is removed and the label
                // becomes "Add to Favorite".
                if (db.isFavorite(bus_id)) {
                    db.removeFavorite(bus_id);
                } else {
                    db.setFavorite(bus_id);
                }
                showFavorite();
                break;
            case R.id.btn_review:
                startActivity(new Intent(this, Review_activity.class).putExtra("bus_id", bus_id));
                break;
            case R.id.btn_message:
                // MainActivity sees this extra and opens Message_fragment for this business.
                startActivity(new Intent(this, MainActivity.class).putExtra("bus_id", bus_id));
                break;
        }
    }
}
