/*
 * A horizontal row of TabItem children that mirrors a ViewPager. addTabItems builds one equally
 * weighted item per page and takes each icon and text from an OnItemIconTextSelectedListener. That
 * listener is the hosting Activity after initTabLayout or the pager's adapter after setViewPager.
 * Clicking an item highlights it and switches the pager. setViewPager installs a
 * TabPageChangeListener built from this view, and the static accessors expose the items and the
 * extra listener.
 */
package la.dxxd.dxxd.custom_views;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.Snackbar;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.TabPageChangeListener;

/**
 * 与ViewPager联动的TabView
 */
public class TabView extends LinearLayout implements View.OnClickListener {


    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * Supplies each tab's icon and text; it must be set before addTabItems runs, or the first item
     * fails.
     */
    private OnItemIconTextSelectedListener itemListener;

    private int pageCount;

    private int textSize = 12;

    private int selectedTextColor = 0xFF03C7C4;

    private int normalTextColor = 0xFFFFFFFF;

    /**
     * Pixel padding applied to all four sides of each item.
     */
    private int itemPadding = 18;

    private List<TabItem> tabItems = new ArrayList<TabItem>();

    private Context context;

    public static List<TabItem> getTabItems(TabView view) {
        return view.tabItems;
    }

    public static ViewPager.OnPageChangeListener getPageChangeListener(TabView view) {
        return view.pageChangeListener;
    }

    public TabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabView(Context context) {
        this(context, null);
    }


    public TabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;
    }

    /**
     * 以Activity作为图标文字回调来初始化tab
     */
    public void initTabLayout(Activity ac,int itemPageCount){
        try{
            // When the activity does not implement the interface, the cast error is ignored and
            // itemListener keeps its earlier value.
            itemListener= (OnItemIconTextSelectedListener) ac;
        }catch (ClassCastException e){
        }

        pageCount=itemPageCount;
        // addTabItems appends items and views without removing earlier ones, so calling both init
        // methods produces two sets of tabs.
        this.addTabItems();
    }

    public void setViewPager(ViewPager vp) {
        if (vp == null) {
            return;
        }
        viewPager = vp;
        // The pager must already have an adapter; its getCount decides the number of tabs.
        pagerAdapter = vp.getAdapter();
        Log.d("TAG", "mTabView.setpager()====" + pagerAdapter.toString());
        pageCount = pagerAdapter.getCount();
        // This replaces any page change listener set on the pager before.
        viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
        // The exception is thrown after the pager listener is installed, but before any tab is
        // added.
        if(pagerAdapter instanceof OnItemIconTextSelectedListener){
            itemListener= (OnItemIconTextSelectedListener) pagerAdapter;
        }else{
            throw new RuntimeException("请让pagerAdpter实现OnItemIconTextSelectedListener接口");
        }
        this.addTabItems();
    }

    public void setOnPagerChangeListener(ViewPager.OnPageChangeListener pL) {
        pageChangeListener = pL;
    }

    private void addTabItems() {
        for (int i = 0; i < pageCount; i++) {
            TabItem tabItem = new TabItem(this.getContext());

            // Zero width with weight 1 gives every item an equal share of the row.
            LayoutParams params = new LayoutParams(0,LayoutParams.WRAP_CONTENT, 1.0f);

            tabItem.setPadding(itemPadding,itemPadding,itemPadding,itemPadding);
            tabItem.setIconText(itemListener.onIconSeleted(i), itemListener.onTextSelected(i));

            tabItem.setTextSize(textSize);
            tabItem.setTextColorNormal(normalTextColor);
            tabItem.setTextColorSelected(selectedTextColor);
            tabItem.setLayoutParams(params);
            // onClick reads this index back to choose the page.
            tabItem.setTag(i);
            tabItem.setOnClickListener(this);

            tabItems.add(tabItem);
            addView(tabItem);
        }
        // Every tab starts at alpha 0, so none is highlighted until one is clicked or changed from
        // outside.
        for (TabItem t : tabItems) {
            t.setTabAlpha(0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        //防止重复点击tab

        if(viewPager.getCurrentItem()!= position||viewPager.getCurrentItem()==0){
            for (TabItem t : tabItems) {
                t.setTabAlpha(0);
            }
            tabItems.get(position).setTabAlpha(1);
            // The pager first jumps without animation, then the same page is set again with smooth
            // scrolling; any exception from that second step shows a Snackbar.
            viewPager.setCurrentItem(position,false);

            try{
                tabItems.get(position).setTabAlpha(1);
                viewPager.setCurrentItem(position,true);
            }catch (Exception e){
                Snackbar.make(this.getRootView(),"未知错误,请稍后重试", Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Implemented by the Activity or the PagerAdapter; the int array from onIconSeleted and the
     * text from onTextSelected go into TabItem.setIconText.
     */
    public interface OnItemIconTextSelectedListener {

        public int[] onIconSeleted(int position);

        public String onTextSelected(int position);

    }

}
