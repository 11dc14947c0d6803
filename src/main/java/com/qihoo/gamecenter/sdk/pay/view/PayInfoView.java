/*
 * Builds a full-screen payment-record screen entirely in code: a dark title bar with a back arrow,
 * two tabs for successful and failed orders, and one page per tab stacked in a FrameLayout. Each
 * page holds a ListView backed by a PayRecordAdapter, an empty-state text and a centered loading
 * text. Callers choose which of the three shows through the public show, hide and set-loading
 * methods. Tab clicks swap pages and highlight colors, and tapping an empty-state text tells the
 * NoneDataListener which tab it belongs to. Rapid taps on the title area copy device details to
 * the clipboard. Every view field is created by the constructor, so it is set before any public
 * method can run.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.account.ChannelInfo;
import com.qihoo.gamecenter.sdk.common.res.ResourceStrings;
import com.qihoo.gamecenter.sdk.common.util.ClipboardUtils;
import com.qihoo.gamecenter.sdk.common.util.DeviceInfo;
import com.qihoo.gamecenter.sdk.pay.adapter.PayRecordAdapter;
import com.qihoo.gamecenter.sdk.pay.res.GSR;
import com.qihoo.gamecenter.sdk.pay.res.ResourceLoader;
import com.qihoo.gamecenter.sdk.pay.util.PayUtils;

public class PayInfoView extends LinearLayout {
	private static final int MAX_CLICK_HEADER_COUNT = 3;
	private static final int MAX_CLICK_INTERVAL = 500;
	/**
	 * Sliding window of the uptimes of the last three title-area clicks, oldest first. It starts
	 * as zeros, which lie far behind any real uptime, so at least three real clicks are needed
	 * before the check in onHeaderClick passes.
	 */
	private long[] clickTimes = new long[MAX_CLICK_HEADER_COUNT];
	private Activity activity;
	private Intent intent;
	private TextView successTab;
	private TextView failTab;
	private View successIndicator;
	private View failIndicator;
	private ListView successListView;
	private ListView failListView;
	private View successFooter;
	private View failFooter;
	private PayRecordAdapter successAdapter;
	private PayRecordAdapter failAdapter;
	private View successEmptyView;
	private View failEmptyView;
	private View successLoadingView;
	private View failLoadingView;
	private View successPage;
	private View failPage;
	/**
	 * Null until setNoneDataListener is called; both empty-view click handlers check for null
	 * before calling it.
	 */
	private NoneDataListener noneDataListener;

	/**
	 * The intent is kept only for onHeaderClick, which decides from it what to copy. init runs
	 * last, so the activity field is already set when every child view is created with it.
	 */
	public PayInfoView(Activity act, Intent intent) {
		super(act);
		this.activity = act;
		this.intent = intent;
		this.init();
	}

	/**
	 * Builds one tab cell: a FrameLayout with a centered label and a 5dp bar along its bottom,
	 * given weight 1 so the two tabs split the row evenly. The selected flag does double duty. It
	 * sets the starting highlight, and it picks which field pair, success or fail, receives the
	 * label and bar. It must therefore be true for the success tab and false for the fail tab.
	 */
	private View createTab(String text, boolean selected) {
		FrameLayout v = new FrameLayout(activity);
		TextView tv = new TextView(activity);
		tv.setText(text);
		tv.setTextSize(18);
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		flp.gravity = Gravity.CENTER;
		tv.setLayoutParams(flp);
		v.addView(tv);
		View indicator = new View(activity);

		FrameLayout.LayoutParams flp2 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, DeviceInfo.dip2px(activity, 5));
		flp2.gravity = Gravity.BOTTOM;
		indicator.setBackgroundColor(0xfffb6a00);
		indicator.setLayoutParams(flp2);
		v.addView(indicator);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		llp.weight = 1;
		v.setLayoutParams(llp);
		if (selected) {
			successTab = tv;
			successIndicator = indicator;
			successIndicator.setVisibility(View.VISIBLE);
			successTab.setTextColor(0xfffb6a00);
		} else {
			failTab = tv;
			failIndicator = indicator;
			failIndicator.setVisibility(View.GONE);
			failTab.setTextColor(0xff666666);
		}
		return v;
	}

	/**
	 * The container is MATCH_PARENT below the header in this vertical layout, so it fills the
	 * remaining height; both pages sit on top of each other inside it.
	 */
	private void init() {
		this.setOrientation(LinearLayout.VERTICAL);
		this.addView(createHeader());
		FrameLayout container = new FrameLayout(activity);
		container.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		View successPage = createSuccessPage();
		container.addView(successPage);
		View failPage = createFailPage();
		container.addView(failPage);
		// The success page starts visible and the fail page hidden, matching the starting tab
		// highlight from createTab.
		failPage.setVisibility(View.GONE);
		this.addView(container);
	}

	private View createSuccessPage() {
		FrameLayout fl = new FrameLayout(activity);
		fl.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		fl.addView(createSuccessList());
		successEmptyView = createEmptyView();
		// Tapping the success page's empty text reports true to the listener; the fail page's
		// version reports false.
		successEmptyView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(noneDataListener != null) {
					noneDataListener.onStateChanged(true);
				}
			}
		});
		successLoadingView = createLoadingView();
		fl.addView(successEmptyView);
		// Added after the list, so the empty and loading texts draw over it when they are visible.
		fl.addView(successLoadingView);
		successPage = fl;
		return fl;
	}

	/**
	 * Same structure as the success page. The FrameLayout gets no explicit params, so
	 * FrameLayout's defaults, which match the parent in both directions, apply.
	 */
	private View createFailPage() {
		FrameLayout fl = new FrameLayout(activity);
		fl.addView(createFailList());
		failEmptyView = createEmptyView();
		failEmptyView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(noneDataListener != null) {
					noneDataListener.onStateChanged(false);
				}
			}
		});
		failLoadingView = createLoadingView();
		fl.addView(failEmptyView);
		fl.addView(failLoadingView);
		failPage = fl;
		return fl;
	}

	/**
	 * Stacks three parts: a title bar with a back arrow that finishes the activity and a centered
	 * title, then the tab row, then an 8dp gray spacer.
	 */
	@SuppressLint("RtlHardcoded")
	private View createHeader() {
		LinearLayout v = new LinearLayout(activity);
		v.setOrientation(LinearLayout.VERTICAL);
		FrameLayout header = new FrameLayout(activity);
		int padding = DeviceInfo.dip2px(activity, 15);
		header.setPadding(padding, padding, padding, padding);
		ImageView iv = new ImageView(activity);
		ResourceLoader.getInstance(activity)
				.setImageResourceStates(iv, GSR.charge_main_back_normal, GSR.charge_main_back_press
						, GSR.charge_main_back_normal);
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(DeviceInfo.dip2px(activity, 10), DeviceInfo
				.dip2px(activity, 20));
		flp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		iv.setLayoutParams(flp);
		header.addView(iv);
		iv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				activity.finish();
			}
		});
		TextView tv = new TextView(activity);
		tv.setText("交易记录");
		tv.setTextSize(20);
		tv.setTextColor(0xFFFFFFFF);
		FrameLayout.LayoutParams flp2 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		flp2.gravity = Gravity.CENTER;
		tv.setLayoutParams(flp2);
		header.addView(tv);
		header.setBackgroundColor(0xff383736);
		v.addView(header);
		// The listener sits on the outer wrapper, so it fires for taps on the title bar background
		// and title text. The back arrow and the tabs have their own listeners and take their taps
		// instead.
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onHeaderClick(v);
			}
		});


		// Tab row: two weighted tabs, a 1dp by 20dp divider centered between them, and a
		// full-width 3dp bar along the bottom. The bar is added last, so it draws over the tabs'
		// lower edge.
		FrameLayout tabPanel = new FrameLayout(activity);
		LinearLayout tabContent = new LinearLayout(activity);
		View tab1 = createTab("成功订单", true);
		View tab2 = createTab("失败订单", false);
		tabContent.addView(tab1);
		tabContent.addView(tab2);
		tab1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showSuccessTab();
			}
		});
		tab2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showFailTab();
			}
		});

		tabContent.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, DeviceInfo
				.dip2px(activity, 48)));
		tabPanel.addView(tabContent);
		View divider = new View(activity);
		divider.setBackgroundColor(0xFFcccccc);
		FrameLayout.LayoutParams flp3 = new FrameLayout.LayoutParams(DeviceInfo.dip2px(activity, 1), DeviceInfo
				.dip2px(activity, 20));
		flp3.gravity = Gravity.CENTER;
		divider.setLayoutParams(flp3);
		tabPanel.addView(divider);

		View indicator = new View(activity);
		indicator.setBackgroundColor(0xfffb6a00);
		FrameLayout.LayoutParams flp4 = new FrameLayout.LayoutParams(LayoutParams
				.MATCH_PARENT, DeviceInfo.dip2px(activity, 3));
		flp4.gravity = Gravity.BOTTOM;
		indicator.setLayoutParams(flp4);
		tabPanel.addView(indicator);

		tabPanel.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams
				.MATCH_PARENT, DeviceInfo.dip2px(activity, 48)));

		v.addView(tabPanel);
		tabPanel.setBackgroundColor(0xffffffff);

		View bottomPadding = new View(activity);
		bottomPadding.setBackgroundColor(0xFFF4F4F4);
		bottomPadding.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams
				.MATCH_PARENT, DeviceInfo.dip2px(activity, 8)));
		v.addView(bottomPadding);
		return v;
	}

	/**
	 * The adapter receives the ListView itself and a third argument that is true here and false
	 * for the fail list.
	 */
	private ListView createSuccessList() {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		successListView = new ListView(activity);
		successListView.setLayoutParams(params);
		successAdapter = new PayRecordAdapter(activity, successListView, true);
		successListView.setAdapter(successAdapter);
		successListView.setDivider(null);
		successListView.setCacheColorHint(0xfff8f8f8);
		successListView.setSelector(new BitmapDrawable());
		successListView.setVerticalScrollBarEnabled(false);
		// The footer is added after setAdapter. setSuccessLoading(false) shows it, and
		// hideSuccessLoading hides it.
		successFooter = createLoadingFooter();
		successListView.addFooterView(successFooter);
		return successListView;
	}

	private ListView createFailList() {
		failListView = new ListView(activity);
		failAdapter = new PayRecordAdapter(activity, failListView, false);
		failListView.setAdapter(failAdapter);
		failListView.setDivider(null);
		failListView.setCacheColorHint(0xfff8f8f8);
		failListView.setSelector(new BitmapDrawable());
		failListView.setVerticalScrollBarEnabled(false);
		failFooter = createLoadingFooter();
		failListView.addFooterView(failFooter);
		return failListView;
	}

	/**
	 * Footer row: a centered loading text, 35dp high, at a fixed 14dip. createLoadingView instead
	 * scales its size through DeviceInfo.
	 */
	private View createLoadingFooter() {
		LinearLayout loadingLayout = new LinearLayout(mContext);
		TextView loadingTextView = new TextView(mContext);
		loadingTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DeviceInfo.dip2px(mContext, 35)));
		loadingTextView.setGravity(Gravity.CENTER);
		loadingTextView.setText(ResourceStrings.getString(ResourceStrings.ResourceIds.loading_tip));
		loadingTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		loadingTextView.setTextColor(0xff4b4b47);
		loadingLayout.addView(loadingTextView);
		return loadingLayout;
	}

	/**
	 * Page-level loading text, 35dp high and centered in its page. Each call returns a new
	 * TextView, so each page gets its own instance.
	 */
	private View createLoadingView() {
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, DeviceInfo.dip2px(mContext, 35));
		layoutParams.gravity = Gravity.CENTER;
		TextView loadingTextView = new TextView(mContext);
		loadingTextView.setLayoutParams(layoutParams);
		loadingTextView.setGravity(Gravity.CENTER);
		loadingTextView.setText(ResourceStrings.getString(ResourceStrings.ResourceIds.loading_tip));
		loadingTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DeviceInfo.scaleTextSize(mContext, 14));
		loadingTextView.setTextColor(0xff4b4b47);
		return loadingTextView;
	}

	/**
	 * Centered empty-state text with an icon set through ResourceLoader and 15dp of drawable
	 * padding. It starts hidden until showSuccessEmpty or showFailEmpty makes it visible.
	 */
	private View createEmptyView() {
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;
		TextView emptyTextView = new TextView(mContext);
		emptyTextView.setLayoutParams(layoutParams);
		emptyTextView.setCompoundDrawablePadding(DeviceInfo.dip2px(mContext, 15));
		emptyTextView.setText("暂无数据");
		ResourceLoader.getInstance(activity).setCompoundDrawables(emptyTextView, 0, GSR.qihoo_inficon, 0,0);
		emptyTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
		emptyTextView.setTextColor(0xffcbad55);
		emptyTextView.setGravity(Gravity.CENTER);
		emptyTextView.setVisibility(View.GONE);
		return emptyTextView;
	}

	/**
	 * Each tab switch sets all six tab and page views explicitly, so the result does not depend on
	 * the prior state. Loading and empty states inside each page are left untouched and persist
	 * across switches.
	 */
	private void showSuccessTab() {
		successPage.setVisibility(View.VISIBLE);
		failPage.setVisibility(View.GONE);
		failIndicator.setVisibility(View.GONE);
		successIndicator.setVisibility(View.VISIBLE);
		successTab.setTextColor(0xfffb6a00);
		failTab.setTextColor(0xff666666);
	}

	private void showFailTab() {
		failPage.setVisibility(View.VISIBLE);
		successPage.setVisibility(View.GONE);
		failIndicator.setVisibility(View.VISIBLE);
		successIndicator.setVisibility(View.GONE);
		successTab.setTextColor(0xff666666);
		failTab.setTextColor(0xfffb6a00);
	}

	public ListView getSuccessListView() {
		return successListView;
	}

	// Three clicks within the interval copy the device info to the clipboard.
	public void onHeaderClick(View view) {
		// Shift left by one, dropping the oldest time, then store the current time in the last
		// slot.
		System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
		clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
		// Fires when the oldest stored click is no more than 500 ms before the newest. Taps at
		// 1000, 1200 and 1400 give 1000 >= 900, so it copies. Taps at 1000, 1300 and 1600 give
		// 1000 >= 1100, so it does not. Because the window slides, a fourth quick tap copies
		// again.
		if (clickTimes[0] >= clickTimes[clickTimes.length - 1] - MAX_CLICK_INTERVAL) {
			// When PayUtils finds a user id in the intent, the channel id and device info are
			// joined with "+"; otherwise only device info is copied.
			String s = PayUtils.hasQihooUserId(intent) ? ChannelInfo.getId()+"+"+DeviceInfo.getDeviceInfo(activity) : DeviceInfo
					.getDeviceInfo(activity);
			ClipboardUtils.copy(activity, s);
		}
	}

	/**
	 * true hides the list and empty text and shows the page-level loading text. false instead
	 * shows the list footer and selects position getCount(), a count that includes the footer, to
	 * move to the list's end. Neither branch undoes the other's changes, so callers clear them
	 * with hideSuccessLoading and then showSuccessList or showSuccessEmpty.
	 */
	public void setSuccessLoading(boolean loading) {
		if (loading) {
			successLoadingView.setVisibility(View.VISIBLE);
			successListView.setVisibility(View.GONE);
			successEmptyView.setVisibility(View.GONE);
		} else {
			successFooter.setVisibility(View.VISIBLE);
			successListView.setSelection(successListView.getCount());
		}
	}

	public ListView getFailListView() {
		return failListView;
	}

	public void setFailLoading(boolean loading) {
		if (loading) {
			failLoadingView.setVisibility(View.VISIBLE);
			failListView.setVisibility(View.GONE);
			failEmptyView.setVisibility(View.GONE);
		} else {
			failFooter.setVisibility(View.VISIBLE);
			failListView.setSelection(failListView.getCount());
		}
	}

	public PayRecordAdapter getSuccessAdapter() {
		return successAdapter;
	}

	public PayRecordAdapter getFailAdapter() {
		return failAdapter;
	}

	/**
	 * Hides both the footer and the page loading text, but leaves the list and empty text as they
	 * are.
	 */
	public void hideSuccessLoading() {
		successFooter.setVisibility(View.GONE);
		successLoadingView.setVisibility(View.GONE);
	}

	public void hideFailLoading() {
		failFooter.setVisibility(View.GONE);
		failLoadingView.setVisibility(View.GONE);
	}

	/**
	 * Each of these page show methods sets all three page views, so afterwards exactly one of the
	 * list, empty text and loading text is visible. The footer is handled separately.
	 */
	public void showSuccessEmpty() {
		successEmptyView.setVisibility(View.VISIBLE);
		successListView.setVisibility(View.GONE);
		successLoadingView.setVisibility(View.GONE);
	}

	public void showFailEmpty() {
		failEmptyView.setVisibility(View.VISIBLE);
		failListView.setVisibility(View.GONE);
		failLoadingView.setVisibility(View.GONE);
	}
	
	public void showSuccessList() {
		successEmptyView.setVisibility(View.GONE);
		successListView.setVisibility(View.VISIBLE);
		successLoadingView.setVisibility(View.GONE);
	}

	public void showFailList() {
		failEmptyView.setVisibility(View.GONE);
		failListView.setVisibility(View.VISIBLE);
		failLoadingView.setVisibility(View.GONE);
	}

	public void setNoneDataListener(NoneDataListener noneDataListener) {
		this.noneDataListener = noneDataListener;
	}

	/**
	 * Called when an empty-state text is tapped: isSuccessTab is true from the success page and
	 * false from the fail page.
	 */
	public interface NoneDataListener{
		public void onStateChanged(boolean isSuccessTab);
	}
}
