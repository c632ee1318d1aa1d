/*
 * Shows the videos of one playlist, whose id and title come from the starting intent. GetSong
 * loads the first batch from a per-id JSON file, fills arraySong, builds the AlbumsAdapter around
 * it and attaches an endless-scroll listener. That listener raises Page and calls GetWebSeriesMore
 * while Page stays within Total, and each later page is added to the adapter's full copy and
 * filtered again. A search bar, revealed with a circular animation from Lollipop on, filters rows
 * on every text change, and Back closes that bar before leaving. Tapping a row shows an
 * interstitial and then opens PlayerActivity.
 */
package com.belnerex.marathiwebseries.webseries.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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

import androidx.annotation.Nullable;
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
import com.wang.avi.AVLoadingIndicatorView;
import com.belnerex.marathiwebseries.R;
import com.belnerex.marathiwebseries.ad.AdFB;
import com.belnerex.marathiwebseries.ad.InterAd;
import com.belnerex.marathiwebseries.webseries.model.EndlessRecyclerViewScrollListener;
import com.belnerex.marathiwebseries.webseries.model.VideoModel;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityWebSerise extends AppCompatActivity {
    RecyclerView recyclerView;
    AlbumsAdapter adapter;
    RelativeLayout rlProgressbar;
    RelativeLayout rlSearch;
    EditText edtSearch;
    ImageView ivClose, ivSearch;
    ImageView ivBack;
    /**
     * Page starts at 1 because GetSong loads the first batch, so the first later request asks for
     * page 2. Total is read from "count" in each response and compared with Page; if "count" is
     * absent it stays 0, and no later page is ever requested.
     */
    int Page = 1, Total = 0;
    /**
     * Shared with the adapter as its albumList, which filter() rebuilds from the adapter's copy of
     * every loaded row.
     */
    ArrayList<VideoModel> arraySong = new ArrayList<VideoModel>();
    /**
     * Read from the intent extra "id". It forms the first request's URL and is sent as the "id"
     * parameter of every later page.
     */
    String playListid = "";
    /**
     * Created only after the first batch has parsed, because it needs the layout manager that is
     * built there.
     */
    EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener;
    /**
     * Visible while a later page is loading, and hidden by every callback of GetWebSeriesMore.
     */
    AVLoadingIndicatorView aviLoadMOre;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webseries);

        recyclerView = findViewById(R.id.rl_list);
        rlProgressbar = findViewById(R.id.rl_progressbar);
        rlSearch = findViewById(R.id.rlSearch);
        ivBack = findViewById(R.id.ivBack);
        edtSearch = findViewById(R.id.edtSearch);
        ivClose = findViewById(R.id.ivClose);
        ivSearch = findViewById(R.id.ivSearch);
        aviLoadMOre = findViewById(R.id.aviLoadMOre);
        loadAd();

        playListid = getIntent().getStringExtra("id");
        ((TextView) findViewById(R.id.tvTitle)).setText(getIntent().getStringExtra("Name"));

        findViewById(R.id.rlBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityWebSerise.this.onBackPressed();
            }
        });

        // createCircularReveal needs API 21, so older devices just show the bar and toggle the
        // keyboard.
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    circleReveal(1, true, true);
                } else {
                    rlSearch.setVisibility(View.VISIBLE);
                    edtSearch.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
                }
            }
        });
        // Clearing the text first makes afterTextChanged call filter(""), which restores every
        // loaded row before the bar hides.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtSearch.setText("");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    circleReveal(1, true, false);
                } else {
                    rlSearch.setVisibility(View.GONE);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(edtSearch.getWindowToken(), 0); //HIDE
                }
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtSearch.setText("");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    circleReveal(1, true, false);
                } else {
                    rlSearch.setVisibility(View.GONE);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(edtSearch.getWindowToken(), 0); //HIDE
                }
            }
        });

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The adapter is null until the first response has parsed, so text typed before
                // then filters nothing.
                if (adapter != null) {
                    adapter.filter(edtSearch.getText().toString());
                }
            }
        });

        GetSong();
    }

    /**
     * Removing old views first keeps a single banner in the container.
     */
    private void loadAd() {
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.removeAllViews();
        adContainer.addView(InterAd.getInstance().banner(ActivityWebSerise.this));

    }

    /**
     * Shows a cancellable loading dialog and posts empty params to a URL built from playListid.
     * Every callback shown dismisses the dialog, but only a JSON object reply builds the list. If
     * "data" is missing, the JSONException is caught, no adapter is set and the scroll listener is
     * never attached.
     */
    public void GetSong() {
        final Dialog dialog = new Dialog(ActivityWebSerise.this);
        dialog.setContentView(R.layout.loading);
        dialog.setCancelable(true);
        dialog.show();
        RequestParams params = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        client.post("http://series-data.example/WebSerese/allweb/" + playListid + ".json", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
                dialog.dismiss();
                try {
                    // arraySong becomes the adapter's shown list, so it starts empty before the
                    // rows are parsed.
                    arraySong.clear();
                    if (jsonObject.has("count"))
                        Total = jsonObject.getInt("count");

                    JSONArray ary = jsonObject.getJSONArray("data");
                    for (int i = 0; i < ary.length(); i++) {
                        JSONObject ob = ary.getJSONObject(i);
                        // Each element of "data" is turned back into a string and mapped by Gson
                        // onto VideoModel's fields.
                        VideoModel model = new Gson().fromJson(ob.toString(), VideoModel.class);
                        arraySong.add(model);
                    }

                    // A grid with one column lays the rows out as a single vertical list.
                    final GridLayoutManager gridLayoutManager = new GridLayoutManager(ActivityWebSerise.this, 1);
                    recyclerView.setLayoutManager(gridLayoutManager);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    // The adapter copies arraySong's rows at construction, so it must be created
                    // after the loop has filled it.
                    adapter = new AlbumsAdapter(ActivityWebSerise.this, arraySong);
                    recyclerView.setAdapter(adapter);

                    endlessRecyclerViewScrollListener = new EndlessRecyclerViewScrollListener(gridLayoutManager) {
                        @Override
                        public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                            // Page is raised on every trigger, even past Total. For example, with
                            // Total 3, scrolling requests pages 2 and 3, and later triggers only
                            // raise Page. The callback's own page argument is not used.
                            Page++;
                            if (Page <= Total) {
                                Log.e("Page", Page + "");
                                aviLoadMOre.setVisibility(View.VISIBLE);
                                GetWebSeriesMore();
                            }
                        }
                    };
                    recyclerView.addOnScrollListener(endlessRecyclerViewScrollListener);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                dialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                dialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                dialog.dismiss();
            }
        });
    }

    /**
     * Posts id and the current Page. It is only reached from the scroll listener, which exists
     * only once the adapter has been set, so adapter is never null here.
     */
    public void GetWebSeriesMore() {
        RequestParams params = new RequestParams();
        params.put("id", playListid);
        params.put("page", String.valueOf(Page));
        AsyncHttpClient client = new AsyncHttpClient();
        client.post("http://series-api.example/getWebSeriesData", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
                try {
                    if (jsonObject.has("count"))
                        Total = jsonObject.getInt("count");

                    JSONArray ary = jsonObject.getJSONArray("data");
                    for (int i = 0; i < ary.length(); i++) {
                        JSONObject ob = ary.getJSONObject(i);
                        VideoModel model = new Gson().fromJson(ob.toString(), VideoModel.class);
                        // New rows go into the adapter's full copy, not into arraySong. Only the
                        // filter below puts them on screen.
                        adapter.arraylist.add(model);
                    }
                    // Rows were added to the adapter's copy, so filtering again shows those that
                    // match the current search.
                    adapter.filter(edtSearch.getText().toString());
                } catch (JSONException e) {
                    aviLoadMOre.setVisibility(View.GONE);
                    e.printStackTrace();
                }
                aviLoadMOre.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                aviLoadMOre.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, e, errorResponse);
                aviLoadMOre.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable e) {
                super.onFailure(statusCode, headers, responseString, e);
                aviLoadMOre.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Binds rows of albumList, the shown subset, while arraylist holds every loaded row for
     * filter() to rebuild from.
     */
    public class AlbumsAdapter extends RecyclerView.Adapter<AlbumsAdapter.MyViewHolder> {

        private Context mContext;
        /**
         * The same object as the activity's arraySong, so clearing or filling it here changes that
         * list too.
         */
        public ArrayList<VideoModel> albumList;
        private List<VideoModel> arraylist = new ArrayList<>();

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView txt_name;
            public ImageView ivLike;
            public ImageView ivBookMark;
            public ImageView img_list_image_place, img_list_image;
            public CardView cartClick;

            /**
             * Looks up the row's views once for each inflated row, so binding does not search the
             * layout again.
             */
            public MyViewHolder(View view) {
                super(view);
                txt_name = view.findViewById(R.id.txt_name);
                img_list_image = view.findViewById(R.id.img_list_image);
                img_list_image_place = view.findViewById(R.id.img_list_image_place);
                cartClick = view.findViewById(R.id.cartClick);
            }
        }

        /**
         * albumList is kept by reference, and arraylist is a copy of its rows at this moment.
         * filter() rebuilds from that copy, to which GetWebSeriesMore adds each later page.
         */
        public AlbumsAdapter(Context mContext, ArrayList<VideoModel> albumList) {
            this.mContext = mContext;
            this.albumList = albumList;
            arraylist.addAll(albumList);
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_category, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            final VideoModel model = albumList.get(position);

            // Holders are recycled and an earlier bind may have hidden the placeholder, so it is
            // shown again until this row's image is ready.
            holder.img_list_image_place.setVisibility(View.VISIBLE);

            // The listener hides the placeholder only when the image is ready, so it stays on
            // failure. Both methods return false, so Glide still sets the image or error itself.
            Glide.with(mContext).load(model.getImage())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            holder.img_list_image_place.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(holder.img_list_image);

            holder.txt_name.setText(model.getName());

            holder.cartClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When offline, an alert is shown instead of the ad and the player.
                    if (!AdFB.getInstance().isInternetOn(ActivityWebSerise.this)) {
                        AdFB.getInstance().alert(ActivityWebSerise.this);
                    } else {
                        InterAd.getInstance().displayInterstitial(ActivityWebSerise.this, new InterAd.MyCallback() {
                            @Override
                            public void callbackCall() {
                                // The row is looked up when the ad callback runs: its name goes as
                                // "Title" and its url1 as "Id".
                                startActivity(new Intent(ActivityWebSerise.this, PlayerActivity.class)
                                        .putExtra("Title", albumList.get(position).getName())
                                        .putExtra("Id", albumList.get(position).getUrl1()));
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

        //Filter
        public void filter(String charSearch) {
            // Both the query and each name are lowercased with the default locale, and any name
            // containing the query matches; for example "ep" matches "Episode 1". An empty query
            // restores every row from arraylist.
            charSearch = charSearch.toLowerCase(Locale.getDefault());
            albumList.clear();
            if (charSearch.length() == 0) {
                albumList.addAll(arraylist);
            } else {
                for (VideoModel model : arraylist) {
                    if (model.getName().toLowerCase(Locale.getDefault()).contains(charSearch)) {
                        albumList.add(model);
                    }
                }
            }
            // Every row may have changed, so the whole list is redrawn.
            notifyDataSetChanged();
        }

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * The circle's centre sits near the right edge. With actionCount 1, cx = width - (button -
     * button/2) - overflow; for example, a width of 1000, a button of 48 and an overflow of 36
     * give 1000 - 24 - 36 = 940. The radius grows from 0 to cx when showing and shrinks from cx to
     * 0 when hiding.
     */
    public void circleReveal(int actionCount, boolean hasOverflow, boolean show) {
        int cx = rlSearch.getWidth();
        if (actionCount >= 1) {
            cx -= actionCount * getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material) - (getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material) / 2);
        }
        if (hasOverflow) {
            cx -= getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_overflow_material);
        }
        int cy = rlSearch.getHeight() / 2;
        Animator anim;
        if (show) {
            anim = ViewAnimationUtils.createCircularReveal(rlSearch, cx, cy, 0, cx);
        } else {
            anim = ViewAnimationUtils.createCircularReveal(rlSearch, cx, cy, cx, 0);
        }

        anim.setDuration(220);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // When hiding, the bar must stay visible until the shrink ends, so GONE and hiding
                // the keyboard wait for this callback.
                if (!show) {
                    super.onAnimationEnd(animation);
                    rlSearch.setVisibility(View.GONE);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(edtSearch.getWindowToken(), 0); //HIDE
                }
            }
        });

        if (show) {
            // When showing, the bar must be visible before the animation starts, or the reveal
            // would not be seen.
            rlSearch.setVisibility(View.VISIBLE);
            edtSearch.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
        anim.start();
    }

    @Override
    public void onBackPressed() {
        // Back clears and closes an open search bar first. Only a second press leaves the screen.
        if (rlSearch.getVisibility() == View.VISIBLE) {
            // Clearing the text first restores the full list through afterTextChanged.
            edtSearch.setText("");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                circleReveal(1, true, false);
            } else {
                rlSearch.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edtSearch.getWindowToken(), 0); //HIDE
            }
        } else {
            super.onBackPressed();
        }


    }
}
