/*
 * Lists video files from the device in the row_video layout, borrowing FunnyVideoAdapter's
 * ViewHolder. A tap sends only the row's position to ActivityMyStudioPlayer, so that screen must
 * build its file list in the same order as the list given here. FunnyTest checks the played file
 * by name.
 */
package com.belnerex.marathiwebseries.webseries.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belnerex.marathiwebseries.R;
import com.belnerex.marathiwebseries.webseries.activity.funny.ActivityMyStudioPlayer;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of the videos saved on the device; a tap opens the studio player at that video.
 */
public class AdapterMyStudio extends RecyclerView.Adapter<FunnyVideoAdapter.ViewHolder> {
    Activity activity;
    ArrayList<File> arrayVideo;

    public AdapterMyStudio(Activity activity, ArrayList<File> arrayVideo) {
        this.activity = activity;
        this.arrayVideo = arrayVideo;
    }

    @NonNull
    @Override
    public FunnyVideoAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FunnyVideoAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_video, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FunnyVideoAdapter.ViewHolder holder, final int position) {
        // Glide is given the File itself, so the thumbnail comes from the local video.
        Glide.with(activity).load(arrayVideo.get(position)).into(holder.ivThumb);
        holder.tvName.setText(arrayVideo.get(position).getName());
        // Files carry no like state, so the like control of the shared row is hidden.
        holder.ivLike.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, ActivityMyStudioPlayer.class).putExtra("position", position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayVideo.size();
    }
}
