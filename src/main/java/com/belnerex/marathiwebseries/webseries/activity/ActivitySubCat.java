/*
 * Shows a single-column list of entries loaded as JSON for the id passed in the launching intent,
 * with a title search and a banner ad. onCreate binds the views, reads the "id" and "Name" extras
 * and wires the search open and close controls, then calls GetSong. GetSong parses the response's
 * "data" array into CategoryModel rows and installs an AlbumsAdapter over them. Typing in the
 * search field runs the adapter's filter, which rebuilds the shown rows from a copy taken when the
 * adapter was built. Tapping a row shows an interstitial through AdFB and then opens the class
 * held in next, passing the row's id and title.
 */
package com.belnerex.marathiwebseries.webseries.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.belnerex.marathiwebseries.R;
import com.belnerex.marathiwebseries.ad.AdFB;
import com.belnerex.marathiwebseries.webseries.model.CategoryModel;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySubCat extends AppCompatActivity {
    RecyclerView recyclerView;
    /**
     * Filled by GetSong and handed to the adapter as its albumList, so it is the same list object
     * the adapter filters in place; while a search is active it holds only the matching rows.
     */
    ArrayList<CategoryModel> arraySong = new ArrayList<>();
    /**
     * Stays null until a response with a "data" array has been parsed, which is why the search
     * watcher checks it before filtering.
     */
    AlbumsAdapter adapter;
    /**
     * Set from the "id" extra and placed into the request URL, so it selects which JSON file
     * GetSong asks for.
     */
    String playListid = "";
    RelativeLayout rl_progressbar;
    RelativeLayout rlSearch;
    ImageView ivBack;
    EditText edtSearch;
    ImageView ivClose;
    ImageView ivSearch;
    /**
     * The screen that a row opens; the category lists that reuse this screen name their own.
     */
    Class<?> next = ActivityWebSerise.class;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webseries);

        recyclerView = findViewById(R.id.rl_list);
        rl_progressbar = findViewById(R.id.rl_progressbar);
        rlSearch = findViewById(R.id.rlSearch);
        ivBack = findViewById(R.id.ivBack);
        edtSearch = findViewById(R.id.edtSearch);
        ivClose = findViewById(R.id.ivClose);
        ivSearch = findViewById(R.id.ivSearch);

        loadAd();
        playListid = getIntent().getStringExtra("id");
        String Name = getIntent().getStringExtra("Name");
        TextView txt = findViewById(R.id.tvTitle);
        // A span count of 1 lays the rows out as a single vertical column.
        recyclerView.setLayoutManager(new GridLayoutManager(ActivitySubCat.this, 1));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        txt.setText(Name);

        findViewById(R.id.rlBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ViewAnimationUtils.createCircularReveal exists only from API 21, so older
                // devices just show the bar, focus the field and toggle the keyboard without
                // animating.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    circleReveal(1, true, true);
                } else {
                    rlSearch.setVisibility(View.VISIBLE);
                    edtSearch.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
                }
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires afterTextChanged, which filters with an empty string and
                // restores the full list before the bar closes.
                edtSearch.setText("");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    circleReveal(1, true, false);
                } else {
                    rlSearch.setVisibility(View.GONE);
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(edtSearch.getWindowToken(), 0);
                }
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edtSearch.setText("");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    circleReveal(1, true, false);
                } else {
                    rlSearch.setVisibility(View.GONE);
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(edtSearch.getWindowToken(), 0);
                }
            }
        });


        edtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Text typed before the first response arrives has no adapter to filter and is
                // ignored.
                if (adapter != null)
                    adapter.filter(edtSearch.getText().toString());

            }
        });


        GetSong();
    }
    /**
     * Replaces whatever the banner container already holds with the single banner view that the
     * AdFB singleton builds for this activity.
     */
    private void loadAd(){

        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.removeAllViews();
        adContainer.addView(AdFB.getInstance().banner(this));
    }

    /**
     * Shows a loading dialog and posts an empty parameter set to the URL built from playListid;
     * every callback overridden here dismisses the dialog. On a JSON object response, each element
     * of "data" becomes a CategoryModel row; a JSONException stops the loop, leaves the list
     * partly filled and installs no new adapter.
     */
    public void GetSong() {
        final Dialog loaderDialog = new Dialog(ActivitySubCat.this);
        loaderDialog.setContentView(R.layout.loading);
        // Back can dismiss the dialog early, but the request keeps running and its success
        // callback still fills the list.
        loaderDialog.setCancelable(true);
        loaderDialog.show();
        RequestParams rp = new RequestParams();

        AsyncHttpClient client = new AsyncHttpClient();

        client.post("http://api.example/WebSerese/web/" + playListid + ".json",
                rp, new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        loaderDialog.dismiss();

                        try {

                            // Cleared before refilling so a repeated call does not append the same
                            // rows twice.
                            arraySong.clear();
                            JSONArray array = response.getJSONArray("data");
                            for (int i = 0; i < array.length(); i++) {
                                // Each element is turned back into a JSON string so Gson can map
                                // its fields onto CategoryModel.
                                CategoryModel rowListItem = new Gson().fromJson(array.getJSONObject(i).toString(), CategoryModel.class);
                                arraySong.add(rowListItem);
                            }

                            // A new adapter is built for each response, so its restore copy
                            // matches the rows just loaded.
                            adapter = new AlbumsAdapter(ActivitySubCat.this, arraySong);
                            recyclerView.setAdapter(adapter);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // A response whose top level is a JSON array is not parsed; it only closes the
                    // dialog.
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {

                        loaderDialog.dismiss();


                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        // On a failure with a JSON body the list and adapter are left as they
                        // were; only the dialog closes.
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        loaderDialog.dismiss();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        loaderDialog.dismiss();
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Binds CategoryModel rows to row_category views. albumList is the list on screen and is
     * shared with the activity's arraySong; arraylist is a private copy taken at construction that
     * filter reads from.
     */
    public class AlbumsAdapter extends RecyclerView.Adapter<AlbumsAdapter.MyViewHolder> {

        private Context mContext;

        public ArrayList<CategoryModel> albumList;
        private List<CategoryModel> arraylist = new ArrayList<>();

        public class MyViewHolder extends RecyclerView.ViewHolder {

            public TextView txt_name;
            public ImageView img_list_image;
            public ImageView img_list_image_place;
            public CardView cartClick;
            public ImageView ivLike,ivBookMark;

            public MyViewHolder(View view) {
                super(view);
                txt_name = view.findViewById(R.id.txt_name);
                img_list_image = view.findViewById(R.id.img_list_image);
                img_list_image_place = view.findViewById(R.id.img_list_image_place);
                cartClick = view.findViewById(R.id.cartClick);

            }
        }

        public AlbumsAdapter(Context mContext, ArrayList<CategoryModel> videoList) {
            this.mContext = mContext;
            this.albumList = videoList;
            // Copies the rows, so clearing albumList during a search does not lose the full set.
            this.arraylist.addAll(videoList);
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_category, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            final CategoryModel albumCatalog = albumList.get(position);
            // Holders are recycled, so the placeholder is shown again on every bind and hidden
            // only once Glide reports this row's image ready; if loading fails it stays visible.
            holder.img_list_image_place.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(albumCatalog.getImage())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false lets Glide continue with its normal failure
                            // handling.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            holder.img_list_image_place.setVisibility(View.GONE);
                            // Returning false lets Glide still place the drawable into
                            // img_list_image.
                            return false;
                        }
                    }).into(holder.img_list_image);

            // set text value
            holder.txt_name.setText(albumCatalog.getTitle());
            holder.cartClick.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Without a connection the AdFB alert is shown and no screen is opened.
                    if (!AdFB.getInstance().isInternetOn(ActivitySubCat.this)) {
                        AdFB.getInstance().alert(ActivitySubCat.this);
                    } else {

                        AdFB.getInstance().displayInterstitial(ActivitySubCat.this, new AdFB.MyCallback() {
                            @Override
                            public void callbackCall() {
                                // Runs only when AdFB calls back after the interstitial; the new
                                // screen gets the same "id" and "Name" extras this one reads.
                                startActivity(new Intent(ActivitySubCat.this, next).putExtra("id",albumList.get(position).getId())
                                        .putExtra("Name",albumList.get(position).getTitle()));
                            }
                        });
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return albumList.size();
        }


        /**
         * Lowercases the query and each title with the default locale and keeps the rows whose
         * title contains the query as a substring; an empty query restores every row. For example,
         * the query "Love" becomes "love" and matches both "Lovers" and "Glove".
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            albumList.clear();
            if (charText.length() == 0) {
                albumList.addAll(arraylist);
            } else {
                for (CategoryModel model : arraylist) {
                    if (model.getTitle().toLowerCase(Locale.getDefault()).contains(charText)) {
                        albumList.add(model);
                    }
                }
            }
            // The kept rows can differ from the previous set in any way, so the whole list is
            // redrawn.
            notifyDataSetChanged();
        }
    }

    /**
     * Builds a circular reveal or hide for the search bar centred on its vertical middle. The
     * centre x is the bar width reduced by actionbarsize button widths minus half a button, and
     * then by the overflow width if showSearchIcon is set. For example, with a 1080 px bar, 48 px
     * buttons, a 36 px overflow and actionbarsize 1, it computes 1080 - (48 - 24) - 36 = 1020. The
     * radius grows from 0 to that value when showing and shrinks back to 0 when hiding.
     */
    public void circleReveal(int actionbarsize, boolean showSearchIcon, boolean isShow) {
        int width = rlSearch.getWidth();
        if (actionbarsize > 0) {
            width -= actionbarsize * getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material) - getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material) / 2;
        }
        if (showSearchIcon) {
            width -= getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_overflow_material);
        }
        int cy = rlSearch.getHeight() / 2;
        Animator anim;
        if (isShow) {
            anim = ViewAnimationUtils.createCircularReveal(rlSearch, width, cy, 0.0F, width);
        } else {
            anim = ViewAnimationUtils.createCircularReveal(rlSearch, width, cy, width, 0.0F);
        }
        // The reveal or hide lasts 220 ms.
        anim.setDuration(220);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // When hiding, the bar is set to GONE and the keyboard dismissed only after the
                // shrink finishes, so the animation stays visible until its end.
                if (!isShow) {
                    super.onAnimationEnd(animation);
                    rlSearch.setVisibility(View.GONE);
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(edtSearch.getWindowToken(), 0);
                }
            }
        });
        // The bar is made visible before the animation starts, because a reveal on a hidden view
        // would not be seen.
        if (isShow) {
            rlSearch.setVisibility(View.VISIBLE);
            edtSearch.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
        anim.start();
    }

    @Override
    public void onBackPressed() {
        // While the search bar is showing, Back clears and closes it instead of finishing the
        // activity.
        if (!(rlSearch.getVisibility() == View.VISIBLE)) {
            finish();
        } else {
            edtSearch.setText("");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                circleReveal(1, true, false);
            } else {
                rlSearch.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edtSearch.getWindowToken(), 0);
            }
        }
    }
}
