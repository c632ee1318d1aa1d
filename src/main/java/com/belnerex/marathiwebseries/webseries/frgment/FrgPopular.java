/*
 * Loads videos page by page from a remote endpoint into a two-column grid. Each video is marked
 * liked when its video field matches, ignoring case, an entry of the "MyFave" JSON list stored in
 * the "Like" shared preferences. The list is static, so it outlives the view. onCreateView calls
 * GetVideo for the current page only when the list is empty; otherwise it rebuilds the adapter and
 * scroll listener around the cached items. Scrolling near the end triggers onLoadMore, which
 * advances page and, while isPageNext is true, calls GetVideoMore to append the next page. Each
 * request retries itself on failure with its own counter.
 */
package com.belnerex.marathiwebseries.webseries.frgment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.wang.avi.AVLoadingIndicatorView;
import com.belnerex.marathiwebseries.R;
import com.belnerex.marathiwebseries.webseries.adapter.FunnyVideoAdapter;
import com.belnerex.marathiwebseries.webseries.model.EndlessRecyclerViewScrollListener;
import com.belnerex.marathiwebseries.webseries.model.Videoitem;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FrgPopular extends Fragment {


    RecyclerView rvVideo;
    Activity activity;
    /**
     * Static, so every instance shares it and items appended earlier remain for the next view.
     * Only the two response handlers add to it, and nothing in this class clears it once it has
     * items.
     */
    public static ArrayList<Videoitem> arrayVideo = new ArrayList<>();
    AVLoadingIndicatorView aviLoadMOre;
    EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener;
    FunnyVideoAdapter funnyVideoAdapter;
    /**
     * Consecutive GetVideoMore failures; reset to 0 by a successful non-empty response.
     */
    int failcount = 0;
    /**
     * Consecutive GetVideo failures; reset to 0 by a successful non-empty response.
     */
    int failcounts = 0;
    /**
     * Cleared by a GetVideoMore failure and set again by its success. While it is false,
     * onLoadMore still increments page but sends no request.
     */
    boolean isPageNext = true;
    /**
     * Page index placed in the request path; it starts at 0 and only ever increases here.
     */
    int page = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.frg_popular, null);
        activity = getActivity();
        rvVideo = view.findViewById(R.id.rvVideo);
        aviLoadMOre = view.findViewById(R.id.aviLoadMOre);

        if (arrayVideo.size() <= 0) {
            arrayVideo.clear();
            GetVideo();
        } else {
            // With cached items, the grid and scroll listener are set up at once without a
            // request. The adapter receives the static list itself, so later additions appear
            // after notifyDataSetChanged.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
            rvVideo.setLayoutManager(gridLayoutManager);
            funnyVideoAdapter = new FunnyVideoAdapter(activity, arrayVideo);
            rvVideo.setAdapter(funnyVideoAdapter);
            endlessRecyclerViewScrollListener = new EndlessRecyclerViewScrollListener(gridLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {

                    // The callback's own page parameter shadows the field, so FrgPopular.this is
                    // needed to advance the fragment's counter. The increment happens before the
                    // isPageNext check.
                    FrgPopular.this.page++;
                    if (isPageNext) {
                        aviLoadMOre.setVisibility(View.VISIBLE);
                        GetVideoMore();
                    }
                }
            };
            rvVideo.addOnScrollListener(endlessRecyclerViewScrollListener);
        }

        return view;


    }

    /**
     * Fetches the current page while a cancelable loading dialog is shown. On failure it dismisses
     * the dialog and calls itself again. failcounts reaches 1 to 5 and a retry happens only while
     * it is below 5, so a run of failures makes five attempts in total. On success it fills the
     * list and builds the grid on first use.
     */
    public void GetVideo() {
        System.gc();
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.loading);
        dialog.setCancelable(true);
        dialog.show();

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("oklol", "U0VkTFFWaENTa1kyOXRMbTEyMzQ1WjFibTV1ZVM1MGFXdDBiMnN1YlhWemFXTmhiR3g1TG5acFpHVnZjdz09U0VkTFFWaENTazFK");
        // page is concatenated into the path, so the same request serves any page index.
        client.post("http://videos.example/api/status/by/random/video/" + page + "/YOUR_API_KEY/no/", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("response", "no");
                dialog.dismiss();
                failcounts++;
                if (failcounts < 5) {
                    GetVideo();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.e("response", responseString);
                dialog.dismiss();
                // A null or empty body adds nothing, leaves failcounts as it was and builds no
                // grid.
                if (responseString != null) {
                    if (!responseString.equals("")) {
                        try {
                            failcounts = 0;
                            // The body must be a JSON array of video objects. If parsing fails
                            // partway, control goes to the catch below and items added before the
                            // failure stay in the list.
                            JSONArray arrayStr = new JSONArray(responseString);
                            // Favourites are read once per response. A missing key yields "",
                            // which Gson turns into null, hence the fallback to an empty list.
                            ArrayList<Videoitem> arrayLikes = new Gson().fromJson((getActivity().getSharedPreferences("Like", Context.MODE_PRIVATE).getString("MyFave", "")), new TypeToken<List<Videoitem>>() {
                            }.getType());
                            if (arrayLikes == null) {
                                arrayLikes = new ArrayList<>();
                            }
                            for (int i = 0; i < arrayStr.length(); i++) {
                                JSONObject object = arrayStr.getJSONObject(i);
                                Videoitem videoitem = new Gson().fromJson(object.toString(), Videoitem.class);

                                boolean isLike = false;

                                // Any match sets the flag, and the loop keeps scanning after the
                                // first hit.
                                for (int j = 0; j < arrayLikes.size(); j++) {
                                    if (arrayLikes.get(j).getVideo().equalsIgnoreCase(videoitem.getVideo())) {
                                        isLike = true;
                                    }
                                }
                                // setLike is called in both branches, so each item's like state
                                // comes from the stored favourites and not from the server JSON.
                                if (isLike) {
                                    videoitem.setLike(true);
                                } else {
                                    videoitem.setLike(false);
                                }

                                arrayVideo.add(videoitem);

                                // The adapter is created while handling the first item of the
                                // first successful response. Later items in the same loop take the
                                // else branch and refresh the adapter once per item.
                                if (funnyVideoAdapter == null) {

                                    GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
                                    rvVideo.setLayoutManager(gridLayoutManager);
                                    funnyVideoAdapter = new FunnyVideoAdapter(activity, arrayVideo);
                                    rvVideo.setAdapter(funnyVideoAdapter);
                                    endlessRecyclerViewScrollListener = new EndlessRecyclerViewScrollListener(gridLayoutManager) {
                                        @Override
                                        public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                                            FrgPopular.this.page++;
                                            if (isPageNext) {
                                                aviLoadMOre.setVisibility(View.VISIBLE);
                                                GetVideoMore();
                                            }
                                        }
                                    };
                                    rvVideo.addOnScrollListener(endlessRecyclerViewScrollListener);
                                } else {
                                    funnyVideoAdapter.notifyDataSetChanged();
                                }
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

    }

    /**
     * Appends the next page with the aviLoadMOre spinner instead of a dialog. Each failure clears
     * isPageNext, hides the spinner and retries while failcount stays at or below 5, so failures 1
     * to 5 retry and the sixth stops: six attempts in all.
     */
    public void GetVideoMore() {
        System.gc();

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("oklol", "U0VkTFFWaENTa1kyOXRMbTEyMzQ1WjFibTV1ZVM1MGFXdDBiMnN1YlhWemFXTmhiR3g1TG5acFpHVnZjdz09U0VkTFFWaENTazFK");
        client.post("http://videos.example/api/status/by/random/video/" + page + "/YOUR_API_KEY/no/", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("response", "no");
                // While this is false, scrolling still advances page but sends no request, until a
                // later success sets it back to true.
                isPageNext = false;
                aviLoadMOre.setVisibility(View.GONE);
                failcount = failcount + 1;
                Log.e("FialCpunt", failcount + "");
                if (failcount <= 5) {
                    GetVideoMore();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.e("response", responseString);
                aviLoadMOre.setVisibility(View.GONE);
                if (responseString != null) {
                    if (!responseString.equals("")) {
                        try {
                            failcount = 0;
                            JSONArray arrayStr = new JSONArray(responseString);
                            SharedPreferences sharedpreferences = getActivity().getSharedPreferences("Like", Context.MODE_PRIVATE);
                            // Paging is re-enabled only after the body has parsed as a JSON array.
                            isPageNext = true;
                            ArrayList<Videoitem> arrayLikes = new Gson().fromJson((sharedpreferences.getString("MyFave", "")), new TypeToken<List<Videoitem>>() {
                            }.getType());
                            if (arrayLikes == null) {
                                arrayLikes = new ArrayList<>();
                            }
                            for (int i = 0; i < arrayStr.length(); i++) {
                                JSONObject object = arrayStr.getJSONObject(i);
                                Videoitem videoitem = new Gson().fromJson(object.toString(), Videoitem.class);

                                boolean isLike = false;

                                for (int j = 0; j < arrayLikes.size(); j++) {
                                    if (arrayLikes.get(j).getVideo().equalsIgnoreCase(videoitem.getVideo())) {
                                        isLike = true;
                                    }
                                }
                                if (isLike) {
                                    videoitem.setLike(true);
                                } else {
                                    videoitem.setLike(false);
                                }

                                arrayVideo.add(videoitem);
                                // The adapter already exists here, because GetVideoMore is reached
                                // only from the scroll listener, which is attached after the
                                // adapter is set.
                                funnyVideoAdapter.notifyDataSetChanged();

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

    }

}
