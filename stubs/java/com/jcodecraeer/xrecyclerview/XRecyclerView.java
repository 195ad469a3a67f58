package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for XRecyclerView (com.jcodecraeer:xrecyclerview, not served by Maven Central), with only the
 * members the app calls: a RecyclerView that shows header views above the adapter's items. The adapter
 * given to setAdapter is wrapped, as in the library, and getAdapter() hands back the one that was given.
 * Pull-to-refresh can be switched off; this stand-in has no refresh header, so switching it on shows nothing.
 */
public class XRecyclerView extends RecyclerView {
    private static final int HEADER_TYPE_BASE = -100000;

    private final List<View> headers = new ArrayList<>();
    private boolean pullRefreshEnabled = true;
    private Adapter inner;
    private WrapAdapter wrap;

    public XRecyclerView(Context context) {
        super(context);
    }

    public XRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public XRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void addHeaderView(View view) {
        headers.add(view);
        if (wrap != null) wrap.notifyDataSetChanged();
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        if (inner != null && wrap != null) inner.unregisterAdapterDataObserver(wrap.observer);
        inner = adapter;
        wrap = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(wrap);
    }

    @Nullable
    @Override
    public Adapter getAdapter() {
        return inner;
    }

    private static final class HeaderHolder extends ViewHolder {
        HeaderHolder(View v) {
            super(v);
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private final class WrapAdapter extends Adapter<ViewHolder> {
        final Adapter adapter;
        final AdapterDataObserver observer = new AdapterDataObserver() {
            @Override public void onChanged() { notifyDataSetChanged(); }
            @Override public void onItemRangeChanged(int start, int count) { notifyItemRangeChanged(start + headers.size(), count); }
            @Override public void onItemRangeChanged(int start, int count, @Nullable Object payload) { notifyItemRangeChanged(start + headers.size(), count, payload); }
            @Override public void onItemRangeInserted(int start, int count) { notifyItemRangeInserted(start + headers.size(), count); }
            @Override public void onItemRangeRemoved(int start, int count) { notifyItemRangeRemoved(start + headers.size(), count); }
            @Override public void onItemRangeMoved(int from, int to, int count) { notifyDataSetChanged(); }
        };

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
            adapter.registerAdapterDataObserver(observer);
        }

        @Override
        public int getItemCount() {
            // Only the header views and the adapter's items are counted, unlike the library's
            // wrapper, which also counts its refresh header as one more item, and a load-more
            // footer while loading more is on, so adapter positions there are shifted by one more
            // than here.
            return headers.size() + adapter.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headers.size()) return HEADER_TYPE_BASE - position;
            return adapter.getItemViewType(position - headers.size());
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            int header = HEADER_TYPE_BASE - viewType;
            if (header >= 0 && header < headers.size()) {
                View v = headers.get(header);
                if (v.getParent() instanceof ViewGroup) ((ViewGroup) v.getParent()).removeView(v);
                return new HeaderHolder(v);
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (holder instanceof HeaderHolder) return;
            adapter.onBindViewHolder(holder, position - headers.size());
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
            if (holder instanceof HeaderHolder) return;
            adapter.onBindViewHolder(holder, position - headers.size(), payloads);
        }

        @Override
        public void onViewRecycled(@NonNull ViewHolder holder) {
            if (!(holder instanceof HeaderHolder)) adapter.onViewRecycled(holder);
        }

        @Override
        public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
            if (!(holder instanceof HeaderHolder)) adapter.onViewAttachedToWindow(holder);
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
            if (!(holder instanceof HeaderHolder)) adapter.onViewDetachedFromWindow(holder);
        }
    }
}
