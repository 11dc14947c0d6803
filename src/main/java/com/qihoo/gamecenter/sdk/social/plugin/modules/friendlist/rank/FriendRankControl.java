/*
 * Drives a two-tab ranking screen: tab 0 ranks friends and tab 1 ranks everyone, and each tab has
 * its own ListView, adapter, load-more footer, loading view and bottom bar. onCreateControl sets
 * the title, then initViews wires the lists, scroll listeners, footers and retry handlers, and
 * refreshView shows either a not-logged-in panel or starts both first-page loads. Each load runs
 * in a TopFriendLoadTask or GlobalFriendLoadTask that is handed this control. The package-visible
 * methods appendFriends, appendGlobal and updateFriendFooter number the incoming rows and refresh
 * the lists. Per-tab counts, end flags and loading flags are shared between these paths. On close
 * or back, notifyResult reports a JSON result with the invite count to the hosting activity.
 */
package com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.rank;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo.gamecenter.sdk.common.ActivityCallback;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.SdkContext;
import com.qihoo.gamecenter.sdk.common.util.ClipboardUtils;
import com.qihoo.gamecenter.sdk.common.view.ViewPagerTabView;
import com.qihoo.gamecenter.sdk.login.plugin.util.AccessTokenStore;
import com.qihoo.gamecenter.sdk.social.plugin.StringResolver;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.ApiUtil;
import com.qihoo.gamecenter.sdk.common.util.Logger;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.SocialConfig;
import com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.FriendItem;
import com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.FriendRankViews;
import com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.GlobalRankViews;
import com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.ListStateHelper;
import com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.controls.BaseControl;
import com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.controls.OnlineGlobalLoadingView;
import com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.controls.OnlineLoadingView;
import com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.scroll.EndlessScrollListener;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * BaseControl's lifecycle hooks (create, restart, destroy, back, close) are the only entry points
 * that start loading, reset state or report a result here.
 */
public class FriendRankControl extends BaseControl {
    private String title;
    private ViewPagerTabView tabView;

    private ViewPagerTabView.Tab friendTab;
    private ListView friendListView;

    private ViewPagerTabView.Tab globalTab;
    private ListView globalListView;

    private FriendRankAdapter friendAdapter;
    private GlobalRankAdapter globalAdapter;

    private View friendFooter;
    private View globalFooter;
    View emptyView;
    private View friendBottomView;
    private View globalBottomView;
    RelativeLayout friendBottomLayout;

    /**
     * Row counts mirror each adapter's getCount and are the offset for numbering the next page:
     * with 20 rows loaded, the next page gets ranks 21, 22 and so on. Both are zeroed on restart
     * so numbering starts at 1 again.
     */
    int friendCount = 0;
    int globalCount = 0;

    /**
     * When true, footer updates post removal of the footer, and the scroll listeners and
     * loadMoreGlobal stop requesting further pages.
     */
    boolean friendListEnd = false;
    boolean globalListEnd = false;

    /**
     * While set, loadFriends and loadGlobal return at once, so a scroll or click cannot start a
     * second task for the same tab.
     */
    boolean friendLoading = false;
    boolean globalLoading = false;

    /**
     * myRank must be numeric text because updateMyRank parses it; myRankState "0" selects the
     * not-ranked message; countdownText is read as "<days>天<hours>小时<minutes>分钟". Empty strings
     * leave the related text untouched.
     */
    String myRank = "";
    String myRankState = "";
    String countdownText = "";

    RelativeLayout globalBottomLayout;
    /**
     * Once this reaches 100, the global footer button shows a toast instead of loading another
     * page.
     */
    int inviteCount = 0;

    OnlineLoadingView friendLoadingView = null;
    OnlineGlobalLoadingView globalLoadingView = null;

    /**
     * Shared by both adapters and released once in onDestroyControl, after both adapters are
     * cancelled.
     */
    private ListStateHelper.Callback adapterCallback = new ListStateHelper.Callback();

    /**
     * Footer removal goes through a message with what == 1, so removeFooterView runs on a later
     * pass of the main looper rather than inside updateFriendFooter. Any other message code is
     * ignored.
     */
    private Handler friendFooterHandler = new Handler() {
        @Override
        @SuppressLint({"HandlerLeak"})
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                removeFriendFooter();
            }
        }
    };

    private Handler globalFooterHandler = new Handler() {
        @Override
        @SuppressLint({"HandlerLeak"})
        public void handleMessage(Message msg) {
            if (msg.what == 1)
                removeGlobalFooter();
        }
    };

    public FriendRankControl(SdkContext context, Intent intent) {
        super(context, intent);
    }

    /**
     * The TextView gets id 1 because tabCallback finds it by that id to recolor it. Changing the
     * id here without changing the callback breaks the selected-tab highlight.
     */
    private View createTabTitle(Context ctx, String title) {
        FrameLayout tab = new FrameLayout(ctx);
        TextView tv = new TextView(ctx);
        tv.setId(1);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-2, -2);
        lp.gravity = Gravity.CENTER;
        tv.setLayoutParams(lp);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, SocialConfig.SMALL_TEXT_SIZE);
        tv.setTextColor(Color.parseColor("#666666"));
        tv.setText(title);
        tab.addView(tv);
        return tab;
    }

    /**
     * Selected tab titles turn orange (#ff7e00), and unselected ones go back to the gray (#666666)
     * set in createTabTitle.
     */
    private ViewPagerTabView.OnTabListener tabCallback = new ViewPagerTabView.OnTabListener() {
        public void onTabSelected(int position, ViewPagerTabView.Tab tab) {
            TextView tv = tab.title.findViewById(1);
            tv.setTextColor(Color.parseColor("#ff7e00"));
        }

        public void onTabUnselected(int position, ViewPagerTabView.Tab tab) {
            TextView tv = tab.title.findViewById(1);
            tv.setTextColor(Color.parseColor("#666666"));
        }
    };

    /**
     * Flattens the merged ranking. {"data":{"all":[a,b]}} becomes {"data":[a,b]}. If there is no
     * "all" array, or if parsing fails (getJSONObject throws when "data" is missing rather than
     * returning null), the input string is returned unchanged.
     */
    private String extractAllList(String jsonString) {
        try {
            JSONObject json = new JSONObject(jsonString);
            JSONObject data = json.getJSONObject("data");
            if (data != null) {
                // all 合并排行
                JSONArray rank_all = data.optJSONArray("all");
                if (rank_all != null) {
                    JSONObject newObj = new JSONObject();
                    newObj.put("data", rank_all);
                    jsonString = newObj.toString();
                    return jsonString;
                }
            }
        } catch (Exception ex) {
        }
        return jsonString;
    }

    /**
     * Numbers items from friendCount + 1. With friendCount 20 and three items, the ranks are 21,
     * 22 and 23. A null item is skipped but still uses up its number. The count is then re-read
     * from the adapter rather than incremented. A null list changes nothing.
     */
    void appendFriends(List<FriendItem> list) {
        if (list != null) {

            int length = list.size();
            for (int i = 0; i < length; i++) {
                FriendItem item = list.get(i);
                if (item != null) {
                    item.rank = friendCount + i + 1;
                }
            }

            friendAdapter.appendItems(list);
            friendCount = friendAdapter.getCount();
            friendAdapter.notifyDataSetChanged();

            updateFriendCountdown();
        }
    }

    /**
     * more is passed to the task to tell a first-page load from an append; the loading flag
     * prevents overlapping tasks.
     */
    private void loadFriends(boolean more) {
        if (friendLoading) return;
        new TopFriendLoadTask(this, more).execute(new Void[0]);
    }

    /**
     * Clicking the invite image dispatches a request through ApiUtil. The screen_orientation extra
     * is copied from this control's launch intent and defaults to true. The dispatch result is
     * ignored.
     */
    private void bindInviteButton(View rootView) {
        ImageView iview = rootView.findViewById(10000072);
        iview.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("function_code", 526);
                intent.putExtra("is_in_sdk_call", true);
                intent.putExtra("screen_orientation", FriendRankControl.this.intent.getBooleanExtra("screen_orientation", true));
                ApiUtil.dispatch(activity, intent, new IDispatcherCallback() {
                    public void onFinished(String data) {
                    }
                });
            }
        });
    }

    /**
     * Same rank numbering as appendFriends, but offset by globalCount. Afterwards it rewrites the
     * bottom bar's rank line through updateMyRank.
     */
    void appendGlobal(List<FriendItem> list) {
        if (list != null) {

            int length = list.size();
            for (int i = 0; i < length; i++) {
                FriendItem item = list.get(i);
                if (item != null) {
                    item.rank = globalCount + i + 1;
                }
            }

            globalAdapter.appendItems(list);
            globalCount = globalAdapter.getCount();
            globalAdapter.notifyDataSetChanged();
            updateMyRank();
        }
    }

    private void loadGlobal(boolean more) {
        if (globalLoading) return;
        GlobalFriendLoadTask task = new GlobalFriendLoadTask(this, more);
        task.execute(new Void[0]);
    }

    /**
     * Handles three cases. An ended list posts footer removal. An append shows the footer with
     * either the spinner (loading) or the button (not loading). Otherwise the footer is hidden.
     * Unlike updateFriendFooter, there is no row-count check.
     */
    final void updateGlobalFooter(boolean appending, boolean loading) {
        if (globalFooter == null || globalListView == null) return;
        if (globalListEnd && globalFooterHandler != null)
            globalFooterHandler.sendEmptyMessage(1);
        else if (appending) {
            globalFooter.setVisibility(View.VISIBLE);
            View loading_view = globalFooter.findViewById(20000030);
            View button = globalFooter.findViewById(20000033);
            loading_view.setVisibility(loading ? View.VISIBLE : View.GONE);
            button.setVisibility(!loading ? View.VISIBLE : View.GONE);
        } else {
            globalFooter.setVisibility(View.GONE);
        }
    }

    /**
     * Adds the friend tab first and the global tab second. initViews relies on that order when it
     * calls getTab(0) and getTab(1), and it also reads the tabView assigned here. The empty panel
     * starts hidden and is shown by refreshView when there is no access token.
     */
    @Override
    protected View createContentView(Context context) {
        // RootView
        RelativeLayout rootView = new RelativeLayout(context);
        rootView.setBackgroundColor(Color.WHITE);

        // Tab
        tabView = new ViewPagerTabView(context, 0, tabCallback);
        ViewPagerTabView.Tab friendTab = new ViewPagerTabView.Tab(
                createTabTitle(context, "好友排行"), createFriendTab(context));
        tabView.addTab(friendTab);

        ViewPagerTabView.Tab globalTab = new ViewPagerTabView.Tab(
                createTabTitle(context, "全球排行"), createGlobalTab(context));
        tabView.addTab(globalTab);

        tabView.build();
        tabView.selectTab(0);
        rootView.addView(tabView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // EmptyView
        RelativeLayout emptyView = new RelativeLayout(context);
        emptyView.setId(10000019);
        RelativeLayout.LayoutParams emptyViewLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        emptyView.setLayoutParams(emptyViewLayoutParams);
        emptyView.setBackgroundColor(Color.parseColor("#e5e5e5"));
        emptyView.setVisibility(View.GONE);
        rootView.addView(emptyView);

        TextView emptyTv = new TextView(context);
        emptyTv.setId(10000020);
        RelativeLayout.LayoutParams emptyTvLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        emptyTvLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        emptyTvLayoutParams.topMargin = ApiUtil.dpToPx(context, 136.6f);
        emptyTv.setLayoutParams(emptyTvLayoutParams);
        emptyTv.setCompoundDrawablePadding(ApiUtil.dpToPx(context, 20.0f));
        TextStyler.apply(emptyTv, 0, 1073741827, 0, 0);
        emptyTv.setGravity(Gravity.CENTER_HORIZONTAL);
        emptyTv.setText("您还没有登录，不能邀请好友");
        emptyTv.setTextColor(Color.parseColor("#FF666666"));
        emptyTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, SocialConfig.LARGE_TEXT_SIZE);
        emptyView.addView(emptyTv);

        this.emptyView = emptyView;

        return rootView;
    }

    /**
     * The content frame has weight 1, so it fills the height left above the 40dp bottom bar. The
     * bar stays hidden until other code shows it. initViews later finds the list and the loading
     * view inside the factory-built content by their ids.
     */
    private View createFriendTab(Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        root.setOrientation(LinearLayout.VERTICAL);

        FrameLayout content = new FrameLayout(context);
        LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams(-1, -2, 1.0f);
        content.setLayoutParams(vlp);
        root.addView(content);

        friendBottomLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams blp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ApiUtil.dpToPx(context, 40.0f));
        blp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        friendBottomLayout.setLayoutParams(blp);
        root.addView(friendBottomLayout);

        friendBottomView = FriendRankViews.Factory.createBottomBar(context);
        friendBottomLayout.addView(friendBottomView);
        friendBottomLayout.setVisibility(View.GONE);

        // Content
        content.addView(FriendRankViews.Factory.createListContent(context));
        return root;
    }

    /**
     * Mirrors createFriendTab using the global factories. Its bottom view holds the rank text that
     * updateMyRank writes.
     */
    private View createGlobalTab(Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        root.setOrientation(LinearLayout.VERTICAL);

        FrameLayout content = new FrameLayout(context);
        LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams(-1, -2, 1.0f);
        content.setLayoutParams(vlp);
        root.addView(content);

        globalBottomLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams blp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ApiUtil.dpToPx(context, 40.0f));
        blp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        globalBottomLayout.setLayoutParams(blp);
        root.addView(globalBottomLayout);

        globalBottomView = GlobalRankViews.Factory.createBottomBar(context);
        globalBottomLayout.addView(globalBottomView);
        globalBottomLayout.setVisibility(View.GONE);

        // Content
        content.addView(GlobalRankViews.Factory.createListContent(context));
        return root;
    }

    /**
     * notifyResult runs before the base close, so the activity callback gets the result while the
     * control is still open.
     */
    @Override
    protected void onCloseControl() {
        // 此处关闭排行榜后通知游戏的接口
        notifyResult();
        super.onCloseControl();
    }

    private void logCloseReceiver() {
        Logger.d("TopFriendListActivity", "unregisterCloseReceiver Entry!");
    }

    /**
     * Needs initViews to have run, because it uses the loading views and bottom layouts without
     * null checks. An empty token shows the login panel and hides everything else.
     */
    private void refreshView() {
        if (TextUtils.isEmpty(AccessTokenStore.getToken())) {
            emptyView.setVisibility(View.VISIBLE);
            friendLoadingView.setVisibility(View.GONE);
            globalLoadingView.setVisibility(View.GONE);
            friendBottomLayout.setVisibility(View.GONE);
            globalBottomLayout.setVisibility(View.GONE);
        } else {
            refreshOnlineState();
        }
    }

    /**
     * Offline, both tabs show their error state and hide their bottom bars. Online, both
     * first-page loads start before the loading indicators are shown.
     */
    private void refreshOnlineState() {
        emptyView.setVisibility(View.GONE);

        if (!ApiUtil.isNetworkAvailable(activity)) {
            friendLoadingView.showError();
            globalLoadingView.showError();
            friendBottomLayout.setVisibility(View.GONE);
            globalBottomLayout.setVisibility(View.GONE);
        } else {
            loadFriends(false);
            loadGlobal(false);
            if (friendLoadingView != null) friendLoadingView.showLoading();
            if (globalLoadingView != null) globalLoadingView.showLoading();
        }
    }

    /**
     * The title is set to a fixed string only when the activity has an intent; otherwise it stays
     * null and setTitle receives null.
     */
    private void readTitle() {
        Intent intent = activity.getIntent();
        if (intent != null) {
            title = "排行榜";
        }
    }

    private void initViews() {
        // 界面1：好友排行
        friendTab = tabView.getTab(0);

        // friendListView
        friendListView = friendTab.content.findViewById(10000016);

        friendAdapter = new FriendRankAdapter(this.activity, friendListView, 100, intent);
        friendAdapter.setCallback(adapterCallback);

        // The footer is added before setAdapter because older ListView versions accept footers
        // only before an adapter is set.
        initFriendFooter();

        friendListView.setAdapter(friendAdapter);
        // Reaching the bottom fetches the next page unless the friend list is marked ended.
        friendListView.setOnScrollListener(
                new EndlessScrollListener(friendAdapter) {
                    protected void onReachBottom() {
                        if (!friendListEnd) loadMoreFriends();
                    }
                });

        // 界面2：全球排行
        globalTab = tabView.getTab(1);

        // globalListView
        globalListView = globalTab.content.findViewById(20000016);

        globalAdapter = new GlobalRankAdapter(this.activity, globalListView, 100, intent);
        globalAdapter.setCallback(adapterCallback);

        initGlobalFooter();

        globalListView.setAdapter(globalAdapter);
        globalListView.setOnScrollListener(
                new EndlessScrollListener(globalAdapter) {
                    protected void onReachBottom() {
                        if (!globalListEnd)
                            loadMoreGlobal();
                    }
                });

        // set events
        friendListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (!ApiUtil.checkNetworkOrToast(activity, StringResolver.resolve(StringResolver.Key.network_not_connected), null)) {
                    Logger.d("TopFriendListActivity", "net work inavailable return");
                    return;
                }

                FriendRankAdapter.Holder holder = (FriendRankAdapter.Holder) friendAdapter.findHolder(view);
                String selectedUid = friendAdapter.getSelectedUid();
                if (!TextUtils.isEmpty(selectedUid) && selectedUid.equals(holder.item.uid)) {
                    friendAdapter.setSelectedUid(null);
                } else {
                    friendAdapter.setSelectedUid(holder.item.uid);
                }
                friendAdapter.notifyDataSetChanged();
            }
        });
        globalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (!ApiUtil.checkNetworkOrToast(activity, StringResolver.resolve(StringResolver.Key.network_not_connected), null)) {
                    Logger.d("TopFriendListActivity", "net work inavailable return");
                    return;
                }

                GlobalRankAdapter.Holder holder = (GlobalRankAdapter.Holder) globalAdapter.findHolder(view);
                String selectedUid = globalAdapter.getSelectedUid();
                if (!TextUtils.isEmpty(selectedUid) && selectedUid.equals(holder.item.uid)) {
                    globalAdapter.setSelectedUid(null);
                } else {
                    globalAdapter.setSelectedUid(holder.item.uid);
                }
                globalAdapter.notifyDataSetChanged();
            }
        });

        // OnlineLoadingView
        friendLoadingView = friendTab.content.findViewById(10000021);
        globalLoadingView = globalTab.content.findViewById(20000021);

        friendLoadingView.init();
        globalLoadingView.init();

        friendLoadingView.setOnClickListener(new OnlineLoadingView.OnRetryListener() {
            public void onRetry() {
                loadFriends(false);
            }
        });
        globalLoadingView.setOnClickListener(new OnlineGlobalLoadingView.OnRetryListener() {
            public void onRetry() {
                loadGlobal(false);
            }
        });
    }

    /**
     * When offline, no footer is created and friendFooter stays null, so updateFriendFooter and
     * removeFriendFooter become no-ops through their null checks. A click shows the spinner at
     * once and calls loadMoreFriends 500 ms later.
     */
    private void initFriendFooter() {
        if (!ApiUtil.checkNetworkOrToast(activity, StringResolver.resolve(StringResolver.Key.network_not_connected), null)) {
            Logger.d("TopFriendListActivity", "net work inavailable return");
            return;
        }
        friendFooter = FriendRankViews.Factory.createFooter(activity);
        friendListView.addFooterView(this.friendFooter);

        friendFooter.findViewById(10000034).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                updateFriendFooter(true, true);
                v.postDelayed(new Runnable() {
                    public void run() {
                        loadMoreFriends();
                    }
                }, 500L);
            }
        });

        updateFriendFooter(false, false);
    }

    /**
     * Same setup as initFriendFooter, but the click is capped at 100 invites: at inviteCount 100
     * or more it only shows a bottom toast.
     */
    private void initGlobalFooter() {
        if (!ApiUtil.checkNetworkOrToast(activity, StringResolver.resolve(StringResolver.Key.network_not_connected), null)) {
            Logger.d("TopFriendListActivity", "net work inavailable return");
            return;
        }

        globalFooter = GlobalRankViews.Factory.createFooter(activity);
        globalListView.addFooterView(this.globalFooter);

        globalFooter.findViewById(20000034).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // only the top 100 are shown
                if (inviteCount >= 100) {
                    ClipboardUtils.showToast(activity, "前100名是你前进的动力，后面的不给你看咯～", Toast.LENGTH_LONG, Gravity.BOTTOM);
                } else {
                    updateGlobalFooter(true, true);

                    v.postDelayed(new Runnable() {
                        public void run() {
                            loadMoreGlobal();
                        }
                    }, 500L);
                }
            }
        });


        updateGlobalFooter(false, false);
    }

    /**
     * Does nothing without a footer, list or loaded rows (friendCount <= 0). Otherwise it follows
     * the same three cases as updateGlobalFooter.
     */
    void updateFriendFooter(boolean appending, boolean loading) {
        if (friendFooter == null || friendCount <= 0 || friendListView == null) {
            return;
        }
        if (friendListEnd && friendFooterHandler != null) {
            friendFooterHandler.sendEmptyMessage(1);
        } else if (appending) {
            friendFooter.setVisibility(View.VISIBLE);
            View loading_view = friendFooter.findViewById(10000030);
            View button = friendFooter.findViewById(10000033);
            loading_view.setVisibility(loading ? View.VISIBLE : View.GONE);
            button.setVisibility(loading ? View.GONE : View.VISIBLE);
        } else {
            friendFooter.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the footer spinner before starting the append load, and does nothing while a friend
     * load is already running.
     */
    private void loadMoreFriends() {
        if (!friendLoading) {
            updateFriendFooter(true, true);
            loadFriends(true);
        }
    }

    /**
     * Guarded by the end flag here; overlapping loads are blocked in loadGlobal by globalLoading.
     */
    private void loadMoreGlobal() {
        if (!globalListEnd) {
            updateGlobalFooter(true, true);
            loadGlobal(true);
        }
    }

    /**
     * Called only from friendFooterHandler; the null checks cover an offline start, where no
     * footer was built.
     */
    private void removeFriendFooter() {
        if (friendFooter != null && friendListView != null)
            friendListView.removeFooterView(friendFooter);
    }

    private void removeGlobalFooter() {
        if (globalFooter != null && globalListView != null)
            globalListView.removeFooterView(globalFooter);
    }

    /**
     * Splits countdownText on 天, 小时 and 分钟. For example, "3天12小时30分钟" gives ["3","12小时30分钟"], then
     * ["12","30分钟"], then ["30"], so 3, 12 and 30 are shown in orange in the reset notice. An
     * empty string leaves the text as it was.
     */
    private void updateFriendCountdown() {
        TextView countdownTextView = friendBottomView.findViewById(10000075);
        if (!countdownText.equals("")) {
            String[] dayParts = countdownText.split("天");
            String[] hourParts = dayParts[1].split("小时");
            String[] minuteParts = hourParts[1].split("分钟");
            String text = String.format("好友排行数据将在 <font color=\"#ff7e00\">%s</font>天<font color=\"#ff7e00\">%s</font>小时<font color=\"#ff7e00\">%s</font>分钟 后重置", dayParts[0], hourParts[0], minuteParts[0]);
            countdownTextView.setText(Html.fromHtml(text));
        }
    }

    /**
     * A state of "0" always wins. Otherwise a non-empty myRank is parsed and shown as "No.<rank>",
     * followed by a tier phrase: 1–3, 4–10, 11–20, 21–50, 51–100, and above 100 reuses the
     * not-ranked phrase. For example, "15" gives "No.15" plus the ≤20 phrase. append runs after
     * setText so the phrase follows the HTML text.
     */
    private void updateMyRank() {
        TextView rankTextView = globalBottomView.findViewById(20000062);
        if (myRankState.equals("0")) {
            rankTextView.setText("您尚未上榜，继续努力吧～");
        } else if (!myRank.equals("")) {
            int r = Integer.parseInt(myRank);
            String text = String.format("您的排名：<font color=\"#ff7e00\">%s</font>", "No." + myRank);
            rankTextView.setText(Html.fromHtml(text));
            String rt = "";
            if (r <= 3) {
                rt = " 狂拽酷炫吊炸天！";
            } else if (r <= 10) {
                rt = " 你这么厉害，你爸妈知道吗？！";
            } else if (r <= 20) {
                rt = " 距离绝世高手，只差一步啦～";
            } else if (r <= 50) {
                rt = " 小有成就，不能松懈哦～";
            } else if (r <= 100) {
                rt = " 还不错，向前冲吧！";
            } else {
                rt = " 您尚未上榜，继续努力吧～";
            }

            rankTextView.append(rt);
        }
    }

    @Override
    protected void onStopControl() {
    }

    protected void onHideControl() {
    }

    /**
     * Builds {"errno":0,"errmsg":"finish","invite_count":n}, with n taken from the global adapter,
     * or 0 if there is none. If building fails, the preset literal without invite_count is sent
     * instead. The activity must implement ActivityCallback, or the cast throws.
     */
    private void notifyResult() {
        String result = "{\"errno\":0, \"errmsg\":\"finish\"}";
        int invite_count = 0;

        try {
            if (globalAdapter != null)
                invite_count = globalAdapter.getInviteCount();

            JSONObject jsonData = new JSONObject();
            jsonData.put("errno", 0);
            jsonData.put("errmsg", "finish");
            jsonData.put("invite_count", invite_count);
            result = jsonData.toString();
        } catch (Throwable ex) {
            Logger.e("TopFriendListActivity", "notifyResult error!", ex);
            ex.printStackTrace();
        }
        ((ActivityCallback) this.activity).execCallback(result);
    }

    /**
     * Reports the result before the base back handling, the same as onCloseControl.
     */
    @Override
    public void onBackPressedControl() {
        notifyResult();
        super.onBackPressedControl();
    }

    /**
     * The window style is applied before the base create. initViews must come before refreshView,
     * which uses the loading views and bottom layouts that initViews looks up. readTitle must come
     * before setTitle.
     */
    @Override
    public void onCreateControl(Bundle savedInstance) {
        ApiUtil.setWindowStyle(activity.getWindow());
        super.onCreateControl(savedInstance);

        readTitle();
        initViews();
        setTitle(title);

        View rootView = FriendRankViews.Factory.createRootView(activity);
        bindInviteButton(rootView);
        setContentView(rootView);

        refreshView();
    }

    /**
     * Both adapters are cancelled before the shared callback they hold is released.
     */
    @Override
    public void onDestroyControl() {
        super.onDestroyControl();

        logCloseReceiver();

        if (friendAdapter != null)
            friendAdapter.cancel(true);
        if (globalAdapter != null)
            globalAdapter.cancel(true);

        adapterCallback.release();
    }

    /**
     * Counts are zeroed and adapters reset so the reloaded pages are numbered from 1. Bottom bars
     * are hidden, and refreshView then repeats the token and network check.
     */
    @Override
    public void onRestartControl() {
        super.onRestartControl();

        friendCount = 0;
        globalCount = 0;
        friendAdapter.reset(true);
        globalAdapter.reset(true);
        friendBottomLayout.setVisibility(View.GONE);
        globalBottomLayout.setVisibility(View.GONE);

        refreshView();
    }

    @Override
    public void onResumeControl() {
        super.onResumeControl();
    }
}
