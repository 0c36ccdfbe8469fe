// Stand-in for the SwipeMenuListView library: a ListView whose rows, dragged to the left, show a
// menu built by the SwipeMenuCreator; a menu item's click reaches the OnMenuItemClickListener
// with the row's position. Not the vendor's code.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.content.res.Resources;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import stubs.DelegatingListAdapter;

public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        /** Return false to close the menu afterwards. */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private ListAdapter innerAdapter;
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

    private int openPosition = INVALID_POSITION;
    private final int touchSlop;
    private float downX;
    private float downY;
    private int downPosition = INVALID_POSITION;
    private boolean verticalGesture;
    private MenuRow dragRow;
    private int dragStartOffset;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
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
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /** Shows the menu of the row at position (closing any other). */
    private void openMenu(int position) {
        openPosition = position;
        applyOpenState();
    }

    private void closeMenu() {
        openPosition = INVALID_POSITION;
        applyOpenState();
    }

    /**
     * Test hook: opens the row's menu and clicks its item {@code index} through the item view's
     * own click path. Returns false when the row is not on screen or has no such item.
     */
    public boolean performMenuItemClick(int position, int index) {
        View child = getChildAt(position - getFirstVisiblePosition());
        if (!(child instanceof MenuRow) || index < 0 || index >= ((MenuRow) child).menuView.getChildCount()) {
            return false;
        }
        openMenu(position);
        return ((MenuRow) child).menuView.getChildAt(index).performClick();
    }

    private void applyOpenState() {
        int first = getFirstVisiblePosition();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof MenuRow) {
                MenuRow row = (MenuRow) getChildAt(i);
                // Rows jump straight to open or closed, where the library animates the move with a
                // scroller.
                row.scrollTo(first + i == openPosition ? row.menuWidth : 0, 0);
            }
        }
    }

    @Override
    public boolean performItemClick(View view, int position, long id) {
        if (openPosition != INVALID_POSITION) {
            closeMenu(); // a tap while a menu shows only closes it
            return true;
        }
        return super.performItemClick(view, position, id);
    }

    private void onMenuItemViewClick(MenuRow row, int index) {
        int position = getPositionForView(row);
        if (position == INVALID_POSITION) {
            return;
        }
        boolean keepOpen = menuItemClickListener != null
                && menuItemClickListener.onMenuItemClick(position, row.menu, index);
        if (!keepOpen) {
            closeMenu();
        }
    }

    // ---- touch: a horizontal drag moves one row between closed (0) and open (menu width) ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startGesture(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && dragRow == null && startDrag(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            startGesture(ev);
        } else if (action == MotionEvent.ACTION_MOVE && dragRow == null && startDrag(ev)) {
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        if (dragRow == null) {
            return super.onTouchEvent(ev);
        }
        if (action == MotionEvent.ACTION_MOVE) {
            int offset = (int) (dragStartOffset - (ev.getX() - downX));
            dragRow.scrollTo(Math.max(0, Math.min(dragRow.menuWidth, offset)), 0);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Only the half-width rule decides here; the library also opens or closes on a fast
            // fling.
            if (dragRow.getScrollX() > dragRow.menuWidth / 2) {
                openMenu(downPosition);
            } else {
                closeMenu();
            }
            dragRow = null;
        }
        return true;
    }

    private void startGesture(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        downPosition = pointToPosition((int) downX, (int) downY);
        verticalGesture = false;
        dragRow = null;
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
        View child = getChildAt(downPosition - getFirstVisiblePosition());
        if (dx <= touchSlop || !(child instanceof MenuRow) || ((MenuRow) child).menuWidth == 0) {
            return false;
        }
        if (openPosition != downPosition) {
            closeMenu();
        }
        dragRow = (MenuRow) child;
        dragStartOffset = dragRow.getScrollX();
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    // ---- rows: the adapter's view with the menu laid out just right of it ----

    private final class MenuRow extends ViewGroup {
        View content;
        final SwipeMenu menu;
        final LinearLayout menuView;
        int menuWidth;

        MenuRow(View content) {
            super(SwipeMenuListView.this.getContext());
            this.content = content;
            addView(content);
            // This menu has no view type, so unlike the library the creator cannot build different
            // menus for different row types.
            menu = new SwipeMenu(getContext());
            if (menuCreator != null) {
                menuCreator.create(menu);
            }
            menuView = new LinearLayout(getContext());
            int defaultWidth = (int) (80 * getResources().getDisplayMetrics().density);
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                View itemView = createItemView(menu.getMenuItem(i), i);
                int width = menu.getMenuItem(i).getWidth() > 0 ? menu.getMenuItem(i).getWidth() : defaultWidth;
                menuView.addView(itemView, new LinearLayout.LayoutParams(width, LayoutParams.MATCH_PARENT));
                menuWidth += width;
            }
            addView(menuView);
        }

        private View createItemView(SwipeMenuItem item, final int index) {
            LinearLayout itemView = new LinearLayout(getContext());
            itemView.setOrientation(LinearLayout.VERTICAL);
            itemView.setGravity(Gravity.CENTER);
            itemView.setBackgroundDrawable(item.getBackground());
            if (item.getIcon() != 0) {
                try {
                    ImageView icon = new ImageView(getContext());
                    icon.setImageDrawable(getResources().getDrawable(item.getIcon()));
                    itemView.addView(icon);
                } catch (Resources.NotFoundException e) {
                    // no such drawable: the item shows its title only
                }
            }
            if (item.getTitle() != null) {
                TextView title = new TextView(getContext());
                title.setText(item.getTitle());
                title.setGravity(Gravity.CENTER);
                itemView.addView(title);
            }
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMenuItemViewClick(MenuRow.this, index);
                }
            });
            return itemView;
        }

        void setContent(View newContent) {
            removeView(content);
            content = newContent;
            addView(newContent, 0);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            LayoutParams lp = content.getLayoutParams();
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    getChildMeasureSpec(heightMeasureSpec, 0, lp == null ? LayoutParams.WRAP_CONTENT : lp.height));
            int height = content.getMeasuredHeight();
            menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            content.layout(0, 0, width, b - t);
            menuView.layout(width, 0, width + menuWidth, b - t);
        }
    }

    private final class MenuAdapter extends DelegatingListAdapter {

        MenuAdapter(ListAdapter inner) {
            super(inner);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuRow row = convertView instanceof MenuRow ? (MenuRow) convertView : null;
            View content = inner.getView(position, row == null ? null : row.content, parent);
            if (row == null) {
                row = new MenuRow(content);
            } else if (row.content != content) {
                row.setContent(content);
            }
            row.scrollTo(position == openPosition ? row.menuWidth : 0, 0);
            return row;
        }
    }
}
