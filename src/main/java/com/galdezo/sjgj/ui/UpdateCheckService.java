/*
 * Runs in the background to check for a newer app version. On creation it registers as a listener
 * on the shared NetworkAPI and requests the latest version record. Responses to all requests reach
 * this listener, so each callback acts only on the VERSION type. A higher server version code
 * sends a broadcast inside the app; an up-to-date app stops the service. A failed request is
 * retried every minute until one succeeds or the service is destroyed.
 */
package com.galdezo.sjgj.ui;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.galdezo.sjgj.config.Constants;
import com.galdezo.sjgj.model.response.VersionResponse;
import com.galdezo.sjgj.net.NetworkAPI;
import com.galdezo.sjgj.net.NetworkConnectListener;
import com.galdezo.sjgj.util.AppUtil;
import com.galdezo.sjgj.util.Logger;
import com.galdezo.sjgj.util.StaticEntity;

/**
 * 检查版本更新
 */
public class UpdateCheckService extends Service implements NetworkConnectListener {

	/**
	 * Created with the service, so the delayed retry runs on the thread the service was created
	 * on.
	 */
	private final Handler handler = new Handler();
	private final Runnable retry = new Runnable() {
		@Override
		public void run() {
			NetworkAPI.getNetworkAPI(UpdateCheckService.this).doGetVersion(null);
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		NetworkAPI.getNetworkAPI(this).addListener(this);
		NetworkAPI.getNetworkAPI(this).doGetVersion(null);
	}

	@Override
	public void onRequestSucceed(Object data, String requestType, int requestMark) {
		if (StaticEntity.FunctionIDs.VERSION.equals(requestType)) {
			VersionResponse response = (VersionResponse) data;
			// Integer.valueOf throws NumberFormatException if the server's code is not numeric.
			int version = Integer.valueOf(response.getVersionCode());
			int curVerion = AppUtil.getVersionCode(this);
			boolean isForce = response.isForce();
			String updateUrl = response.getAppPath();
			Logger.d("UpdateCheckService", "isForce:" + isForce);
			Logger.d("UpdateCheckService", "updateUrl:" + updateUrl);
			// For example, with a server code of 12 and an installed code of 11, the broadcast
			// goes out.
			if (curVerion < version) {// 当前版本小于最新版本
				Intent intent = new Intent(Constants.UPDATE_INTENT_FILTER);
				// setPackage limits delivery of the broadcast to receivers in this app.
				intent.setPackage(getPackageName());
				intent.putExtra(Constants.KEY_IS_FORCE, isForce);
				intent.putExtra(Constants.KEY_URL, updateUrl);
				sendBroadcast(intent);
			} else {
				// The service stops itself only in the up-to-date branch.
				stopSelf();
			}
		}
	}

	@Override
	public void onRequestFailure(int error, String errorMsg, String requestType, int requestMark) {
		// 服务端接口访问错误，一分钟后重新发起请求；其他界面的请求失败与此无关
		if (StaticEntity.FunctionIDs.VERSION.equals(requestType)) {
			// 60 * 1000 ms is one minute. Each failure schedules one retry, and that retry can
			// fail and schedule another.
			handler.postDelayed(retry, 60 * 1000);
		}
	}

	@Override
	public void onDestroy() {
		// Removing the pending retry before the listener keeps a queued request from firing after
		// the service is gone.
		handler.removeCallbacks(retry);
		NetworkAPI.getNetworkAPI(this).removeListener(this);
		super.onDestroy();
	}
}
