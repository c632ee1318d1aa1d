/*
 * Binds funny videos into rows of thumbnail, title and like icon. A tap on the icon toggles the
 * like, and a tap elsewhere opens PlayerActivity. The liked set lives as a Gson JSON array in
 * preferences "Like" under "MyFave", the same entry FrgLike reads to build the Fav tab, and each
 * toggle reads it, rewrites it and stores it back. The icon drawn on bind comes only from the
 * item's like flag.
 */
package com.belnerex.marathiwebseries.webseries.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belnerex.marathiwebseries.R;
import com.belnerex.marathiwebseries.webseries.activity.PlayerActivity;
import com.belnerex.marathiwebseries.webseries.model.Videoitem;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of funny videos. The like control keeps the liked videos, matched by their video URL, in
 * preferences "Like", key "MyFave"; a tap plays the video.
 */
public class FunnyVideoAdapter extends RecyclerView.Adapter<FunnyVideoAdapter.ViewHolder> {
    Activity activity;
    ArrayList<Videoitem> arrayVideo;

    public FunnyVideoAdapter(Activity activity, ArrayList<Videoitem> arrayVideo) {
        this.activity = activity;
        this.arrayVideo = arrayVideo;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_video, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final Videoitem videoitem = arrayVideo.get(position);
        Glide.with(activity).load(videoitem.getThumbnail()).into(holder.ivThumb);
        holder.tvName.setText(videoitem.getTitle());
        holder.ivLike.setImageResource(videoitem.isLike() ? R.drawable.ic_fill_like : R.drawable.ic_tc_fav);
        holder.ivLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag on the bound item first, so the stored list and the redrawn icon
                // both follow its new value.
                videoitem.setLike(!videoitem.isLike());
                SharedPreferences sharedpreferences = activity.getSharedPreferences("Like", Context.MODE_PRIVATE);
                ArrayList<Videoitem> arrayLikes = new Gson().fromJson((sharedpreferences.getString("MyFave", "")), new TypeToken<List<Videoitem>>() {
                }.getType());
                // Gson returns null for an empty string, so the first like ever saved starts from
                // a new list.
                if (arrayLikes == null) {
                    arrayLikes = new ArrayList<>();
                }
                // Removes every stored entry with the same video URL, ignoring case. The loop
                // walks backwards so a removal does not shift the next index checked. Duplicates
                // go too, which leaves at most one entry after the add.
                for (int j = arrayLikes.size() - 1; j >= 0; j--) {
                    if (arrayLikes.get(j).getVideo().equalsIgnoreCase(videoitem.getVideo())) {
                        arrayLikes.remove(j);
                    }
                }
                // Re-adding only when liked makes the step add-or-remove: unliking leaves the URL
                // absent.
                if (videoitem.isLike()) {
                    arrayLikes.add(videoitem);
                }
                // The whole array is rewritten, and each stored item's like flag is true, which is
                // how FrgLike's rows show the filled icon.
                sharedpreferences.edit().putString("MyFave", new Gson().toJson(arrayLikes)).apply();
                holder.ivLike.setImageResource(videoitem.isLike() ? R.drawable.ic_fill_like : R.drawable.ic_tc_fav);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // PlayerActivity shows "Title" and plays the URL in "Id".
                activity.startActivity(new Intent(activity, PlayerActivity.class)
                        .putExtra("Title", videoitem.getTitle())
                        .putExtra("Id", videoitem.getVideo()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayVideo.size();
    }

    /**
     * AdapterMyStudio also uses this holder, so both adapters rely on these three view ids in
     * row_video.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivThumb, ivLike;
        TextView tvName;

        public ViewHolder(View view) {
            super(view);
            ivThumb = view.findViewById(R.id.ivThumb);
            ivLike = view.findViewById(R.id.ivLike);
            tvName = view.findViewById(R.id.tvName);
        }
    }
}
