package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for BGABanner (cn.bingoogolapple:bga-banner; the served 2.1.7 is built on the old support library's
 * ViewPager, which does not load beside AndroidX), with only the members the app calls: a banner that pages
 * through one view per model (inflated from the given layout) or through the views it is given. Each page is
 * handed to the Adapter when it is put into the pager, a tap on a page goes to the Delegate with the page's
 * model and position, and with more than one page it turns to the next page every 3 seconds (wrapping to the
 * first) while it is attached, unless autoplay is switched off or a finger is on it. Page indicators and tips
 * are not drawn.
 */
public class BGABanner extends RelativeLayout {
    private static final long AUTO_PLAY_INTERVAL = 3000L;

    /** Fills a page's view from its model. */
    public interface Adapter<V extends View, M> {
        void fillBannerItem(BGABanner banner, V itemView, M model, int position);
    }

    /** Is told of a tap on a page. */
    public interface Delegate<V extends View, M> {
        void onBannerItemClick(BGABanner banner, V itemView, M model, int position);
    }

    private final BGAViewPager viewPager;
    private List<View> views = new ArrayList<>();
    private List<?> models;
    private Adapter adapter;
    private Delegate delegate;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private boolean autoPlayAble = true;

    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            int count = views.size();
            if (count > 1) viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
            startAutoPlay();
        }
    };

    public BGABanner(Context context) {
        this(context, null);
    }

    public BGABanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * attrs reach only RelativeLayout, so BGABanner's own banner_* XML attributes (such as the
     * autoplay interval and the indicator look) are not read, and the interval is always
     * AUTO_PLAY_INTERVAL.
     */
    public BGABanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new BGAViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageChangeListener != null) pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                if (pageChangeListener != null) pageChangeListener.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) pageChangeListener.onPageScrollStateChanged(state);
            }
        });
    }

    /** One page per model, each a fresh inflation of layoutResId; tips are not shown. */
    public void setData(@LayoutRes int layoutResId, List<?> models, List<String> tips) {
        List<View> pages = new ArrayList<>();
        if (models != null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (int i = 0; i < models.size(); i++) pages.add(inflater.inflate(layoutResId, null));
        }
        show(pages, models);
    }

    /** The given views are the pages, with no models. */
    public void setData(List<View> views) {
        show(views, null);
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        // pages already in the pager are filled now; later ones when the pager puts them in
        if (adapter != null) {
            for (int i = 0; i < views.size(); i++) {
                if (views.get(i).getParent() == viewPager) fill(views.get(i), i);
            }
        }
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void setAutoPlayAble(boolean autoPlayAble) {
        this.autoPlayAble = autoPlayAble;
        if (autoPlayAble) startAutoPlay(); else stopAutoPlay();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public BGAViewPager getViewPager() {
        return viewPager;
    }

    private void show(List<View> pages, List<?> pageModels) {
        stopAutoPlay();
        final List<View> shown = pages != null ? new ArrayList<>(pages) : new ArrayList<View>();
        views = shown;
        models = pageModels;
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return shown.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, final int position) {
                final View page = shown.get(position);
                if (page.getParent() instanceof ViewGroup) ((ViewGroup) page.getParent()).removeView(page);
                container.addView(page);
                page.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (delegate != null) delegate.onBannerItemClick(BGABanner.this, v, modelAt(position), position);
                    }
                });
                fill(page, position);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        startAutoPlay();
    }

    @SuppressWarnings("unchecked")
    private void fill(View page, int position) {
        if (adapter != null) adapter.fillBannerItem(this, page, modelAt(position), position);
    }

    @Nullable
    private Object modelAt(int position) {
        return models != null && position < models.size() ? models.get(position) : null;
    }

    private void startAutoPlay() {
        removeCallbacks(autoPlayTask);
        if (autoPlayAble && views.size() > 1 && isAttachedToWindow()) postDelayed(autoPlayTask, AUTO_PLAY_INTERVAL);
    }

    private void stopAutoPlay() {
        removeCallbacks(autoPlayTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) stopAutoPlay();
        else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) startAutoPlay();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoPlay();
        super.onDetachedFromWindow();
    }
}
