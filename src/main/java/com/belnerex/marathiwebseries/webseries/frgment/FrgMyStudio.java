/*
 * Lists the entries of the app's own folder on external storage in a two-column grid, or shows the
 * error text when there are none. onResume checks the write-storage permission: if it is already
 * held, or the device is below Android 6.0, SetData runs at once; otherwise a request with code 1
 * starts and onRequestPermissionsResult calls SetData when it returns. SetData replaces arrayVideo
 * with the result of the static GetSavedVideos scan and gives that list to a new AdapterMyStudio.
 */
package com.belnerex.marathiwebseries.webseries.frgment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnerex.marathiwebseries.R;
import com.belnerex.marathiwebseries.webseries.adapter.AdapterMyStudio;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class FrgMyStudio extends Fragment {
    RecyclerView rvVideo;

    TextView tvError;
    Activity activity;
    /**
     * Replaced with a new list on every SetData call, so the adapter always holds the most recent
     * scan.
     */
    public ArrayList<File> arrayVideo = new ArrayList<>();
    AdapterMyStudio videoAppAdapter;
    boolean isPageNext = true;
    int page = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.frg_fav, null);
        activity = getActivity();
        rvVideo = view.findViewById(R.id.rvVideo);
        tvError = view.findViewById(R.id.tvError);


        TextView tvTitle = view.findViewById(R.id.tvTitle);
        tvTitle.setText("My Studio");

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so files added or removed while the fragment was hidden appear the
        // next time it is shown.
        if (check_write_Permission()) {
            SetData();
        }
    }

    /**
     * On API 23 and above this checks the runtime permission. If it is not granted, it starts a
     * request with code 1 and returns false, so the caller waits for onRequestPermissionsResult.
     * Below API 23 it returns true.
     */
    public boolean check_write_Permission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1, used by check_write_Permission, leads here; grantResults is not
        // read before SetData runs.
        if (requestCode == 1) {
            SetData();
        }
    }

    public void SetData() {

        arrayVideo = GetSavedVideos(activity);

        // With no entries, only the error text is made visible, and the RecyclerView keeps
        // whatever adapter it already had.
        if (arrayVideo.size() > 0) {
            tvError.setVisibility(View.GONE);
            // A new layout manager and adapter are set on each call instead of updating the
            // previous adapter.
            rvVideo.setLayoutManager(new GridLayoutManager(activity, 2));
            videoAppAdapter = new AdapterMyStudio(activity, arrayVideo);
            rvVideo.setAdapter(videoAppAdapter);
        } else {
            tvError.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the path from the external storage root and the app_name string, and creates the
     * folder if it is missing. It returns the folder's entries sorted from oldest to newest
     * last-modified time, subfolders included, since listFiles is not filtered. The list is empty
     * when listFiles returns null.
     */
    public static ArrayList<File> GetSavedVideos(Context context) {
        String folder_main = Environment.getExternalStorageDirectory().toString();
        String name = context.getString(R.string.app_name);
        File f = new File(folder_main + "/" + name + "/");
        if (!f.exists()) {
            f.mkdirs();
        }

        ArrayList<File> inFiles = new ArrayList<>();
        File[] files = f.listFiles();

        // Fewer than two entries need no sort. Ascending order means timestamps 300, 100, 200 come
        // back as 100, 200, 300.
        if (files != null && files.length > 1) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File o1, File o2) {
                    return Long.compare(o1.lastModified(), o2.lastModified());
                }

            });
        }
        if (files != null) {
            for (File file : files) {

                // Each listFiles entry appears once, so this check only guards against duplicates,
                // at the cost of one linear scan per file.
                if (!inFiles.contains(file)) {
                    inFiles.add(file);

                }
            }
        }
        return inFiles;
    }
}
