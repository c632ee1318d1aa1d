/*
 * Builds the Fav tab from the liked videos saved by FunnyVideoAdapter, shown two per row through
 * that same adapter, or shows an error text when none are saved. The list is read only when the
 * view is created, so an unlike made here appears only after the tab is opened again.
 */
package com.belnerex.marathiwebseries.webseries.frgment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belnerex.marathiwebseries.R;
import com.belnerex.marathiwebseries.webseries.adapter.FunnyVideoAdapter;
import com.belnerex.marathiwebseries.webseries.model.Videoitem;

import java.util.ArrayList;
import java.util.List;

/**
 * Fav tab: the liked videos saved under preferences "Like", key "MyFave".
 */
public class FrgLike extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.frg_fav, null);
        RecyclerView rvVideo = view.findViewById(R.id.rvVideo);
        TextView tvError = view.findViewById(R.id.tvError);
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        tvTitle.setText("Favourite");

        // Gson yields null for the empty default, so a missing entry and an empty array both fall
        // through to the error text, and no adapter is set.
        ArrayList<Videoitem> arrayLikes = new Gson().fromJson((getActivity().getSharedPreferences("Like", Context.MODE_PRIVATE).getString("MyFave", "")), new TypeToken<List<Videoitem>>() {
        }.getType());
        if (arrayLikes != null && arrayLikes.size() > 0) {
            tvError.setVisibility(View.GONE);
            rvVideo.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            rvVideo.setAdapter(new FunnyVideoAdapter(getActivity(), arrayLikes));
        } else {
            tvError.setVisibility(View.VISIBLE);
        }
        return view;
    }
}
