/*
 * Shows one playlist's videos in a single-column scrolling list loaded from a web service, with a
 * search bar that narrows the list by name and a tap that opens PlayerActivity for the chosen
 * video. onCreate reads the playlist id and title from the launching Intent, wires the search
 * controls and calls GetSong, which fetches the first page, fills arraySong and attaches the
 * adapter and an endless-scroll listener. Scrolling near the end raises Page and calls
 * GetMoreMovie, which appends to the adapter's snapshot and reapplies the current query. arraySong
 * is the list on screen, and filter refills it from the snapshot of everything fetched.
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
import com.belnerex.marathiwebseries.webseries.model.EndlessRecyclerViewScrollListener;
import com.belnerex.marathiwebseries.webseries.model.VideoModel;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityMovieShow extends AppCompatActivity {

    ImageView ivBack;
    RecyclerView recyclerView;
    RelativeLayout rlProgressbar, rlSearch;
    ImageView ivClose;
    ImageView ivSearch;
    EditText edtSearch;
    AVLoadingIndicatorView aviLoadMOre;
    EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener;
    /**
     * Page is the number of the last page requested. It starts at 1 because GetSong loads the
     * first page, and onLoadMore raises it before each further request.
     */
    int Page = 1;
    /**
     * Set from the "count" of each response and compared with Page as a page limit. While no
     * response has set it, it stays 0 and no further page is requested.
     */
    int Total = 0;
    /**
     * Once the adapter exists, this same list object is its albumList, so filter's
     * clear-and-refill changes it as well.
     */
    ArrayList<VideoModel> arraySong = new ArrayList<>();
    AlbumsAdapter adapter;
    /**
     * Holds the "id" extra. GetSong puts it in the request path and GetMoreMovie sends it as a
     * form parameter.
     */
    String playListid = "";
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

        // Read here because GetSong, called at the end of onCreate, builds its request from it.
        playListid = getIntent().getStringExtra("id");

        TextView textView=findViewById(R.id.tvTitle);
        textView.setText(getIntent().getStringExtra("Name"));

        findViewById(R.id.rlBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ViewAnimationUtils circular reveals need API 21, so older devices only switch
                // the bar's visibility.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    circleReveal(1, true, true);
                } else {
                    rlSearch.setVisibility(View.VISIBLE);
                    edtSearch.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // With no show flags and HIDE_IMPLICIT_ONLY, toggleSoftInput flips the
                    // keyboard, so it opens while it is hidden.
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
                }
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text first fires afterTextChanged, so the list is back to the full
                // snapshot before the bar closes.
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
        // Behaves exactly like ivBack.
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
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // adapter stays null until GetSong parses a first response, so typing before that,
                // or after a failed load, changes nothing.
                if (adapter != null) {
                    adapter.filter(edtSearch.getText().toString());
                }
            }
        });
        // Runs last so the views and listeners the response handler uses are already bound.
        GetSong();
    }

    private void loadAd() {
        LinearLayout adContainer = findViewById(R.id.banner_container);
        // Emptying the container first leaves only the one banner in it even if loadAd runs again.
        adContainer.removeAllViews();
        adContainer.addView(AdFB.getInstance().banner(this));
    }

    public void GetSong() {
        // The dialog is cancelable, so the user can dismiss it. The request still completes and
        // fills the list.
        final Dialog progressDialog = new Dialog(ActivityMovieShow.this);
                progressDialog.setContentView(R.layout.loading);
                progressDialog.setCancelable(true);
                progressDialog.show();

        RequestParams params = new RequestParams();
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.post("http://webseries.example/WebSerese/move/"+playListid+".json", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject responseObject) {
                progressDialog.dismiss();
                try {
                    arraySong.clear();
                    // "count" is optional. Without it Total keeps its previous value, which is 0
                    // on the first load.
                    if (responseObject.has("count")) {
                        Total = responseObject.getInt("count");
                    }
                    // getJSONArray throws if "data" is missing or not an array. The catch below
                    // then skips building the adapter, so the list stays empty and search does
                    // nothing.
                    JSONArray responseArray = responseObject.getJSONArray("data");
                    for (int i = 0; i < responseArray.length(); i++) {
                        // Gson maps each object's fields onto VideoModel by name.
                        arraySong.add(new Gson().fromJson(responseArray.getJSONObject(i).toString(), VideoModel.class));
                    }

                    // A span count of 1 makes the grid a single column. The endless listener is
                    // given this manager to track the scroll position.
                    GridLayoutManager mLayoutManager = new GridLayoutManager(ActivityMovieShow.this, 1);
                    recyclerView.setLayoutManager(mLayoutManager);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    // The adapter keeps arraySong itself as albumList, not a copy, and filtering
                    // rebuilds this one list.
                    adapter = new AlbumsAdapter(ActivityMovieShow.this, arraySong);
                    recyclerView.setAdapter(adapter);

                    endlessRecyclerViewScrollListener = new EndlessRecyclerViewScrollListener(mLayoutManager) {
                        @Override
                        public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                            // Page rises on every call. With Total 3, calls raise it to 2 and 3
                            // and request each page, the next raises it to 4 and stops, and later
                            // calls keep raising it without requesting anything.
                            Page++;
                            if (Page <= Total) {
                                Log.e("Page", "" + Page);
                                // Every GetMoreMovie callback hides this spinner again.
                                aviLoadMOre.setVisibility(View.VISIBLE);
                                GetMoreMovie();
                            }
                        }
                    };

                    recyclerView.addOnScrollListener(endlessRecyclerViewScrollListener);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A top-level array response only closes the dialog and shows no items.
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Both failure forms close the dialog and leave the list empty.
                super.onFailure(statusCode, headers, throwable, errorResponse);
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Fetches page number Page from a different endpoint than the first page, adds the results to
     * the adapter's snapshot and shows those that match the current search.
     */
    public void GetMoreMovie() {
        RequestParams params = new RequestParams();
        // RequestParams sends these as form fields in the POST body, with the page as text.
        params.put("id", playListid);
        params.put("page", String.valueOf(Page));
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.post("http://movies-api.example/getHDMoviesVideo",
                params, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode,
                                          Header[] headers,
                                          JSONObject response) {
                        try {
                            if (response.has("count")) {
                                Total = response.getInt("count");
                            }
                            JSONArray array = response
                                    .getJSONArray("data");
                            for (int i = 0; i < array.length(); i++) {
                                // New items go into the snapshot rather than albumList. For
                                // example, with the query "hunt", a page holding "The Hunt" and
                                // "Lost" adds both to the snapshot, but only "The Hunt" reaches
                                // the screen.
                                adapter.arraylist.add(new Gson().fromJson(array.getJSONObject(i).toString(), VideoModel.class));
                            }
                            // filter rebuilds albumList from the enlarged snapshot and redraws the
                            // whole list.
                            adapter.filter(edtSearch.getText().toString());
                        } catch (JSONException e) {
                            // On a JSON error, items parsed so far stay in the snapshot but filter
                            // is skipped, so they appear only at the next keystroke or page.
                            aviLoadMOre.setVisibility(View.GONE);
                            e.printStackTrace();
                        }
                        // Reached after the try as well, so the spinner is hidden on both the
                        // success and the error path.
                        aviLoadMOre.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(int statusCode,
                                          Header[] headers,
                                          JSONArray response) {
                        // Page is never lowered, so a page answered with an array is not requested
                        // again.
                        aviLoadMOre.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        // After a failure Page still stays advanced, and the next onLoadMore asks
                        // for the following page.
                        aviLoadMOre.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        aviLoadMOre.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Binds VideoModel items to row_category cards and keeps two lists: albumList, which is shown,
     * and arraylist, the full snapshot that filter reads from.
     */
    public class AlbumsAdapter extends RecyclerView.Adapter<AlbumsAdapter.MyViewHolder> {

        private Context mContext;
        public ArrayList<VideoModel> albumList;
        /**
         * Snapshot of the items present when the adapter is built, and of each later page. filter
         * rebuilds albumList from it.
         */
        private List<VideoModel> arraylist = new ArrayList<>();

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView txt_name;
            public ImageView img_list_image;
            public ImageView img_list_image_place;
            public CardView cartClick;
            public ImageView ivLike, ivBookMark;


            public MyViewHolder(View view) {
                super(view);
                txt_name = view.findViewById(R.id.txt_name);
                img_list_image = view.findViewById(R.id.img_list_image);
                img_list_image_place = view.findViewById(R.id.img_list_image_place);
                cartClick = view.findViewById(R.id.cartClick);

            }
        }


        /**
         * albumList is kept by reference, while arraylist takes a copy of its current items.
         */
        public AlbumsAdapter(Context mContext, ArrayList<VideoModel> albumList) {
            this.mContext = mContext;
            this.albumList = albumList;
            this.arraylist.addAll(albumList);
        }

        @Override
        public AlbumsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_category, parent, false);

            return new AlbumsAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final AlbumsAdapter.MyViewHolder holder, int position) {
            final VideoModel data = albumList.get(position);
            // Recycled holders may have the placeholder hidden from an earlier item, so it is
            // shown again on every bind until this item's image arrives.
            holder.img_list_image_place.setVisibility(View.VISIBLE);

            Glide.with(mContext).
                    load(data.getImage()).
                    listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false lets Glide handle the failure itself, and the
                            // placeholder stays visible.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // The placeholder is hidden only once the image is ready. Returning
                            // false still lets Glide put the drawable into img_list_image.
                            holder.img_list_image_place.setVisibility(View.GONE);
                            return false;
                        }
                    }).into(holder.img_list_image);
            holder.txt_name.setText(data.getName());

            holder.cartClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the item's name as "Title" and its url as "Id", read from albumList
                    // when the card is tapped, using the position from the bind.
                    startActivity(new Intent(ActivityMovieShow.this, PlayerActivity.class).putExtra("Title", albumList.get(position).getName())
                            .putExtra("Id", albumList.get(position).getUrl()));

                }
            });

        }

        @Override
        public int getItemCount() {
            // Counts the filtered list, so the row count follows the current query.
            return albumList.size();
        }

        public void filter(String charText) {
            // Both the query and each name are lowercased with the default locale, making the
            // match a case-insensitive substring test. "HUNT" becomes "hunt" and matches "The
            // Hunt".
            charText = charText.toLowerCase(Locale.getDefault());
            albumList.clear();
            // An empty query restores every snapshot item in snapshot order.
            if (charText.length() == 0) {
                albumList.addAll(arraylist);
            } else {
                for (VideoModel model : arraylist) {
                    if (model.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                        albumList.add(model);
                    }
                }
            }
            // Every row is redrawn, since albumList may have changed anywhere.
            notifyDataSetChanged();
        }
    }

    /**
     * Animates the search bar open or closed as a circle centred on an action button. posFromRight
     * picks the button counted from the right, and containsOverflow also reserves the overflow
     * button's width.
     */
    public void circleReveal(int posFromRight, boolean containsOverflow, final boolean isShow) {
        int width = rlSearch.getWidth();
        if (posFromRight > 0)
            width -= (posFromRight * getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material)) - (getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material) / 2);
        if (containsOverflow)
            width -= getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_overflow_material);
        int cy = rlSearch.getHeight() / 2;
        Animator anim;
        if (isShow)
            anim = ViewAnimationUtils.createCircularReveal(rlSearch, width, cy, 0, width);
        else
            anim = ViewAnimationUtils.createCircularReveal(rlSearch, width, cy, width, 0);

        anim.setDuration(220);
        // make the view invisible when the animation is done
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only closing needs work at the end. Opening has already made the bar visible
                // before the animation started.
                if (!isShow) {
                    super.onAnimationEnd(animation);
                    rlSearch.setVisibility(View.GONE);
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(edtSearch.getWindowToken(), 0);
                }
            }
        });

        // make the view visible and show the keyboard
        if (isShow) {
            // The bar must be visible before anim.start(), or the reveal would have nothing to
            // draw.
            rlSearch.setVisibility(View.VISIBLE);
            edtSearch.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }

        // start the animation
        anim.start();
    }

    @Override
    public void onBackPressed() {
        // Back clears and closes an open search bar first and leaves the screen only when the bar
        // is hidden.
        if (rlSearch.getVisibility() != View.VISIBLE) {
            super.onBackPressed();
        } else {
            // Clearing the text triggers the watcher, which restores the full list before the bar
            // closes.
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
