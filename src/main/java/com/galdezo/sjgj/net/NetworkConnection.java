/*
 * Runs requests one at a time on a single background executor, turns each reply or exception into
 * a ResponseFilter, and posts it to a Handler that calls every registered listener. A head error
 * code of 0 means success. Any other code goes to onRequestFailure, including the codes 100, 101
 * and 102 built here for parse, connection or timeout, and other failures. Replies to login and
 * new-device login also update the static ticket that NetworkAPI reads.
 */
package com.galdezo.sjgj.net;

import android.os.Handler;
import android.os.Message;

import com.google.gson.JsonParseException;
import com.galdezo.sjgj.model.request.Request;
import com.galdezo.sjgj.model.response.BaseResponse;
import com.galdezo.sjgj.model.response.LoginOfNewDeviceResponse;
import com.galdezo.sjgj.model.response.LoginResponse;
import com.galdezo.sjgj.model.response.ResponseHead;
import com.galdezo.sjgj.util.StaticEntity;

import java.lang.ref.WeakReference;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NetworkConnection {

	/**
	 * Initialised through the synchronized lazy getter, so the list exists before any listener is
	 * added.
	 */
	private ArrayList<NetworkConnectListener> mListeners = getListeners();
	/**
	 * A single worker thread runs requests strictly in submission order, never in parallel.
	 */
	private final ExecutorService mThreadPool = Executors.newSingleThreadExecutor();
	/**
	 * Handler's no-argument constructor binds to the Looper of the creating thread, so the
	 * singleton must first be obtained on a Looper thread, and callbacks run there.
	 */
	private final CustomHandler mForgroundHandler = new CustomHandler(this);
	private static NetworkConnection mNetworkConnection;
	/**
	 * Static, so the ticket is shared process-wide and survives only as long as the process does.
	 */
	private static String mTicket;

	private static class CustomHandler extends Handler{
		WeakReference<NetworkConnection> weakConnection;
		public CustomHandler(NetworkConnection connection) {
			weakConnection = new WeakReference<NetworkConnection>(connection);
		}
		@Override
		public void handleMessage(Message msg) {
			// If the referenced connection was collected, the handler falls back to the current
			// singleton, creating one if needed.
			if(weakConnection.get() == null){
				weakConnection = new WeakReference<NetworkConnection>(NetworkConnection.getNetworkConnection());
			}
			NetworkConnection networkConnection = weakConnection.get();
			networkConnection.postResponse((ResponseFilter)msg.obj);
		}
	}

	private void postResponse(ResponseFilter responseFilter) {
		// Each listener gets exactly one callback per response, chosen by the head's error code.
		for(NetworkConnectListener listener : mListeners){
			if(responseFilter.getHead().getErrorCode() == 0){
				listener.onRequestSucceed(responseFilter.getBody(), responseFilter.getRequestType(), 
						responseFilter.getRequestMark());
			}else{
				listener.onRequestFailure(responseFilter.getHead().getErrorCode(), responseFilter.getHead().getErrorMessage(), 
						responseFilter.getRequestType(), responseFilter.getRequestMark());
			}
		}
	}

	private NetworkConnection() {		
	}
	
	public static NetworkConnection getNetworkConnection(){
		if(mNetworkConnection == null){
			mNetworkConnection = new NetworkConnection();
		}
		return mNetworkConnection;
	}
	
	public boolean addListener(NetworkConnectListener listener){
		// Returns false when the listener is already present, so no listener is ever called twice
		// for one reply.
		return getListeners().contains(listener) ? false : getListeners().add(listener);
	}
	
	public boolean removeListener(NetworkConnectListener listener){
		return getListeners().remove(listener);
	}

	synchronized private ArrayList<NetworkConnectListener> getListeners(){
		if(mListeners == null){
			mListeners = new ArrayList<NetworkConnectListener>();
		}
		return mListeners;
	}
	
	/**
	 * Returns at once. The Thread object is never started itself and only serves as the Runnable
	 * the executor runs.
	 */
	public <T> void doRequest(final Request request, final Class<T> typeof) {
		
		Thread thread = new Thread(new Runnable(){
			@Override
			public void run() {
				BaseResponse baseResponse = null;
				ResponseFilter responseFilter = null;
				try {
					// Any exception from calling, parsing or casting below is turned into a
					// failure response in the catch block.
					baseResponse = WSUtils.callWS(request.getRequest(), request.getFunctionId(), typeof);
					responseFilter = new ResponseFilter(baseResponse,request.getFunctionId(), request.getRequestMark());
					String functionId = request.getFunctionId();
					// Login responses carry the session ticket used by later requests; a reply
					// without a body (a refused login) carries none
					if(StaticEntity.FunctionIDs.LOGIN.equals(functionId) && baseResponse.getBody() != null){
						LoginResponse loginResponse = (LoginResponse) baseResponse.getBody();
						SetTicket(loginResponse.getTicket());
					}else if(StaticEntity.FunctionIDs.LOGIN_NEW_DEVICE.equals(functionId) && baseResponse.getBody() != null){
						LoginOfNewDeviceResponse loginOfNewDeviceResponse = (LoginOfNewDeviceResponse) baseResponse.getBody();
						SetTicket(loginOfNewDeviceResponse.getTicket());
					}
				} catch (Exception e){
					ResponseHead head = new ResponseHead();
					if(e instanceof JsonParseException){
						head.setErrorCode(100);
						head.setErrorMessage("数据解析错误");
					}else if(e instanceof SocketTimeoutException || e instanceof ConnectException){
						head.setErrorCode(101);
						head.setErrorMessage("连接服务器超时");
					}else{
						head.setErrorCode(102);
						head.setErrorMessage("网络异常");
					}
					// A failure response has a null body, so listeners never receive a body for
					// codes 100 to 102.
					baseResponse = new BaseResponse(head, null);
					responseFilter = new ResponseFilter(baseResponse,request.getFunctionId(), request.getRequestMark());
					e.printStackTrace();
				}
				// When callWS returns null for a request other than the two login types, nothing
				// is posted and no listener hears of that request.
				if(baseResponse != null){
					mForgroundHandler.sendMessage(mForgroundHandler.obtainMessage(0, responseFilter));
				}
			}
		});
		mThreadPool.execute(thread);
	}
	
	public String getTicket(){
		return mTicket;
	}
	
	private void SetTicket(String ticket){
		mTicket = ticket;
	}
	
}
