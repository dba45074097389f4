/*
 * Runs the driver's home screen. It hosts a three-page pager, an order-settings panel, a new-order
 * panel and a listening overlay. Socket and message-manager events arrive through messageHandler
 * and are dispatched by type to handlers that add list entries, show dialogs or speak. Going on or
 * off duty is an HTTP request, and its success toggles the static isListening flag, which decides
 * whether a new order pops up or is queued as a list message. onResume reacquires an optional wake
 * lock, checks login, version and config, and keeps the socket alive; onDestroy unregisters the
 * shared handler and location listener.
 */
package com.elsara.driver.module.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.model.LatLng;
import com.cynemex.base.BaseActivity;
import com.cynemex.base.EventListener;
import com.cynemex.base.http.ApiResponse;
import com.cynemex.base.http.HttpMethod;
import com.cynemex.base.http.RequestCallback;
import com.cynemex.base.http.RequestParams.RequestParamsBuilder;
import com.cynemex.base.speech.SpeechUtil;
import com.cynemex.base.upgrade.UpgradeManager;
import com.cynemex.base.util.AlertDialogUtils;
import com.cynemex.base.util.AppExitHelper;
import com.cynemex.base.util.AppInfoUtils;
import com.cynemex.base.util.LoginManager;
import com.cynemex.base.util.Logger;
import com.cynemex.base.util.PhoneUtils;
import com.cynemex.base.util.ResponseUtils;
import com.elsara.driver.R;
import com.elsara.driver.jpush.JPushMsgParser;
import com.elsara.driver.jpush.MyReceiver;
import com.elsara.driver.module.message.MessageFrg;
import com.elsara.driver.module.myincome.MyIncomeFrg;
import com.elsara.driver.module.order.OrderInfoFragment;
import com.elsara.driver.module.order.OrderSettingsFragment;
import com.elsara.driver.navigation.BitmapSource;
import com.elsara.driver.navigation.DialogHelper;
import com.elsara.driver.navigation.DriverPrefs;
import com.elsara.driver.navigation.PushManager;
import com.elsara.driver.view.MyIndicatorLine;
import com.elsara.taxicommon.AppConfig;
import com.elsara.taxicommon.data.bean.CommonReqBean;
import com.elsara.taxicommon.data.bean.HomeMsgBean;
import com.elsara.taxicommon.data.bean.JPushMsgBean;
import com.elsara.taxicommon.data.bean.MsgBaseBean;
import com.elsara.taxicommon.data.bean.OrderBean;
import com.elsara.taxicommon.data.bean.OrderStatusBean;
import com.elsara.taxicommon.data.entity.ForceDutyInfo;
import com.elsara.taxicommon.data.entity.HomeMsgInfo;
import com.elsara.taxicommon.data.entity.OrderInfo;
import com.elsara.taxicommon.data.entity.SysMsgInfo;
import com.elsara.taxicommon.util.DriverLocationManager;
import com.elsara.taxicommon.util.SoundServiceManager;
import com.elsara.taxicommon.helper.config.ConfigManager;
import com.elsara.taxicommon.helper.config.ConfigUpdater;
import com.elsara.taxicommon.module.lost.LostInfoFragment;
import com.elsara.taxicommon.module.order.OrderDetailAty;
import com.elsara.taxicommon.service.SocketManager;
import com.elsara.taxicommon.view.CommonAty;

import java.util.HashMap;
import java.util.List;

/**
 * Implements EventListener so dialog buttons call back into onEvent, and BitmapSource so a
 * snapshot of layMain can be requested.
 */
public class HomeAty extends BaseActivity implements EventListener, BitmapSource {
	//首页的模块
	@Bind(R.id.tb_home_indicator_my)
	TextView mTbHomeIndicatorMy;
	@Bind(R.id.tb_home_indicator_home)
	TextView mTbHomeIndicatorHome;
	@Bind(R.id.tb_home_indicator_more)
	TextView mTbHomeIndicatorMore;
	@Bind(R.id.home_viewpager)
	ViewPager mHomeViewpager;
	@Bind(R.id.my_indicator_line)
	MyIndicatorLine mMyIndicatorLine;

	HomePagerAdapter pagerAdapter;
	/**
	 * Created on the first showOrderSettings call, or adopted in onAttachFragment when the
	 * fragment manager re-attaches a saved instance.
	 */
	OrderSettingsFragment orderSettingsFrg;
	OrderInfoFragment orderInfoFrg;
	/**
	 * Set only in onAttachFragment; every method that forwards to it checks for null first,
	 * because messages can arrive before the pager has created the fragment.
	 */
	HomeFragment homeListener;
	@Bind(R.id.layMain)
	View layMain;
	/**
	 * True only between onResume and onPause; new-order popups and arrival reminders are shown
	 * only while it is true.
	 */
	boolean inForeground;
	/**
	 * Static, so its value outlives a single activity instance; it is changed by startListening,
	 * stopListening and onRestoreInstanceState.
	 */
	public static boolean isListening;
	public ListeningOverlayHolder listenOverlay;

	/**
	 * Holds the lock from the latest onResume, or null when the keep-screen-on preference is off,
	 * so releaseWakeLock can use null as nothing to release.
	 */
	PowerManager.WakeLock wakeLock;
	/**
	 * These two flags mirror panel visibility; onBackPressed and handleNewOrderMsg read them
	 * instead of asking the fragment manager.
	 */
	boolean orderSettingsShown;
	boolean orderInfoShown;

	public static void start(Activity context) {
		context.startActivity(new Intent(context, HomeAty.class));
	}
	/**
	 * 用于主页fragment的消息通知
	 */
	public Handler messageHandler = new Handler() {
		// A what of 40 reloads the whole list from HomeMsgManager, socket messages go to
		// dispatchMsg, and a what of 42 appends one HomeMsgInfo; other codes are ignored.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 40) {
				pushHomeMessages();
			} else if (msg.what == SocketManager.MSG_SOCKET) {
				dispatchMsg((MsgBaseBean) msg.obj);
			} else if (msg.what == 42) {
				addHomeMsg((HomeMsgInfo) msg.obj);
			}
		};
	};
	/**
	 * Replaces the fragment's list with the manager's current snapshot; if the fragment has not
	 * attached yet, nothing is shown until the next notification.
	 */
	private void pushHomeMessages(){
		if(homeListener!=null){
			List<HomeMsgInfo> list=HomeMsgManager.getInstance().getHomeMsgs();
			homeListener.setMessages(list);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_home);

		// Initialised before the listener is added below, so the first location callback reaches
		// an initialised manager.
		DriverLocationManager.getInstance().init(this);
		ButterKnife.bind(this);
		// Enabled up front so getBitmap has a cache to rebuild.
		layMain.setDrawingCacheEnabled(true);
		View layOverlay = this.findViewById(R.id.layOverlay);
		listenOverlay = new ListeningOverlayHolder(layOverlay);
		listenOverlay.setOnClickListeners(this);

		pagerAdapter = new HomePagerAdapter(getSupportFragmentManager());
		mHomeViewpager.setAdapter(pagerAdapter);
		// Page 1 is the default; indices 0, 1 and 2 match the three indicator tabs handled in
		// onClick.
		mHomeViewpager.setCurrentItem(1);
		mHomeViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// The indicator follows the drag continuously: position 0 with offset 0.5 places
				// it halfway between the first and second tabs.
				mMyIndicatorLine.setPosition(position, positionOffset);
			}

			@Override
			public void onPageSelected(int position) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		// 启动服务
		SoundServiceManager.getInstance().startAndBind(getApplicationContext());
		HomeMsgManager.getInstance().setLoading(false);
		//设置HomeMsgManager当前要通知的handler
		HomeMsgManager.getInstance().setHandler(messageHandler);
		//socket中处理HomeMsg的handler
		SocketManager.getInstance().addHandler(messageHandler);
		//定位的Listener
		DriverLocationManager.getInstance().addListener(locationListener);
		//检测意图
		handleIntent(getIntent());
		// 静默检查版本
		UpgradeManager.getInstance().setSuppressPrompt(true);
		HomeMsgManager.getInstance().setLoading(false);

		// Loads cached configuration now; ConfigUpdater in onResume fetches newer values.
		ConfigManager.getInstance().loadFromPrefs();
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (DriverPrefs.isScreenNoSleep(this)) {
			PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
			// SCREEN_BRIGHT_WAKE_LOCK keeps the screen bright, and ON_AFTER_RELEASE keeps it on
			// briefly after release in onPause.
			int flags = PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE;
			wakeLock = powerManager.newWakeLock(flags, "DPA");
			wakeLock.acquire();
		} else {
			// Cleared so a lock from an earlier resume is not released a second time.
			wakeLock = null;
		}

		inForeground = true;
		// Mirrors foreground state into the push receiver so it can tell whether this screen is
		// visible.
		MyReceiver.sHomeInForeground = true;

		// With a token, the server's order status is fetched and shown as a dialog; without one,
		// the login screen opens and grab-list loading stops.
		if (LoginManager.hasToken()) {
			queryOrderStatus();
		} else {
			LoginManager.startLoginActivity(this);
			//停止加载抢单的数据
			HomeMsgManager.getInstance().setLoading(false);
		}

		HomeMsgManager.getInstance().refresh(this);

		//保持Socket的通信
		SocketManager.getInstance().startKeepAlive();
		DriverLocationManager.getInstance().resumeLocation();

		checkVersion();
		//检查配置
		ConfigUpdater.getInstance().update(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Paired with the acquire in onResume so the lock is never held while the screen is not in
		// front.
		releaseWakeLock();

		inForeground = false;
		MyReceiver.sHomeInForeground = false;
	}

	private void releaseWakeLock() {
		// Exceptions from release, such as releasing a lock that is no longer held, are swallowed.
		try {
			if (wakeLock != null) {
				wakeLock.release();
			}
		} catch (Exception ignore) {
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Unregisters from the singletons so they stop calling into a destroyed activity.
		SocketManager.getInstance().removeHandler(messageHandler);
		SocketManager.getInstance().stopKeepAlive();
		HomeMsgManager.getInstance().clearHandler();
		// Drops any pending grab entry, since its result could no longer be matched to a list
		// item.
		HomeListGrabber.clearPendingMsg();
		DriverLocationManager.getInstance().removeListener(locationListener);
	}

	@Override
	@OnClick({R.id.tb_home_indicator_my, R.id.tb_home_indicator_home, R.id.tb_home_indicator_more})
	public void onClick(View v) {
		// Rapid repeat taps are ignored.
		if (isRepeatClick()) {
			return;
		}

		switch (v.getId()) {
		case R.id.tvSwitch:
			// When not listening, the switch only sends the on-duty request, and listening starts
			// in onRequestSuccess once the server accepts. When listening, it toggles pause and
			// resume, and resuming also reconnects the socket.
			if (!isListening) {
				this.turnOutVehicle();
			} else {
				if (listenOverlay.isPaused()) {
					SoundServiceManager.getInstance().play(R.raw.resume_listen);
					listenOverlay.resumeListening();
					// 恢复时重新连接Socket
					SocketManager.getInstance().connect(true);
				} else {
					SoundServiceManager.getInstance().play(R.raw.pause_listen);
					// Pausing keeps the socket connected; handleNewOrderMsg checks isPaused to
					// suppress popups instead.
					listenOverlay.pauseListening();
				}
			}
			break;
		case R.id.tvSettings:
			showOrderSettings();//设置页显示
			break;
		case R.id.tb_home_indicator_my:
			this.mHomeViewpager.setCurrentItem(0, true);
			break;
		case R.id.tb_home_indicator_home:
			this.mHomeViewpager.setCurrentItem(1, true);
			break;
		case R.id.tb_home_indicator_more:
			this.mHomeViewpager.setCurrentItem(2, true);
			break;

		case R.id.tvOffduty:
			// Only sends the off-duty request; stopListening runs after a successful response.
			this.turnInVehicle();
			break;
		}
	}

	/**
	 * 显示订单设置窗口
	 */
	private void showOrderSettings() {
		SoundServiceManager.getInstance().play(R.raw.listen_settings);
		// The first call creates the fragment and adds it into layConfig. Later calls show it
		// again and reload its settings so the latest saved values appear.
		if (orderSettingsFrg == null) {
			orderSettingsFrg = new OrderSettingsFragment();
			this.addFragment(R.id.layConfig, orderSettingsFrg, "OrderSettingsFrg");
		} else {
			this.showFragment(orderSettingsFrg);
			orderSettingsFrg.loadSettings();
		}
		orderSettingsShown = true;
	}

	/**
	 * 隐藏设置窗口
	 */
	public void hideOrderSettings() {
		if (orderSettingsFrg != null) {
			this.hideFragment(orderSettingsFrg);
		}
		orderSettingsShown = false;
	}

	public void showNewOrder(OrderInfo orderInfo, String subReport) {
		// The first order creates the panel with the order as its "PARAMS" argument; later orders
		// reuse the same fragment through setOrderInfo, so at most one order panel exists.
		if (orderInfoFrg == null) {
			orderInfoFrg = new OrderInfoFragment();
			Bundle args = new Bundle();
			args.putSerializable("PARAMS", orderInfo);
			orderInfoFrg.setArguments(args);
			this.addFragment(R.id.layNew, orderInfoFrg, "OrderInfoFrg");
		} else {
			orderInfoFrg.setOrderInfo(orderInfo);
			this.showFragment(orderInfoFrg);
		}

		orderInfoShown = true;

		// A non-empty subReport is spoken as is; otherwise the local report is spoken only for a
		// waiting order, as happens after fetchOrder passes an empty subReport.
		if (!TextUtils.isEmpty(subReport)) {
			SpeechUtil.speak(this, subReport);
		} else {
			if (orderInfo.isWaiting()) {
				SpeechUtil.speak(this, orderInfo.getLocalReport());
			}
		}
	}

	public void hideOrderInfo() {
		if (orderInfoFrg != null) {
			this.hideFragment(orderInfoFrg);
		}
		orderInfoShown = false;
	}

	@Override
	public void onBackPressed() {
		// Back is ignored while the order panel is visible and closes settings if they are open.
		// Otherwise the app exits, and location is stopped first only when not listening, so
		// uploads continue while taking orders.
		if (!orderInfoShown) {
			if (orderSettingsShown) {
				this.hideOrderSettings();
			} else {
				// 停止应用时，如果不是在听单状态，还需要停止定位服务
				if (!isListening) {
					DriverLocationManager.getInstance().stop();
				}

				AppExitHelper.exitApp(this);
			}
		}
	}

	private void checkVersion() {
		// Sends the platform, the driver flag and the app's version code to the upgrade check.
		UpgradeManager.getInstance().checkUpgrade(this, "http://www.driver-api.example:8080/api/common/version", new RequestParamsBuilder().add("platform", "android").add("isDriver", AppConfig.isDriver()).add("versionNo", AppInfoUtils.getVersionCode(this)).build());
	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);

		// Fragments the manager re-attaches after recreation are adopted and hidden at once, so
		// the fields point to the existing instances rather than new duplicates. A fragment
		// already held is not hidden again, and a HomeFragment always replaces homeListener.
		if (fragment instanceof OrderSettingsFragment) {
			if (orderSettingsFrg == null) {
				orderSettingsFrg = (OrderSettingsFragment) fragment;
				hideOrderSettings();
			}
		} else if (fragment instanceof OrderInfoFragment) {
			if (orderInfoFrg == null) {
				orderInfoFrg = (OrderInfoFragment) fragment;
				hideOrderInfo();
			}
		} else if (fragment instanceof HomeFragment) {
			homeListener = (HomeFragment) fragment;
		}
	}

	@Override
	public Bitmap getBitmap() {
		if (layMain == null) {
			return null;
		}
		// Turning the cache off and on discards the old cached bitmap, so getDrawingCache rebuilds
		// it from the current content.
		if (layMain.isDrawingCacheEnabled()) {
			layMain.setDrawingCacheEnabled(false);
		}
		layMain.setDrawingCacheEnabled(true);
		return layMain.getDrawingCache();
	}

	/**
	 * 正常上班
	 */
	private void turnOutVehicle() {
		// The "ONDUTY" tag routes the result in onRequestSuccess and onRequestError. The response
		// is typed as CommonReqBean so the error path can read getData for the forced sign-in
		// dialog.
		this.sendRequest("ONDUTY", "http://www.driver-api.example:8080/api/driver/turnoutVehicle", HttpMethod.POST, CommonReqBean.class, new HashMap<String, String>());
	}

	/**
	 * 强制签入
	 */
	private void forceTurnOutVehicle() {
		// Reached only from onEvent when the on-duty dialog sends "FORCEONDUTY".
		this.sendRequest("FORCEONDUTY", "http://www.driver-api.example:8080/api/driver/forceTurnoutVehicle", HttpMethod.POST, ApiResponse.class, new HashMap<String, String>());
	}

	/**
	 * 签出
	 */
	private void turnInVehicle() {
		this.sendRequest("OFFDUTY", "http://www.driver-api.example:8080/api/driver/forceTurninVehicle", HttpMethod.POST, ApiResponse.class, new HashMap<String, String>());
	}

	private void queryOrderStatus() {
		HashMap<String, String> args = new HashMap<>();
		this.sendRequestSilently("orderstatus", "http://www.driver-api.example:8080/api/driver/getStatuById", HttpMethod.POST, OrderStatusBean.class, args);
	}

	@Override
	public void onRequestSuccess(ApiResponse result, RequestCallback request) {
		super.onRequestSuccess(result, request);

		// Results are matched by the tag given when each request was sent.
		if ("NEWORDER".equals(result.getRequestTag())) {
			this.showNewOrder(((OrderBean) result).getData(), "");
		} else if ("HOMEMSG".equals(result.getRequestTag())) {
			HomeMsgBean msg = (HomeMsgBean) result;
			if (homeListener != null) {
				// Updates the summary with the last driving record and the current listening
				// state, then lets the manager merge the list using the receive-after-work
				// preference.
				homeListener.updateSummary(msg.getData().getLastDrivingRecord(), isListening);
			}

			boolean isReceivingOrder = DriverPrefs.isReceiveAfterWork(this);
			HomeMsgManager.getInstance().handleResponse(msg, isReceivingOrder);
		} else if ("ONDUTY".equals(result.getRequestTag())) {
			this.startListening();
		} else if ("OFFDUTY".equals(result.getRequestTag())) {
			this.stopListening();
		} else if ("FORCEONDUTY".equals(result.getRequestTag())) {
			this.startListening();
		} else if ("GRAB_ORDER_FROM_LIST".equals(result.getRequestTag())) {
			// 抢单成功
			HomeMsgInfo msg = HomeListGrabber.createGrabSuccessMsg(result);
			// Merges the success entry into the list before the tone and the spoken success
			// report.
			handleGrabResult(msg, request);

			// 播放声音
			SoundServiceManager.getInstance().play(R.raw.tone_notification);
			SpeechUtil.speak(this, ((OrderBean) result).getData().getSuccessReport(this));
		} else if ("orderstatus".equals(result.getRequestTag())) {
			OrderStatusBean orderStatus = (OrderStatusBean) result;
			DialogHelper.showStatusDialog(this, orderStatus.getData());
		}
	}

	@Override
	public void onRequestError(ApiResponse result, RequestCallback request) {
		if ("ONDUTY".equals(result.getRequestTag())) {
			String msg = ResponseUtils.getErrorMessage(result.getMessage());
			// An on-duty error whose message contains the word for "forced" offers a forced
			// sign-in. The dialog is shown and loading hidden, and the early return skips the
			// default error handling in super; all other errors fall through to super.
			if (msg.contains("强制")) {
				this.showForceDuty(msg, ((CommonReqBean) result).getData());
				this.hideLoadingIfRequired(request);
				return;
			}
		} else if ("GRAB_ORDER_FROM_LIST".equals(result.getRequestTag())) {
			// 抢单失败
			HomeMsgInfo msg = HomeListGrabber.createGrabFailMsg(result);
			// When createGrabFailMsg returns null, no list entry or sound is produced and only
			// super handles the error.
			if (msg != null) {
				handleGrabResult(msg, request);

				// 播放声音
				SoundServiceManager.getInstance().play(R.raw.tone_failure);
				SpeechUtil.speak(this, "抢单失败，" + ResponseUtils.getErrorMessage(result.getMessage()));
			}
		}
		super.onRequestError(result, request);
	}

	private void showForceDuty(String msg, String dutyInfo) {
		try {
			// If the duty info cannot be parsed or yields null, the exception path falls back to a
			// plain toast with the message.
			ForceDutyInfo info = JSON.parseObject(dutyInfo, ForceDutyInfo.class);
			info.setMessage(msg);
			DialogHelper.showOnDutyDialog(this, this, info);
		} catch (Exception e) {
			this.showToast(msg);
		}
	}

	@Override
	public void onEvent(String event, Object data) {
		// Any dialog event dismisses the current dialog first; "FORCEONDUTY" resends a forced
		// sign-in and "CONTACT" dials the service phone.
		AlertDialogUtils.dismissDialog();
		if ("FORCEONDUTY".equals(event)) {
			this.forceTurnOutVehicle();
		} else if ("CONTACT".equals(event)) {
			PhoneUtils.call(this, AppConfig.getServicePhone());
		}
	}

	private void handleGrabResult(HomeMsgInfo msg, RequestCallback request) {
		// The pending entry stands for a grab in progress. With pending order "A", a result whose
		// request order id is "A" replaces that entry in place and clears the pending state, while
		// a result for "B" is appended and "A" stays pending.
		HomeMsgInfo pendingMsg = HomeListGrabber.getPendingMsg();
		if (pendingMsg == null) {
			addHomeMsg(msg);
		} else {
			String paramsStr = HomeListGrabber.getRequestParams(request);
			if (!pendingMsg.getOrderId().equals(paramsStr)) {
				addHomeMsg(msg);
			} else {
				replaceHomeMsg(pendingMsg, msg);
				HomeListGrabber.clearPendingMsg();
			}
		}
	}

	public void addHomeMsg(HomeMsgInfo message) {
		if (message != null && homeListener != null) {
			homeListener.addMessage(message);
		}
	}

	public void replaceHomeMsg(HomeMsgInfo oldMsg, HomeMsgInfo newMsg) {
		if (homeListener != null) {
			homeListener.replaceMessage(oldMsg, newMsg);
		}
	}

	private void stopListening() {
		SoundServiceManager.getInstance().play(R.raw.stop_listen);

		// Stopping is local only, with no server call; the caller has already confirmed off-duty
		// or been forced off.
		isListening = false;
		listenOverlay.stop();
	}

	private void startListening() {
		SoundServiceManager.getInstance().play(R.raw.start_listen);

		isListening = true;
		listenOverlay.start();
		// Each listening session starts with fresh order statistics and summary, then connects the
		// socket to receive orders.
		DriverPrefs.resetOrderStats();
		if (homeListener != null) {
			homeListener.resetSummary();
		}

		// 启动消息监听
		SocketManager.getInstance().connect(true);
	}

	private void dispatchMsg(MsgBaseBean result) {
		String msgType = result.getType();
		// Messages with an empty type, or a type not listed below, are ignored.
		if (TextUtils.isEmpty(msgType)) {
			return;
		}

		switch (msgType) {
		case "1":
			handleNewOrderMsg(result);
			break;
		case "10":
			handleArriveMsg(result);
			break;
		case "8":
			handleBeginSoon(result);
			break;
		case "2":
			handleCancelOrder(result);
			break;
		case "12":
			handleCloseOrder(result);
			break;
		case "5":
			handlePayMsg(result);
			break;
		case "6":
			handleLostMsg(result);
			break;
		case "7":
			handleSysMsg(result);
			break;
		case "9":
			handleForceOffDuty(result);
			break;
		}
	}

	private void handleNewOrderMsg(MsgBaseBean result) {
		// While listening, an order pops up only if the screen is visible, no order panel is
		// showing, the overlay is not paused and the preference for its kind (immediate or not) is
		// on; otherwise it is dropped. When not listening, it is queued as a list entry only if
		// receive-after-work is on and markOrderPending accepts it.
		if (isListening) {
			if (inForeground && !orderInfoShown) {
				if (listenOverlay != null && listenOverlay.isPaused()) {
					Logger.error("HomeAty --- 当前暂停听单，不弹出新订单");
				} else if (DriverPrefs.isOrderModeOn(this, result.orderInfo.isImme())) {
					showNewOrder(result.orderInfo, result.getStrReport());
				}
			}
		} else {
			// 停单时也可以收单
			if (DriverPrefs.isReceiveAfterWork(this) && HomeMsgManager.getInstance().markOrderPending(result.orderInfo)) {
				addHomeMsg(HomeMsgManager.createOrderMsg(result.orderInfo));
			}
		}
	}

	private void handleForceOffDuty(MsgBaseBean result) {
		// 被系统强制签出
		this.stopListening();
		DialogHelper.showOffDutyDialog(this, this, result.dutyInfo);
	}

	private void handleCancelOrder(MsgBaseBean result) {
		try {
			// The cancel payload is JSON in the data field; parse failures or missing fields are
			// logged and the message is dropped.
			JSONObject obj = JSON.parseObject(result.getData());
			String orderId = obj.getString("orderId");
			String cancelMsg = obj.getString("cancelMsg");
			PushManager.getInstance().notifyOrderStatus(orderId, cancelMsg);
		} catch (Exception e) {
			Logger.error("HomeAty --- dwCancelOrder()出现异常！");
		}
	}

	private void handleCloseOrder(MsgBaseBean result) {
		try {
			// A null closedInfo or any exception from the push manager is caught and only logged.
			String orderId = result.closedInfo.getOrderId();
			String phone = result.closedInfo.getCompanyPhone();
			PushManager.getInstance().notifyOrderAction(orderId, phone);
		} catch (Exception e) {
			Logger.error("HomeAty --- dwCloseOrder()出现异常！");
		}
	}

	private void handlePayMsg(MsgBaseBean result) {
		HomeMsgInfo msg = new HomeMsgInfo();
		// Both the list entry and the payment info carry the same creation time.
		msg.setType(3);
		msg.setData(result.getData());
		msg.payMsgInfo = result.payInfo;
		msg.createTime = System.currentTimeMillis();
		msg.payMsgInfo.setCreatedOn(msg.createTime);
		addHomeMsg(msg);

		// Income is accumulated only while listening, and the running total returned by
		// DriverPrefs is shown; speech is skipped while an order panel is visible.
		if (isListening) {
			if (!orderInfoShown) {
				SpeechUtil.speak(this, result.getReport());
			}
			String income = DriverPrefs.addOrderIncome(result.payInfo.getMoney().doubleValue());
			if (homeListener != null) {
				homeListener.setIncome(income);
			}
		}
	}

	private void handleLostMsg(MsgBaseBean result) {
		HomeMsgInfo msg = new HomeMsgInfo();
		// A lost-item entry, stamped with one time on both the entry and its lostInfo.
		msg.setType(4);
		msg.setData(result.getData());
		msg.lostInfo = result.lostInfo;
		msg.createTime = System.currentTimeMillis();
		msg.lostInfo.setCreatedOn(msg.createTime);
		addHomeMsg(msg);
	}

	private void handleSysMsg(MsgBaseBean result) {
		HomeMsgInfo msg = new HomeMsgInfo();
		// A system entry built from the message text and url, with one shared creation time.
		msg.setType(5);
		msg.setData(result.getData());
		long createTime = System.currentTimeMillis();
		SysMsgInfo sysMsg = new SysMsgInfo();
		sysMsg.setMessage(result.message);
		sysMsg.setUrl(result.url);
		sysMsg.setCreatedOn(createTime);
		msg.sysMsgInfo = sysMsg;
		msg.createTime = createTime;
		addHomeMsg(msg);
	}

	private void handleBeginSoon(MsgBaseBean result) {
		HomeMsgInfo msg = new HomeMsgInfo();
		// Plays the begin-soon tone after adding the entry, whether or not the driver is
		// listening.
		msg.setType(2);
		msg.setData(result.getData());
		msg.orderInfo = result.orderInfo;
		msg.createTime = System.currentTimeMillis();
		addHomeMsg(msg);

		// 播放声音
		SoundServiceManager.getInstance().play(R.raw.begin_soon);
	}

	public void showTip(String count) {
		if (homeListener != null) {
			homeListener.setOrderCount(count);
		}
	}

	private void handleArriveMsg(MsgBaseBean result) {
		// Only shown in the foreground; if reading the destination throws, a generic word for
		// destination is spoken instead.
		if (inForeground) {
			DialogHelper.showRemindDialog(this, result.orderInfo);

			String toAddr;
			try {
				toAddr = result.orderInfo.getDest().getAddress();
			} catch (Exception e) {
				toAddr = "目的地";
			}
			// 播放语音
			SpeechUtil.speak(this, "接近预约时间，现在前往" + toAddr);
		}
	}

	private void uploadPosition(LatLng latLng) {
		// Skips null positions and logged-out drivers; the callback turns off both the loading
		// indicator and auto-cancel for these background uploads.
		if (latLng == null || !LoginManager.hasToken()) {
			return;
		}
		HashMap<String, String> params = new HashMap<>();
		params.put("lng", String.valueOf(latLng.longitude));
		params.put("lat", String.valueOf(latLng.latitude));

		RequestCallback callback = new RequestCallback().setShowLoading(false).setAutoCancel(false);
		this.sendRequest("UPDATEPOSITION", "http://www.driver-api.example:8080/api/common/updatePosition", HttpMethod.POST, ApiResponse.class, params, callback);
	}

	/**
	 * Registered in onCreate and removed in onDestroy.
	 */
	DriverLocationManager.LocationCallback locationListener = new DriverLocationManager.LocationCallback() {
		@Override
		public void onLocationChanged(LatLng latLng) {
			uploadPosition(latLng);
		}
	};

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleIntent(intent);
	}

	private void handleIntent(Intent intent) {
		// Nothing happens when logged out, when there are no extras, or when the parsed task is
		// missing or empty. Task "1" fetches the order for the new-order panel; "5", "8", "2" and
		// "12" open the order details; "7" opens messages; "6" opens a lost item only for a
		// non-zero id; and "13" opens income; other tasks are ignored.
		if (LoginManager.isTokenEmpty()) {
			return;
		}

		Bundle extras = intent.getExtras();
		if (extras == null) {
			return;
		}

		JPushMsgBean msg = JPushMsgParser.parseMessage(extras);
		if (msg == null) {
			return;
		}

		String task = msg.getTask();
		if (TextUtils.isEmpty(task)) {
			return;
		}
		if ("1".equals(task)) {

			String orderId = msg.getOrderId();
			fetchOrder(orderId);
		} else if ("5".equals(task) || "8".equals(task) || "2".equals(task) || "12".equals(task)) {

			String orderId = msg.getOrderId();
			if (!TextUtils.isEmpty(orderId)) {
				OrderDetailAty.startByConfig(this, orderId);
			}
		} else if ("7".equals(task)) {
			CommonAty.start(this, MessageFrg.class);
		} else if ("6".equals(task)) {
			int id = msg.getIntLostArticleId();
			if (id != 0) {
				CommonAty.startWithArgs(this, LostInfoFragment.class, LostInfoFragment.newInstance(id));
			}
		} else if ("13".equals(task)) {
			CommonAty.start(this, MyIncomeFrg.class);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (outState != null) {
			// Saves the listening flag and the overlay's start time so a recreated activity can
			// resume the timer from the original start.
			outState.putBoolean("isRunning", isListening);
			if (listenOverlay != null) {
				outState.putLong("startTime", listenOverlay.startMillis);
			}
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			// Restores listening and resumes the overlay at the saved start, or 0 if none was
			// saved, then refreshes the home header.
			isListening = savedInstanceState.getBoolean("isRunning", false);
			if (isListening) {
				if (listenOverlay != null) {
					long startTime = savedInstanceState.getLong("startTime", 0);
					listenOverlay.resumeAt(startTime);
				}
				if (homeListener != null) {
					homeListener.refreshHeader();
				}
			}
		}
	}

	public void fetchOrder(String orderId) {
		// An empty id sends nothing; a successful reply, tagged "NEWORDER", opens the order panel
		// with an empty subReport.
		if (!TextUtils.isEmpty(orderId)) {
			HashMap<String, String> args = new HashMap<>();
			args.put("orderId", orderId);
			this.sendRequest("NEWORDER", "http://www.driver-api.example:8080/api/order/orderDetail", HttpMethod.POST, OrderBean.class, args);
		}
	}
}
