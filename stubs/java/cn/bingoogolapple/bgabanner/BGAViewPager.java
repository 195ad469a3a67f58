package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * Stand-in for BGABanner's pager (cn.bingoogolapple:bga-banner; the served 2.1.7 is built on the old support
 * library's ViewPager, which does not load beside AndroidX): the AndroidX ViewPager that BGABanner pages with.
 */
public class BGAViewPager extends ViewPager {
    public BGAViewPager(Context context) {
        super(context);
    }

    public BGAViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
