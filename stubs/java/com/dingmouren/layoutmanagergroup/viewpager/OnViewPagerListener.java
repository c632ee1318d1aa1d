package com.dingmouren.layoutmanagergroup.viewpager;

/**
 * Stand-in for the pager library's listener (not served by any registry here): what
 * ViewPagerLayoutManager reports.
 */
public interface OnViewPagerListener {

    /** The first page is laid out. */
    void onInitComplete();

    /** The page at position starts to leave: isNext when the next page comes in below it. */
    void onPageRelease(boolean isNext, int position);

    /** A swipe settled on the page at position; isBottom when it is the last one. */
    void onPageSelected(int position, boolean isBottom);
}
