/*
 * Plays the video files saved in the app-named folder on external storage as a vertical feed that
 * shows one page at a time. onCreate reads the start index from the "position" extra. Once
 * write-storage permission is held, or when the permission result arrives, SetData lists the files
 * oldest first and wires the adapter, the ViewPagerLayoutManager and its listener. Page callbacks
 * start the VideoView in the first attached child and stop the page being left; the shared
 * videoView field is what onResume restarts. Each page also offers a WhatsApp-targeted send and a
 * generic share of the file through a FileProvider URI.
 */
package com.belnerex.marathiwebseries.webseries.activity.funny;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dingmouren.layoutmanagergroup.viewpager.OnViewPagerListener;
import com.dingmouren.layoutmanagergroup.viewpager.ViewPagerLayoutManager;
import com.belnerex.marathiwebseries.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class ActivityMyStudioPlayer extends AppCompatActivity {
    private static final String TAG = "ViewPagerActivity";
    String Action = "share";
    VideoView videoView;
    /**
     * Page to show first, read from the launching intent; it defaults to 0 when the extra is
     * absent.
     */
    int scrollToPosition = 0;
    private RecyclerView mRecyclerView;
    private ViewPagerLayoutManager mLayoutManager;
    private MyAdapter mAdapter;
    /**
     * Backs the adapter; SetData replaces it with a fresh listing.
     */
    public ArrayList<File> arrayVideo = new ArrayList<>();
    /**
     * Set by the pager callbacks just before playVideo assigns videoView, so onResume does not
     * touch the field while it is still null.
     */
    boolean isVideoViewSet = false;
    String url = "";
    String uri = "";
    String name = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full screen, and the screen stays on while this activity is visible.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_funny_videoplay);
        initView();
        scrollToPosition = getIntent().getIntExtra("position", 0);
        // When permission has to be requested, loading waits for onRequestPermissionsResult.
        if (check_write_Permission()) {
            SetData();
        }
    }

    /**
     * With no files, the RecyclerView gets no layout manager or adapter and the listener is never
     * wired, so nothing plays. initListener needs mLayoutManager to exist first, and
     * scrollToPosition comes last so it acts on the populated list.
     */
    public void SetData() {
        arrayVideo = GetSavedVideos(ActivityMyStudioPlayer.this);
        if (arrayVideo.size() > 0) {
            mLayoutManager = new ViewPagerLayoutManager(ActivityMyStudioPlayer.this, OrientationHelper.VERTICAL);
            mAdapter = new MyAdapter();
            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.setAdapter(mAdapter);
            initListener();
            mRecyclerView.scrollToPosition(scrollToPosition);
        }
    }

    /**
     * Path is the external storage root plus "/" plus the app_name string. Example: entries last
     * modified at times 30, 10 and 20 come back ordered 10, 20, 30. Every entry listFiles returns
     * is included, subfolders as well.
     */
    public static ArrayList<File> GetSavedVideos(Context context) {
        String mPath = Environment.getExternalStorageDirectory().toString();
        String app_folder = context.getString(R.string.app_name);
        File directory = new File(mPath + "/" + app_folder + "/");

        // The folder is created when absent, and then lists no files.
        if (!directory.exists()) {
            directory.mkdirs();
        }

        ArrayList<File> inFiles = new ArrayList<>();
        File[] files = directory.listFiles();
        // Oldest first; sorting is skipped for zero or one entry.
        if (files != null && files.length > 1) {
            Arrays.sort(files, new Comparator<File>() {
                public int compare(File f1, File f2) {
                    return Long.compare(f1.lastModified(), f2.lastModified());
                }
            });
        }

        if (files != null) {
            for (File file : files) {

                // contains relies on File.equals, so a given path is added at most once.
                if (!inFiles.contains(file)) {
                    inFiles.add(file);
                }
            }
        }
        return inFiles;
    }


    private void initView() {
        mRecyclerView = findViewById(R.id.recycler);
    }


    private void initListener() {

        mLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {

            @Override
            public void onInitComplete() {
                //The method is called back when RecyclerView is initialized to complete the first data loading
                isVideoViewSet = true;
                Log.e(TAG, "onInitComplete");
                //The first load of data, from the first video, automatically play the video
                playVideo(0);
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                Log.e(TAG, "释放位置:" + position + " 下一页:" + isNext);
                // Maps the swipe direction to a child index among attached views: moving to the
                // next page releases child 0, moving back releases child 1.
                int index = 0;
                if (isNext) {
//                    The next page slides
                    index = 0;
                } else {
//                    On the slider page
                    index = 1;
                }
                releaseVideo(index);
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                // The selected position is not passed on; playback targets child 0, which
                // playVideo treats as the current page.
                isVideoViewSet = true;
                Log.e(TAG, "选中位置:" + position + "  是否是滑动到底部:" + isBottom);
                playVideo(0);
            }
        });
    }

    /**
     * play video
     */
    public void playVideo(int position) {
        // Whatever position is passed, child 0 of the RecyclerView is treated as the current page.
        // Its VideoView becomes the shared videoView field that onResume restarts.
        View itemView = mRecyclerView.getChildAt(0);
        videoView = itemView.findViewById(R.id.video_view);
        final ImageView imgPlay = itemView.findViewById(R.id.img_play);
        final ImageView imgThumb = itemView.findViewById(R.id.img_thumb);
        final ImageView ivCricler = itemView.findViewById(R.id.ivCricler);
        // A one-element array lets the anonymous OnInfoListener assign the MediaPlayer from inside
        // its body.
        final MediaPlayer[] mediaPlayer = new MediaPlayer[1];
        // The VideoView starts once the URI set in onBindViewHolder is prepared; the listeners
        // below are attached afterwards.
        videoView.start();
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                mediaPlayer[0] = mp;
                // Looping is switched on at the first info event and the thumbnail fades out over
                // 200 ms. Returning false leaves the event unhandled.
                mp.setLooping(true);
                imgThumb.animate().alpha(0).setDuration(200).start();
                return false;
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Spins the ivCricler image once playback is prepared; the play button clears the
                // spin on pause.
                Animation a = AnimationUtils.loadAnimation(ActivityMyStudioPlayer.this, R.anim.rotate);
                ivCricler.startAnimation(a);

            }
        });
        imgPlay.setOnClickListener(new View.OnClickListener() {
            boolean isPlaying = true;
            @Override
            public void onClick(View v) {
                // Toggles on VideoView.isPlaying rather than the local flag. Pausing shows the
                // play icon and stops the spin; resuming hides the icon and restarts the spin.
                if (videoView.isPlaying()) {
                    imgPlay.animate().alpha(1f).start();
                    videoView.pause();
                    ivCricler.clearAnimation();
                    isPlaying = false;
                } else {
                    imgPlay.animate().alpha(0).start();
                    videoView.start();

                    Animation a = AnimationUtils.loadAnimation(ActivityMyStudioPlayer.this, R.anim.rotate);
                    ivCricler.startAnimation(a);
                    isPlaying = true;
                }
            }
        });

    }

    /**
     * stop video play
     */
    public void releaseVideo(int index) {
        // index is a position among the attached child views, not an adapter position.
        // stopPlayback releases the player, the thumbnail is shown again and the play icon is
        // hidden, so a revisited page starts from its cover.
        View item = mRecyclerView.getChildAt(index);
        VideoView videoView = item.findViewById(R.id.video_view);
        ImageView imgThumb = item.findViewById(R.id.img_thumb);
        ImageView imgPlay = item.findViewById(R.id.img_play);

        videoView.stopPlayback();
        imgThumb.animate().alpha(1).start();
        imgPlay.animate().alpha(0).start();
    }


    public boolean check_write_Permission() {
        // Below API 23 the permission is granted at install, so true comes back at once. Otherwise
        // request code 1 starts the runtime request, and false defers loading.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)

                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
            return true;
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 is the storage permission request
        if (requestCode == 1) {
            SetData();
        }
    }

    public void share_all(String filepath) {

        String myText = "Download and Share Unlimited Funny Video Status from this url: https://play.google.com/store/apps/details?id=" + getPackageName();

        // Only an existing file is shared; otherwise a toast reports it as not downloaded.
        if (new File(filepath).exists()) {
            Uri uri;
            try {
                // Above API 21, a content URI from the app's ".provider" FileProvider authority is
                // used. If getUriForFile throws, for example for a path outside the provider's
                // configured roots, a plain file URI is used instead.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(filepath));
                } else {
                    uri = Uri.fromFile(new File(filepath));
                }
            } catch (Exception e) {
                uri = Uri.fromFile(new File(filepath));
                e.printStackTrace();
            }

            Intent i = new Intent();
            i.setAction(Intent.ACTION_SEND);
            // The caption is the name field with underscores turned into spaces, followed by the
            // promo text. FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read the content
            // URI.
            i.putExtra(Intent.EXTRA_TEXT, name.replace("_", " ") + "\n\n" + myText);
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.putExtra(Intent.EXTRA_STREAM, uri);
            i.setType("video/*");
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // No chooser is used; if no app handles ACTION_SEND, the ActivityNotFoundException is
            // swallowed and nothing is shown.
            try {
                startActivity(i);
            } catch (ActivityNotFoundException e) {
                return;
            }
        } else {
            Toast.makeText(this, "Video Not yet Downloaded", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Same URI handling as share_all, but setPackage limits the send to the package named by WApp,
     * such as "com.whatsapp" from the adapter. If that app is absent, startActivity throws and a
     * toast is shown instead.
     */
    public void set_Status_All(String WApp, String filepath) {

        String myText = "Download and Share Unlimited Video Status from this url: https://play.google.com/store/apps/details?id=" + getPackageName();

        if (new File(filepath).exists()) {

            Uri uri;
            try {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(filepath));
                } else {
                    uri = Uri.fromFile(new File(filepath));
                }
            } catch (Exception e) {
                uri = Uri.fromFile(new File(filepath));
                e.printStackTrace();
            }


            Intent WAIntent = new Intent();
            WAIntent.setAction(Intent.ACTION_SEND);
            WAIntent.setPackage(WApp);
            WAIntent.putExtra(Intent.EXTRA_TEXT, name.replace("_", " ") + "\n\n" + myText);
            WAIntent.putExtra(Intent.EXTRA_STREAM, uri);
            WAIntent.setType("video/*");
            WAIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            try {
                startActivity(WAIntent);
            } catch (Exception e) {
                Toast.makeText(this, "Please make sure the shared app is installed or not?", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "Video Not Yet Downloaded", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // videoView is the view most recently assigned by playVideo; the flag keeps this from
        // running before the first page callback.
        if (isVideoViewSet){
            videoView.start();
        }

    }

    class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

        public MyAdapter() {
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_pager_my, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {

            // The file is loaded into ivCricler. onResourceReady also copies the same drawable
            // into img_thumb, and returning false lets Glide still set ivCricler.
            Glide.with(ActivityMyStudioPlayer.this).load(arrayVideo.get(position)).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    viewHolder.img_thumb.setImageDrawable(resource);
                    return false;
                }

            }).into(viewHolder.ivCricler);
            // Only the URI is set here; playback starts in playVideo when this page becomes
            // current.
            viewHolder.videoView.setVideoURI(Uri.fromFile(arrayVideo.get(position)));

            viewHolder.tvWhatUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    set_Status_All("com.whatsapp", arrayVideo.get(position).getAbsolutePath());
                }
            });
            viewHolder.ivShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    share_all(arrayVideo.get(position).getAbsolutePath());
                }
            });

            // The download and like buttons are hidden, since these items are files already saved
            // on the device.
            viewHolder.ivDownload.setVisibility(View.GONE);
            viewHolder.ivLike.setVisibility(View.GONE);

        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            ImageView img_thumb, img_play,tvWhatUp,ivShare,ivDownload,ivLike;
            RelativeLayout rootView;
            VideoView videoView;
            ImageView ivCricler;

            public ViewHolder(View view) {
                super(view);

                img_thumb = view.findViewById(R.id.img_thumb);
                videoView = view.findViewById(R.id.video_view);
                img_play = view.findViewById(R.id.img_play);
                rootView = view.findViewById(R.id.root_view);
                ivCricler = view.findViewById(R.id.ivCricler);

                tvWhatUp = view.findViewById(R.id.tvWhatUp);
                ivShare = view.findViewById(R.id.ivShare);
                ivDownload = view.findViewById(R.id.ivDownload);
                ivLike = view.findViewById(R.id.ivLike);
            }
        }

        @Override
        public int getItemCount() {
            // Reads arrayVideo live, so the count follows whatever list SetData last assigned.
            return arrayVideo.size();
        }
    }

}
