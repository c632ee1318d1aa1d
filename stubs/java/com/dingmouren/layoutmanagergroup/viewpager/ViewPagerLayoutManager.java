package com.dingmouren.layoutmanagergroup.viewpager;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for the pager library's layout manager (not served by any registry here): a list of
 * full-screen pages that settles on one page at a time and tells its OnViewPagerListener when the
 * first page is laid out, when a page starts to leave (while it and the incoming page are both
 * attached) and when a swipe settles on a page.
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private OnViewPagerListener listener;
    private boolean initComplete;
    private boolean leaving;
    private int selected;

    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        snapHelper.attachToRecyclerView(view);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        if (!initComplete && getChildCount() > 0) {
            initComplete = true;
            selected = getPosition(getChildAt(0));
            listener.onInitComplete();
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        if (!leaving && scrolled != 0 && getChildCount() > 1) {
            leaving = true;
            listener.onPageRelease(scrolled > 0, selected);
        }
        return scrolled;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != RecyclerView.SCROLL_STATE_IDLE || !leaving) {
            return;
        }
        View page = snapHelper.findSnapView(this);
        // The snap helper may still have to move the page into place; it reports once settled.
        if (page != null && snapHelper.calculateDistanceToFinalSnap(this, page)[1] == 0) {
            leaving = false;
            selected = getPosition(page);
            listener.onPageSelected(selected, selected == getItemCount() - 1);
        }
    }
}
