// Stand-in for the SwipeListView library: a ListView whose row front view, dragged to the left,
// slides aside to show the back view under it; clicks on the front reach onClickFrontView.
// Not the vendor's code.
//
// Front and back views: the layout attributes swipeFrontView / swipeBackView (app attrs declared
// in res/values/attrs_stubs.xml) name their ids; without them a row with two or more children
// has its back view first and its front view last.
package com.fortysevendeg.swipelistview;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import stubs.DelegatingListAdapter;

public class SwipeListView extends ListView {

    private static final int ANIMATION_MS = 150;

    private SwipeListViewListener swipeListener;
    private int frontViewId;
    private int backViewId;
    private float offsetLeft;
    private ListAdapter innerAdapter;
    private int openPosition = INVALID_POSITION;
    private final DataSetObserver closeOnChange = new DataSetObserver() {
        @Override
        public void onChanged() {
            openPosition = INVALID_POSITION;
        }

        @Override
        public void onInvalidated() {
            openPosition = INVALID_POSITION;
        }
    };
    private final OnClickListener frontClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            clickFront(getPositionForView(v));
        }
    };
    private final OnClickListener backClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = getPositionForView(v);
            if (swipeListener != null && position != INVALID_POSITION) {
                swipeListener.onClickBackView(position);
            }
        }
    };

    private final int touchSlop;
    private float downX;
    private float downY;
    private int downPosition = INVALID_POSITION;
    private boolean verticalGesture;
    private View dragFront;
    private float dragStartTranslation;

    public SwipeListView(Context context) {
        this(context, null);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // A missing attribute leaves the id 0, and rows then fall back to child order. The library
        // instead tries ids named swipelist_frontview and swipelist_backview, and throws when
        // those are missing too.
        frontViewId = readIdAttribute(context, attrs, "swipeFrontView");
        backViewId = readIdAttribute(context, attrs, "swipeBackView");
    }

    private static int readIdAttribute(Context context, AttributeSet attrs, String name) {
        int attr = context.getResources().getIdentifier(name, "attr", context.getPackageName());
        if (attrs == null || attr == 0) {
            return 0;
        }
        TypedArray values = context.obtainStyledAttributes(attrs, new int[]{attr});
        try {
            return values.getResourceId(0, 0);
        } finally {
            values.recycle();
        }
    }

    public void setSwipeListViewListener(SwipeListViewListener listener) {
        this.swipeListener = listener;
    }

    /** How much of an open row's front view stays visible at the left, in px (0: none). */
    public void setOffsetLeft(float offsetLeft) {
        this.offsetLeft = offsetLeft;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (innerAdapter != null) {
            innerAdapter.unregisterDataSetObserver(closeOnChange);
        }
        innerAdapter = adapter;
        openPosition = INVALID_POSITION;
        if (adapter != null) {
            adapter.registerDataSetObserver(closeOnChange);
        }
        super.setAdapter(adapter == null ? null : new SwipeAdapter(adapter));
    }

    /** Slides the row's front view aside (closing any other open row). Also a test hook. */
    public void openAnimate(int position) {
        if (openPosition != INVALID_POSITION && openPosition != position) {
            closeAnimate(openPosition);
        }
        openPosition = position;
        View front = frontOf(rowAt(position));
        if (front != null) {
            front.animate().translationX(-revealWidth()).setDuration(ANIMATION_MS);
        }
        if (swipeListener != null) {
            // Reported as the slide begins, and always as a leftward open. The library reports
            // onOpened when its reveal animation ends, and can also open rows to the right when
            // its swipe mode allows.
            swipeListener.onOpened(position, false);
        }
    }

    /** Slides the row's front view back if that row is open. */
    public void closeAnimate(int position) {
        if (position != openPosition) {
            return;
        }
        openPosition = INVALID_POSITION;
        View front = frontOf(rowAt(position));
        if (front != null) {
            front.animate().translationX(0).setDuration(ANIMATION_MS);
        }
        if (swipeListener != null) {
            // Also reported at once and with fromRight false, whereas the library waits for its
            // closing animation to end.
            swipeListener.onClosed(position, false);
        }
    }

    public void closeOpenedItems() {
        if (openPosition != INVALID_POSITION) {
            closeAnimate(openPosition);
        }
    }

    @Override
    public boolean performItemClick(View view, int position, long id) {
        clickFront(position);
        return super.performItemClick(view, position, id);
    }

    private void clickFront(int position) {
        if (position == INVALID_POSITION) {
            return;
        }
        if (position == openPosition) {
            closeAnimate(position); // a tap on an open row's front closes it
        } else if (swipeListener != null) {
            swipeListener.onClickFrontView(position);
        }
    }

    private float revealWidth() {
        return Math.max(0, getWidth() - getPaddingLeft() - getPaddingRight() - offsetLeft);
    }

    private View rowAt(int position) {
        return getChildAt(position - getFirstVisiblePosition());
    }

    private View frontOf(View row) {
        if (row == null) {
            return null;
        }
        if (frontViewId != 0 && row.findViewById(frontViewId) != null) {
            return row.findViewById(frontViewId);
        }
        if (row instanceof ViewGroup && ((ViewGroup) row).getChildCount() >= 2) {
            return ((ViewGroup) row).getChildAt(((ViewGroup) row).getChildCount() - 1);
        }
        return row;
    }

    private View backOf(View row) {
        if (backViewId != 0 && row.findViewById(backViewId) != null) {
            return row.findViewById(backViewId);
        }
        if (row instanceof ViewGroup && ((ViewGroup) row).getChildCount() >= 2) {
            return ((ViewGroup) row).getChildAt(0);
        }
        return null;
    }

    // ---- touch: a horizontal drag moves one front view between 0 and -revealWidth ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startGesture(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && dragFront == null && startDrag(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            startGesture(ev);
        } else if (action == MotionEvent.ACTION_MOVE && dragFront == null && startDrag(ev)) {
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        if (dragFront == null) {
            return super.onTouchEvent(ev);
        }
        if (action == MotionEvent.ACTION_MOVE) {
            float translation = dragStartTranslation + ev.getX() - downX;
            dragFront.setTranslationX(Math.max(-revealWidth(), Math.min(0, translation)));
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (dragFront.getTranslationX() < -revealWidth() / 2) {
                openAnimate(downPosition);
            } else if (openPosition == downPosition) {
                closeAnimate(downPosition);
            } else {
                dragFront.animate().translationX(0).setDuration(ANIMATION_MS);
            }
            dragFront = null;
        }
        return true;
    }

    private void startGesture(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        downPosition = pointToPosition((int) downX, (int) downY);
        verticalGesture = false;
        dragFront = null;
    }

    private boolean startDrag(MotionEvent ev) {
        if (downPosition == INVALID_POSITION || verticalGesture) {
            return false;
        }
        float dx = Math.abs(ev.getX() - downX);
        float dy = Math.abs(ev.getY() - downY);
        if (dy > touchSlop && dy >= dx) {
            verticalGesture = true;
            return false;
        }
        View front = frontOf(rowAt(downPosition));
        if (dx <= touchSlop || front == null || revealWidth() == 0) {
            return false;
        }
        if (openPosition != downPosition) {
            closeOpenedItems();
        }
        dragFront = front;
        dragFront.animate().cancel();
        dragStartTranslation = dragFront.getTranslationX();
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    /** Puts each row's front view where its open state says and wires its clicks. */
    private final class SwipeAdapter extends DelegatingListAdapter {

        SwipeAdapter(ListAdapter inner) {
            super(inner);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = inner.getView(position, convertView, parent);
            View front = frontOf(row);
            front.animate().cancel();
            front.setTranslationX(position == openPosition ? -revealWidth() : 0);
            if (!front.hasOnClickListeners()) {
                front.setOnClickListener(frontClick);
            }
            View back = backOf(row);
            if (back != null && back != front && !back.hasOnClickListeners()) {
                back.setOnClickListener(backClick);
            }
            return row;
        }
    }
}
