// Stand-in for Android-PullToRefresh's PullToRefreshBase: wraps a refreshable view; pulling it
// down from its top past the loading header's height, or setRefreshing(), shows the header
// refreshing and calls the OnRefreshListener until onRefreshComplete().
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.handmark.pulltorefresh.library.internal.RotateLoadingLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Only two values, and pulls always come from the top whatever mode is passed; the library's
     * Mode also has DISABLED, BOTH and MANUAL_REFRESH_ONLY, which its setMode uses to choose the
     * pull direction.
     */
    public enum Mode {
        PULL_FROM_START, PULL_FROM_END
    }

    /** OnRefreshListener: told to reload when the user pulls or setRefreshing() is called. */
    public interface OnRefreshListener<V extends View> {
        void reloadFromServer();
    }

    /** The loading layout; the subclass places it (height 0 until pulled). */
    protected final LoadingLayout header;
    private final int headerHeight;
    private final T refreshableView;
    private OnRefreshListener<T> listener;
    private boolean refreshing;
    private float downY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
        header = new RotateLoadingLayout(context, Mode.PULL_FROM_START, VERTICAL, a);
        a.recycle();
        header.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        headerHeight = (int) (60 * getResources().getDisplayMetrics().density);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the view shows its top, so a downward drag pulls the header. */
    protected abstract boolean isReadyForPull();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    /** Shows the header refreshing and calls the listener (nothing if already refreshing). */
    public final void setRefreshing() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        setHeaderHeight(headerHeight);
        header.refreshing();
        if (listener != null) {
            listener.reloadFromServer();
        }
    }

    /**
     * Hides the header at once, and even when no refresh is running, whereas the library acts only
     * while refreshing and scrolls the header back smoothly.
     */
    public final void onRefreshComplete() {
        refreshing = false;
        header.reset();
        setHeaderHeight(0);
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        lp.height = height;
        header.setLayoutParams(lp);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing && isReadyForPull()
                && ev.getY() - downY > ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int pulled = (int) Math.max(0, (ev.getY() - downY) / 2);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return !refreshing && isReadyForPull();
            case MotionEvent.ACTION_MOVE:
                if (!refreshing) {
                    setHeaderHeight(Math.min(pulled, 2 * headerHeight));
                    header.onPull((float) pulled / headerHeight, pulled >= headerHeight);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // a long enough pull refreshes, a short one springs back
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && pulled >= headerHeight) {
                    setRefreshing();
                } else if (!refreshing) {
                    onRefreshComplete();
                }
                return true;
            default:
                return true;
        }
    }
}
