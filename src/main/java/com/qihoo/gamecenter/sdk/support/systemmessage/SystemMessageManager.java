/*
 * Polls a server for recent system messages while the host app's own activity is in the
 * foreground, shows queued messages one at a time in a popup, broadcasts notices when service,
 * benefit, wallet or gift versions change, and reports read message ids back. A process-wide
 * singleton drives everything through one Handler: what 1 runs a query and what 2 shows the next
 * popup, and each query re-arms itself after a random interval while querying is started. A
 * background thread broadcasts foreground or background state every second, and a receiver for
 * those broadcasts starts or stops querying. Read ids that fail to upload are kept in a per-user
 * preference string and retried after every query.
 */
package com.qihoo.gamecenter.sdk.support.systemmessage;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.SdkLifecycle;
import com.qihoo.gamecenter.sdk.common.user.UserSession;
import com.qihoo.gamecenter.sdk.common.utils.DeviceUtils;
import com.qihoo.gamecenter.sdk.common.utils.NetUtils;
import com.qihoo.gamecenter.sdk.common.utils.PrefUtils;
import com.qihoo.gamecenter.sdk.support.config.SdkConfig;
import com.qihoo.gamecenter.sdk.support.goldstore.earngold.EarnGoldManager;
import com.qihoo.gamecenter.sdk.support.runtime.RuntimeState;
import com.qihoo.gamecenter.sdk.support.systemmessage.request.BaseRequest;
import com.qihoo.gamecenter.sdk.support.systemmessage.request.QueryRecentMessageRequest;
import com.qihoo.gamecenter.sdk.support.systemmessage.request.ReportReadMessageRequest;
import com.qihoo.gamecenter.sdk.support.systemmessage.ui.MessagePopupWindow;
import com.qihoo.gamecenter.sdk.support.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class SystemMessageManager {

	private static final String MODULE_NAME = "SystemMessageMgr";

	/**
	 * Static, so it is shared across instances; it is set when a query reports a new service
	 * message and cleared only through setNewServiceMessage.
	 */
	private static boolean newServiceMessage = false;
	/**
	 * Cached on the first getPreferences call and reused for every later key.
	 */
	private static SharedPreferences prefs = null;
	private static SystemMessageManager instance = null;

	private TopTaskPoller pollThread;
	private SdkLifecycle.DestroyListener sdkDestroyListener;

	/**
	 * Queue of messages waiting for a popup; pollMessage takes them from index 0, so they are
	 * shown in insertion order.
	 */
	private List cachedMessages = new ArrayList();
	private boolean messagesPending = false;

	/**
	 * Built with no Looper argument, so it runs on the looper of the thread that first calls
	 * getInstance; every query and popup step happens there.
	 */
	private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
        	if(1 == msg.what){
        		querySystemMessage(appContext);
        	}else if(2 == msg.what){
        		popupMessageWindow(appContext);
        	}
        }
    };

    private MessagePopupWindow popupWindow = new MessagePopupWindow();
    /**
     * Closing a popup schedules the next one 3 s later; because postDelayed first drops any
     * pending what 2, rapid closes collapse into a single step.
     */
    private MessagePopupWindow.OnMessageClosedListener popupListener = new MessagePopupWindow.OnMessageClosedListener() {
		@Override
		public void onMessageClosed(SystemMessage message) {
			Message msg = new Message();
			msg.what = 2;
			postDelayed(msg, 3000);
		}};

	/**
	 * -1 means no query has completed yet, which makes startQuery post the first query with no
	 * delay.
	 */
	private long lastQueryTime = -1;
	/**
	 * In-memory mirror of the stored read ids; readedMsgIdsKey records which user's key it was
	 * loaded for, so a user switch forces a reload.
	 */
	private Set readedMsgIds = null;
	private String readedMsgIdsKey = null;
	/**
	 * Created lazily by initRandom on the first interval computation.
	 */
	private Random random = null;

	private BroadcastReceiver topTaskReceiver = null;
	private boolean listShowing = false;
	/**
	 * True from startQuery until stopQuery; the query callback re-arms the timer only while it is
	 * set.
	 */
	private boolean queryStarted = false;

	/**
	 * Non-null while a request is in flight, which blocks a second query; it is cleared at the
	 * very end of the result callback.
	 */
	private QueryRecentMessageRequest queryTask = null;

	private Context appContext;

	private SystemMessageManager(Context ctx){
		// Keeps the application context, so the singleton does not hold on to an activity.
		appContext = ctx.getApplicationContext();
		popupWindow.setOnMessageClosedListener(popupListener);
	}

	/**
	 * Synchronized so concurrent first calls create one instance; the context argument matters
	 * only on that first call.
	 */
	public static synchronized SystemMessageManager getInstance(Context context){
		if(instance == null){
			instance = new SystemMessageManager(context);
		}
		return instance;
	}

	/**
	 * Joins non-empty ids with a trailing comma, e.g. {"a", "", "b"} gives "a,b," or "b,a,"
	 * depending on set order; if every id is empty, nothing is sent.
	 */
	public void reportReadedMsgIds(Set ids){
		if(appContext == null || ids == null || ids.isEmpty()){
			return;
		}
		StringBuilder sb = new StringBuilder();
		Iterator it = ids.iterator();
		String tmp;
		while (it.hasNext()) {
			tmp = (String) it.next();
			if(!TextUtils.isEmpty(tmp)){
				sb.append(tmp);
				sb.append(",");
			}
		}
		if(sb.length() > 0){
			String idsStr = sb.toString();
			uploadReadedMsgIds(appContext, idsStr);
		}
	}

	private void uploadReadedMsgIds(final Context ctx, final String ids){
		// Success means non-null data with error code 0; on success the ids are dropped from the
		// local cache, otherwise they are merged into it so the next query retries them.
		new ReportReadMessageRequest(ctx, new BaseRequest.ResultListener<ReportReadMessageRequest.Result>(){
            @Override
            public void onResult(int resultId, String resultMsg, ReportReadMessageRequest.Result data) {
            	boolean ok = data != null && data.getErrorCode() == 0;
            	if(!ok){
            		cacheReadedMsgId(ids);
            	}else {
            		removeReadedMsgId(ids);
            	}
            }
        }).execute(new String[]{UserSession.getUserId(), ids});
	}

	private void postDelayed(Message msg, long delayMillis){
		// Removing pending messages of the same what first keeps at most one of each kind queued,
		// so a new schedule replaces the old one instead of adding to it.
		handler.removeMessages(msg.what);
		handler.sendMessageDelayed(msg, delayMillis);
	}

	private void handleMessages(List messages) {
		// Received messages are not processed here.
	}

	private void querySystemMessage(final Context ctx){
		// When offline or while a request is still pending, the else branch only schedules another
		// attempt after a random interval.
		if(NetUtils.isNetworkAvailable(ctx) && queryTask == null){
			queryTask = new QueryRecentMessageRequest(ctx, new BaseRequest.ResultListener<QueryRecentMessageRequest.Result>() {

				@Override
				public void onResult(int resultId, String resultMsg,
						QueryRecentMessageRequest.Result data) {
					LogUtils.debug(MODULE_NAME, "query recent msg resutl entry!");

					// Recorded even when data is null, so a failed query still counts toward the
					// next interval.
					lastQueryTime = System.currentTimeMillis();
					if(data != null){
						List messages = data.getMessages();
						if(messages != null && messages.size() > 0){
							// The popup step is posted with no delay, and the broadcast carries
							// this package name so receivers can tell which app it came from.
							messagesPending = true;
							handleMessages(messages);
							Message msg2 = new Message();
							msg2.what = 2;
							postDelayed(msg2, 0);

							Intent intent2 = new Intent(
									"action_receive_new_system_message");
							intent2.putExtra("packagename", ctx.getPackageName());
							ctx.sendBroadcast(intent2);
							LogUtils.debug(MODULE_NAME, "new system message, send broadcast");
						}

						if(data.hasNewServiceMessage()){
							Intent intent3 = new Intent(
									"action_receive_new_service_message");
							intent3.putExtra("packagename", ctx.getPackageName());
							ctx.sendBroadcast(intent3);
							newServiceMessage = true;
							LogUtils.debug(MODULE_NAME, "new customer service, send broadcast");
						}

						// The benefit version uses one global key, while wallet and gift versions
						// are keyed per user id; comparison ignores case, so stored "V3" and new
						// "v3" send no broadcast.
						String newBenefitVersion = data.getBenefitVersion();
						if(!TextUtils.isEmpty(newBenefitVersion)){
							String oldBenefitVersion = PrefUtils.getString(ctx, "last_benefit_ver", "");
							if(!oldBenefitVersion.equalsIgnoreCase(newBenefitVersion)){
								Intent intent4 = new Intent(
										"action_receive_new_benefit_message");
								intent4.putExtra("packagename", ctx.getPackageName());
								ctx.sendBroadcast(intent4);
								LogUtils.debug(MODULE_NAME, "new benefit message, send broadcast");
							}
						}
						LogUtils.debug(MODULE_NAME, "save new benefit version: ",
								newBenefitVersion);
						// A missing version is stored as "", so the next non-empty version will
						// always differ and broadcast.
						PrefUtils.putString(ctx, "last_benefit_ver",
								newBenefitVersion == null ? "" : newBenefitVersion);

						String newWalletVersion = data.getWalletVersion();
						if(!TextUtils.isEmpty(newWalletVersion)){
							String oldWalletVersion = PrefUtils.getString(ctx,
									"last_wallet_ver" + UserSession.getUserId(), "");
							if(!oldWalletVersion.equalsIgnoreCase(newWalletVersion)){
								Intent intent2 = new Intent(
										"action_receive_new_paysale_message");
								intent2.putExtra("packagename", ctx.getPackageName());
								ctx.sendBroadcast(intent2);
								LogUtils.debug(MODULE_NAME, "new wallet message, send broadcast");
							}
						}
						LogUtils.debug(MODULE_NAME, "save new wallet version: ",
								newWalletVersion);
						PrefUtils.putString(ctx, "last_wallet_ver" + UserSession.getUserId(),
								newWalletVersion == null ? "" : newWalletVersion);

						String newGiftVersion = data.getGiftVersion();
						if(!TextUtils.isEmpty(newGiftVersion)){
							String oldGiftVersion = PrefUtils.getString(ctx, "last_gift_ver" + UserSession.getUserId(), "");
							if(!oldGiftVersion.equalsIgnoreCase(newGiftVersion)){
								Intent intent5 = new Intent(
										"action_receive_new_mygift_message");
								intent5.putExtra("packagename", ctx.getPackageName());
								ctx.sendBroadcast(intent5);
								LogUtils.debug(MODULE_NAME, "new gift message, send broadcast");
							}
						}
						LogUtils.debug(MODULE_NAME, "save new gift version: ", newGiftVersion);
						PrefUtils.putString(ctx, "last_gift_ver" + UserSession.getUserId(),
								newGiftVersion == null ? "" : newGiftVersion);
					}
					// The timer is re-armed here only when the queue is empty; otherwise the popup
					// chain drives the next query once the queue runs out (close, what 2, empty
					// queue, what 1).
					if(cachedMessages.isEmpty()){
						messagesPending = false;
						Message msg1 = new Message();
						msg1.what = 1;
						long interval = randomQueryInterval();
						LogUtils.debug(MODULE_NAME, "new query sysmsg interval = ", interval);
						// If stopQuery ran while the request was in flight, queryStarted is false
						// and no new query is scheduled.
						if(queryStarted){
							postDelayed(msg1, interval);
						}
					}

					LogUtils.debug(MODULE_NAME, "check readed msg id cache!");
					// Each completed query also retries the upload of read ids cached after
					// earlier failures.
					Set cachedIds = loadReadedMsgIds();
					if(cachedIds != null && !cachedIds.isEmpty()){
						reportReadedMsgIds(cachedIds);
					}

					// Cleared last so that a query triggered from within this callback's own posts
					// is not blocked by the finished task.
					queryTask = null;
				}
			});
			queryTask.execute(new String[]{UserSession.getUserId()});
		}else {
			// Unlike the callback path, this branch reschedules without checking queryStarted.
			LogUtils.debug(MODULE_NAME,
					"doQuerySystemMessage net work not available or already send a query");
			Message msg1 = new Message();
			msg1.what = 1;
			long interval = randomQueryInterval();
			LogUtils.debug(MODULE_NAME, "new query sysmsg interval = ", interval);
			postDelayed(msg1, interval);
		}
	}

	/**
	 * Splits the comma list, adds only non-empty ids not yet cached, and writes to preferences
	 * only when at least one was added.
	 */
	private void cacheReadedMsgId(String ids){
		LogUtils.debug(MODULE_NAME, "cacheReadedMsgId Entry! ids = ", ids);
		if(!TextUtils.isEmpty(ids)){
			String[] allIds = ids.split(",");
			if(allIds != null && allIds.length > 0){
				boolean changed = false;
				Set cachedIds = loadReadedMsgIds();
				for(String id : allIds){
					if(!TextUtils.isEmpty(id)){
						if(!cachedIds.contains(id)){
							cachedIds.add(id);
							changed = true;
						}
					}
				}
				if(changed){
					saveReadedMsgIds(cachedIds);
				}
			}
		}
	}

	/**
	 * Serializes with a trailing comma, e.g. {"7", "9"} gives "7,9," or "9,7,", replaces the
	 * in-memory set, and stores under the current user's key.
	 */
	private void saveReadedMsgIds(Set ids){
		if(ids == null){
			ids = new HashSet();
		}
		StringBuilder sb = new StringBuilder();
		Iterator it = ids.iterator();
		while (it.hasNext()) {
			String tmp = (String) it.next();
			sb.append(tmp);
			sb.append(",");
		}
		readedMsgIds = ids;
		saveString("readed_message_id_" + UserSession.getUserId(), sb.toString());
	}

	/**
	 * Shows the head of the queue; when the queue is empty it schedules a query for the rest of
	 * the random interval since the last query, e.g. interval 60000 ms and last query 45000 ms ago
	 * gives a 15000 ms delay, or no delay once the interval has passed.
	 */
	private void popupMessageWindow(Context ctx){
		LogUtils.debug(MODULE_NAME, "doPopupMessageWindow Entry!");

		SystemMessage message = pollMessage();
		if(message != null){
			popupWindow.show(ctx, message);
		}else {
			Message msg1 = new Message();
			msg1.what = 1;
			msg1.obj = ctx;
			long deltaT = System.currentTimeMillis() - lastQueryTime;
			long interval = randomQueryInterval();
			LogUtils.debug(MODULE_NAME, "pop msg wnd cost = ", deltaT, " config interval = ", interval);
			if(deltaT >= interval){
				postDelayed(msg1, 0);
			} else {
				long delay = interval - deltaT;
				LogUtils.debug(MODULE_NAME, "next query sysmsg interval = ", delay);
				postDelayed(msg1, delay);
			}
		}
	}

	/**
	 * Drops the reported ids from the cached set and persists it only if something was removed.
	 */
	private void removeReadedMsgId(String ids){
		LogUtils.debug(MODULE_NAME, "removeReadedMsgId entry! ids = ", ids);
		if(!TextUtils.isEmpty(ids)){
			String[] allIds = ids.split(",");
			if(allIds != null && allIds.length > 0){
				boolean changed = false;
				Set cachedIds = loadReadedMsgIds();
				for(String id : allIds){
					if(cachedIds.contains(id)){
						cachedIds.remove(id);
						changed = true;
					}
				}
				if(changed){
					saveReadedMsgIds(cachedIds);
				}
			}
		}
	}

	private SharedPreferences getPreferences(Context context){
		if (prefs == null) {
			// Mode 0 is Context.MODE_PRIVATE.
			prefs = context.getSharedPreferences("qihoo_sdk_sysmsg_pre", 0);
		}
		return prefs;
	}

	private void saveString(String key, String value) {
		SharedPreferences.Editor editor = getPreferences(appContext).edit();
		editor.putString(key, value);
		// commit writes synchronously on the calling thread, so the value is on disk before this
		// returns.
		editor.commit();
	}

	private String getStoredString(String key) {
		return getPreferences(appContext).getString(key, "");
	}

	/**
	 * Cancels both pending query and popup steps but not a request already in flight; clearing
	 * queryStarted keeps that request's callback from re-arming the timer.
	 */
	private void stopQuery(boolean clearCachedMessages){
		LogUtils.debug(MODULE_NAME, "doStopQuery Entry! clear = ", clearCachedMessages);

		handler.removeMessages(1);
		handler.removeMessages(2);
		if(clearCachedMessages){
			clearMessages();
		}
		queryStarted = false;
	}

	private void clearMessages(){
		cachedMessages.clear();
	}

	/**
	 * Removes and returns the oldest queued message, or null when the queue is empty.
	 */
	private SystemMessage pollMessage(){
		SystemMessage msg = null;
		if(!cachedMessages.isEmpty()){
			msg = (SystemMessage) cachedMessages.get(0);
			cachedMessages.remove(0);
		}
		return msg;
	}

	/**
	 * Returns the live cached set when it was loaded for the current user, so callers that mutate
	 * it change the cache directly; otherwise it rebuilds the set from the stored string, skipping
	 * empty pieces.
	 */
	private Set loadReadedMsgIds(){
		LogUtils.debug(MODULE_NAME, "loadCachedReadedMsgId Entry!");

		String key = "readed_message_id_" + UserSession.getUserId();
		if(readedMsgIds != null && key.equals(readedMsgIdsKey)){
			return readedMsgIds;
		}
		readedMsgIds = new HashSet();
		readedMsgIdsKey = key;
		String ids = getStoredString(key);
		LogUtils.debug(MODULE_NAME, "loadCachedReadedMsgId load from file ids = ", ids);
		if(!TextUtils.isEmpty(ids)){
			String[] splitIds = ids.split(",");
			if(splitIds != null && splitIds.length > 0){
				for(String s : splitIds){
					if(!TextUtils.isEmpty(s)){
						readedMsgIds.add(s);
					}
				}
			}
		}
		return readedMsgIds;
	}

	/**
	 * Picks a delay in [min, max) from the configured bounds in either order, e.g. min 30000 and
	 * max 90000 gives 30000 plus a value below 60000; equal bounds make deltaT 0, raised to 1 so
	 * the modulo is safe, and the result is exactly min.
	 */
	private long randomQueryInterval(){
		long minInterval = SdkConfig.getQueryIntervalMin(appContext);
		long maxInterval = SdkConfig.getQueryIntervalMax(appContext);
		initRandom();
		long deltaT = Math.abs(minInterval - maxInterval);
		deltaT = Math.max(1, deltaT);
		long random = Math.abs(this.random.nextLong());
		random = random % deltaT;
		return Math.min(minInterval, maxInterval) + random;
	}

	/**
	 * The seed comes from up to the last six characters of the device id parsed as an int; any
	 * failure, such as non-digits or a null id, leaves it 0, and it is mixed with the current time
	 * and this object's identity hash.
	 */
	private void initRandom(){
		if(random == null){
			int seed = 0;
			try{
				String imei = DeviceUtils.getDeviceId(appContext);
				int len = Math.min(imei.length(), 6);
				String subStr = imei.substring(imei.length() - len, imei.length());
				seed = Integer.parseInt(subStr);
			}catch (Exception e) {
				//do not care.
			}
			random =  new Random(System.currentTimeMillis() + System.identityHashCode(this) + seed);
		}
	}

	/**
	 * Showing the list stops querying and empties the queue; hiding it starts querying again.
	 */
	public void setListShowing(boolean showing){
		listShowing = showing;
		if(listShowing){
			stop();
		}else {
			startQuery();
		}
	}

	public boolean isNewServiceMessage(){
		return newServiceMessage;
	}

	/**
	 * Checks the current user's cached read ids, loading them from preferences on first use.
	 */
	public boolean isReaded(String id){
		return loadReadedMsgIds().contains(id);
	}

	public void setNewServiceMessage(boolean newMsg){
		newServiceMessage = newMsg;
	}

	/**
	 * Always makes sure the receiver and the poller thread are running, even when it then returns
	 * early because the list is showing, a query is already started, or system messages are
	 * disabled in config.
	 */
	public void startQuery(){
		LogUtils.debug(MODULE_NAME, "startQuerySysMsg Entry!");

		registerTopTaskReceiver();
		startTopPoller();

		if(listShowing){
			LogUtils.debug(MODULE_NAME, "startQuerySysMsg list showing return!");
			return;
		}

		if(queryStarted){
			LogUtils.debug(MODULE_NAME, "startQuerySysMsg already started return!");
			return;
		}

		if(!SdkConfig.isSystemMessageEnabled(appContext)){
			return;
		}

		long nextQueryInterval = 0;
		// Resumes the random interval from the last query, e.g. interval 60000 ms with the last
		// query 20000 ms ago posts the first query after 40000 ms.
		if(lastQueryTime != -1){
			long deltaT = System.currentTimeMillis() - lastQueryTime;
			long interval = randomQueryInterval();
			if(deltaT >= interval){
				nextQueryInterval = 0;
			}else{
				nextQueryInterval = interval - deltaT;
			}
		}

		// Clears any pending query or popup step without emptying the queue before posting the
		// fresh query.
		stopQuery(false);
		Message msg = new Message();
		msg.what = 1;
		postDelayed(msg, nextQueryInterval);
		queryStarted = true;
	}

	public void stop(){
		stopQuery(true);
	}

	/**
	 * Registers the foreground or background receiver and the destroy listener only once, while
	 * the field is null.
	 */
	public void registerTopTaskReceiver(){
		LogUtils.debug(MODULE_NAME, "regiterTaskOnTopReceiver entry!");
		if(topTaskReceiver == null){
			topTaskReceiver = new BroadcastReceiver(){
				public void onReceive(Context context, Intent intent) {
					if (intent != null) {
						String action = intent.getAction();
						if ("action_app_on_top".equals(action)) {
							// On foreground with querying stopped and no list showing, queued
							// messages are shown at once; otherwise querying restarts, which
							// repeats every second while startQuery declines to start.
							if(!queryStarted && !listShowing){
								if(!cachedMessages.isEmpty()){
									Message msg = new Message();
									msg.what = 2;
									postDelayed(msg, 0);
								}else{
									startQuery();
								}
							}
						} else if ("action_app_on_background".equals(action)) {
							// Going to the background pauses queries but keeps the queue, so the
							// messages can be shown on return.
							stopQuery(false);
							popupWindow.dismiss();
						}
					}
				}
			};
			// A failed registration is only logged; the receiver field stays set, so registration
			// is not retried.
			try{
				IntentFilter filter = new IntentFilter();
				filter.addAction("action_app_on_top");
				filter.addAction("action_app_on_background");
				appContext.registerReceiver(topTaskReceiver, filter);
			}catch (Throwable e) {
				e.printStackTrace();
			}

			if(sdkDestroyListener == null){
				// On SDK destroy, it stops the poller, cancels queries and empties the queue,
				// releases the gold manager, marks the user logged out, then unregisters the
				// receiver.
				sdkDestroyListener = new SdkLifecycle.DestroyListener() {
					@Override
					public void onSdkDestroy() {
						LogUtils.debug(MODULE_NAME, "=== SDK destory ===");
						sdkDestroyListener = null;
						RuntimeState.getInstance(appContext).setRunning(false);
						stopTopPoller();
						stopQuery(true);
						EarnGoldManager.release(appContext);
						UserSession.setLoggedIn(false);
						unregisterTopTaskReceiver();
					}
				};
				SdkLifecycle.getInstance().addDestroyListener(sdkDestroyListener);
			}
		}
	}

	/**
	 * Unregisters and clears the field, so a later registerTopTaskReceiver call builds a new
	 * receiver.
	 */
	public void unregisterTopTaskReceiver(){
		try{
			if (topTaskReceiver != null) {
				appContext.unregisterReceiver(topTaskReceiver);
				topTaskReceiver = null;
			}
		}catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * A new thread is created on first use or after stopTopPoller has cleared the field.
	 */
	private void startTopPoller(){
		if(pollThread == null){
			pollThread = new TopTaskPoller();
		}
		if(!pollThread.isAlive()){
			pollThread.start();
		}
	}

	private void stopTopPoller(){
		if(pollThread != null){
			try{
				pollThread.requestStop();
				pollThread = null;
			}catch (Exception e) {
				LogUtils.error(MODULE_NAME, e.toString());
			}
		}
	}

	/**
	 * Looks at the top task only; returns true when its top activity is in this app's package and
	 * is not the container activity or a class under either of the two excluded name prefixes.
	 */
	private boolean isAppOnTop(){
		if (appContext != null) {
			ActivityManager activityManager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
			if (activityManager != null) {
				List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
				if (runningTaskInfos != null && runningTaskInfos.size() > 0) {
					ActivityManager.RunningTaskInfo runningTaskInfo = runningTaskInfos.get(0);
					if (runningTaskInfo != null) {
						ComponentName currentTopActivity = runningTaskInfo.topActivity;
						String pkgName = currentTopActivity.getPackageName();
						String clsName = currentTopActivity.getClassName();
						LogUtils.debug(MODULE_NAME, "isOnTaskTop  pkgName = " + pkgName + " clsName = " + clsName);
	                    if (appContext.getPackageName().equals(pkgName) &&
	                    		!"com.qihoo.gamecenter.sdk.activity.ContainerActivity".equals(clsName) &&
	                    		!clsName.contains("com.qihoopp.qcoinpay.") &&
	                    		!clsName.contains("com.coolcloud.uac.android")) {
	                    	return true;
	                    }
					}
                }
			}
		}
		return false;
	}

	// Broadcasts once a second whether the app's own activity is on top.
	private class TopTaskPoller extends Thread{

		/**
		 * Volatile so that the polling loop sees a stop request made from another thread.
		 */
		private volatile boolean stopRequested = false;

		public void requestStop(){
			stopRequested = true;
		}

		@Override
		public void run() {
			// The loop ends within about one sleep period after requestStop.
			while (!stopRequested && appContext != null) {
				try{
					if(isAppOnTop()){
						Intent intent = new Intent("action_app_on_top");
						appContext.sendBroadcast(intent);
					}else {
						Intent intent = new Intent("action_app_on_background");
						appContext.sendBroadcast(intent);
					}
	            }catch (Throwable t){
	            	LogUtils.error(MODULE_NAME, t.getLocalizedMessage());
	            }
				try {
					// An interrupt is only logged and the loop keeps going; only the stop flag
					// ends it.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					LogUtils.error(MODULE_NAME, e.toString());
				}
			}
		}
	}
}
