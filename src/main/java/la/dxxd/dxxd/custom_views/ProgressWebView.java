/*
 * A WebView that holds its own horizontal ProgressBar as a child, 8 pixels tall and as wide as the
 * view, and moves it on every scroll so it stays at the top-left of the visible area. A
 * ProgressWebChromeClient is given this view, and the static getProgressBar accessor returns the
 * bar. Caching is switched off and zoom with built-in controls is switched on.
 */
package la.dxxd.dxxd.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;

import la.dxxd.dxxd.R;

import unnamed.ProgressWebChromeClient;

public class ProgressWebView extends WebView {

	/**
	 * 进度条views
	 * */
	private android.widget.ProgressBar progressBar;

	/**
	 * 获取进度条
	 */
	public static android.widget.ProgressBar getProgressBar(ProgressWebView view) {
		return view.progressBar;
	}

	public ProgressWebView(Context context) {
		this(context, null);
	}

	public ProgressWebView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ProgressWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		progressBar = new android.widget.ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// AbsoluteLayout parameters carry x and y coordinates, which onScrollChanged rewrites; the
		// bar starts at 0,0.
		progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, 8, 0, 0));

		progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.bg_progressbar_state));

		this.addView(progressBar);
		
		setWebChromeClient(new ProgressWebChromeClient(this));
		this.getSettings().setSupportZoom(true); //支持缩放(适配到当前屏幕)
		this.getSettings().setBuiltInZoomControls(true); //显示放大缩小的按钮
		this.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存，重新加载数据
		this.getSettings().setAppCacheEnabled(false);//不启用缓存功能
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The scroll offsets become the bar's position, so it follows the viewport instead of
		// scrolling away with the page content.
		AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) progressBar.getLayoutParams();
		lp.x = l;
		lp.y = t;
		progressBar.setLayoutParams(lp);
		super.onScrollChanged(l, t, oldl, oldt);
	}
}
