/*
 * Shows the subcategories of one category passed in through the arguments, with a banner image on
 * top and a vertical list below. The caller must supply cat_title, cat_banner_image and category,
 * a serialized list of string maps; each map becomes a Category_sub_data in list order. Tapping a
 * row opens Feature_list_fragment for that subcategory. The tap handler reads from the same
 * categorylist the adapter shows, so a row position indexes it directly.
 */
package Fragment;

import Adapter.Subcategory_rv_home_adapter;

import Config.BaseURL;

import Model.Category_sub_data;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zorens.ourcity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import util.RecyclerTouchListener;

public class Subcategory_home extends Fragment {

    private RecyclerView rv_cat;
    private ImageView imgBannerImage;
    List<Category_sub_data> categorylist = new ArrayList<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.subcategory_home, container, false);
        // The fragment must be created with an arguments bundle holding these keys.
        String cat_title=getArguments().getString("cat_title");
        String cat_banner_image=getArguments().getString("cat_banner_image");
        getActivity().setTitle(cat_title);

        imgBannerImage = rootView.findViewById(R.id.imgBannerImage);
        rv_cat = rootView.findViewById(R.id.rv_sub_cat_home);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rv_cat.setLayoutManager(layoutManager);
        rv_cat.setItemAnimator(new DefaultItemAnimator());


        // The cast requires the caller to have stored an ArrayList of HashMap<String, String>
        // under the key category.
        List<HashMap<String, String>> category_list = (ArrayList<HashMap<String, String>>) getArguments().getSerializable("category");
        imgBannerImage.setVisibility(View.VISIBLE);
        // The banner path from the arguments is appended to BaseURL.IMG_URL; the placeholder shows
        // while the image loads, and centerCrop fills the view.
        Glide.with(getActivity())
                .load(BaseURL.IMG_URL +cat_banner_image)
                .centerCrop()
                .placeholder(R.drawable.pre_loading)
                .into(imgBannerImage);

        // categorylist is a field that outlives the view, so it is cleared before refilling to
        // keep rows from doubling when the view is created again.
        categorylist.clear();
        for (int i=0;i<category_list.size();i++){
            // Map keys feed the constructor by position, and a key absent from a map gives null
            // for that field; leval and Count are read as spelled.
            Category_sub_data category_sub_data=new Category_sub_data(
                    category_list.get(i).get("id"),
                    category_list.get(i).get("title"),
                    category_list.get(i).get("slug"),
                    category_list.get(i).get("parent"),
                    category_list.get(i).get("leval"),
                    category_list.get(i).get("description"),
                    category_list.get(i).get("image"),
                    category_list.get(i).get("banner_image"),
                    category_list.get(i).get("status"),
                    category_list.get(i).get("Count"));
            categorylist.add(category_sub_data);
        }
        Subcategory_rv_home_adapter adapter_ = new Subcategory_rv_home_adapter(categorylist);
        rv_cat.setAdapter(adapter_);
        adapter_.notifyDataSetChanged();
        rv_cat.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), rv_cat, new RecyclerTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                    // The next screen gets the tapped subcategory's id, title and banner, and
                    // replaces the content panel with a back-stack entry so Back returns here.
                    Bundle bundle=new Bundle();
                    Fragment fragment=new Feature_list_fragment();
                    bundle.putString("cat_id",categorylist.get(position).getId());
                    bundle.putString("cat_title",categorylist.get(position).getTitle());
                    bundle.putString("cat_banner_image",categorylist.get(position).getBanner_image());
                    fragment.setArguments(bundle);
                    getFragmentManager().
                            beginTransaction().
                            replace(R.id.contentPanel, fragment).
                            addToBackStack(null).commit();
            }

            // Long presses are received but do nothing.
            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));

        return rootView;
    }

}
