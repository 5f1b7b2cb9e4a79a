/*
 * Builds and sends each client request. Every do method stamps the shared static request head with
 * a fresh header key pair, wraps a typed body in a BaseRequest, and hands it to the
 * NetworkConnection singleton with a function ID and the class the reply is parsed into. Nothing
 * is returned: results arrive later through listeners registered with addListener. Most bodies
 * carry the session ticket read from the connection, which is null until a login or
 * new-device-login reply has stored one.
 */
package com.galdezo.sjgj.net;

import android.content.Context;

import com.galdezo.sjgj.model.Encrypter;
import com.galdezo.sjgj.model.KeyPair;
import com.galdezo.sjgj.model.request.BaseRequest;
import com.galdezo.sjgj.model.request.Request;
import com.galdezo.sjgj.model.request.RequestHead;
import com.galdezo.sjgj.model.request.entity.AboutRequest;
import com.galdezo.sjgj.model.request.entity.BookCheckoutRequest;
import com.galdezo.sjgj.model.request.entity.BookListRequest;
import com.galdezo.sjgj.model.request.entity.CheatsInfoRequest;
import com.galdezo.sjgj.model.request.entity.CheatsListRequest;
import com.galdezo.sjgj.model.request.entity.CommonVideoRequest;
import com.galdezo.sjgj.model.request.entity.FindPasswordRequest;
import com.galdezo.sjgj.model.request.entity.LoginOfNewDeviceRequest;
import com.galdezo.sjgj.model.request.entity.LoginRequest;
import com.galdezo.sjgj.model.request.entity.PersonCityListRequest;
import com.galdezo.sjgj.model.request.entity.ProblemListRequest;
import com.galdezo.sjgj.model.request.entity.RegisterRequest;
import com.galdezo.sjgj.model.request.entity.ScanCodeRequest;
import com.galdezo.sjgj.model.request.entity.UserInfoModifyRequest;
import com.galdezo.sjgj.model.request.entity.UserInfoRequest;
import com.galdezo.sjgj.model.request.entity.VersionRequest;
import com.galdezo.sjgj.model.request.entity.VideoInfoRequest;
import com.galdezo.sjgj.model.request.entity.VideoListRequest;
import com.galdezo.sjgj.model.response.AboutResponse;
import com.galdezo.sjgj.model.response.BookCheckout;
import com.galdezo.sjgj.model.response.BookListResponse;
import com.galdezo.sjgj.model.response.CheatsInfoResponse;
import com.galdezo.sjgj.model.response.CheatsListResponse;
import com.galdezo.sjgj.model.response.LoginOfNewDeviceResponse;
import com.galdezo.sjgj.model.response.LoginResponse;
import com.galdezo.sjgj.model.response.PersionCityListResponse;
import com.galdezo.sjgj.model.response.ProblemListResponse;
import com.galdezo.sjgj.model.response.RegisterResponse;
import com.galdezo.sjgj.model.response.ScanCodeResponse;
import com.galdezo.sjgj.model.response.UserInfoModifyResponse;
import com.galdezo.sjgj.model.response.UserInfoResponse;
import com.galdezo.sjgj.model.response.VersionResponse;
import com.galdezo.sjgj.model.response.VideoInfoResponse;
import com.galdezo.sjgj.model.response.VideoListResponse;
import com.galdezo.sjgj.util.StaticEntity;

import java.util.UUID;

/**
 * Implementing FunctionIDs lets the function ID constants such as LOGIN and BOOK_LIST be used here
 * without qualification.
 */
public class NetworkAPI implements StaticEntity.FunctionIDs{

	private final Context mContext;
	/**
	 * Shared singleton: every NetworkAPI call queues onto the same connection and the same
	 * listener list.
	 */
	private final NetworkConnection mConnection;
	/**
	 * Lazily created by getNetworkAPI; there is one instance per process.
	 */
	private static NetworkAPI customerNetApi;
	
	/**
	 * One head object is reused by every request and changed in place, so a mobile number set by
	 * doLogin or doRegister is still in it for every later request.
	 */
	private static RequestHead head;
	
	private NetworkAPI(Context context){
		mContext = context;
		mConnection = NetworkConnection.getNetworkConnection();
	}
	
	/**
	 * Only the first call creates the instance and builds the head from its context; contexts
	 * passed to later calls are ignored.
	 */
	public static NetworkAPI getNetworkAPI(Context context){
		if(customerNetApi == null){
			customerNetApi = new NetworkAPI(context);
			head = StaticEntity.getRequestHead(context, null);
		}
		return customerNetApi;
	}
	
	/**
	 * Null until a login or new-device-login reply containing a ticket has been processed by the
	 * connection.
	 */
	public String getTicket(){
		return mConnection.getTicket();
	}
	
	/**
	 * Built anew for each request: a random UUID followed by the current time in milliseconds,
	 * under the key "headKey".
	 */
	public KeyPair[] getHeadKeyPair(){
		KeyPair keyPair = new KeyPair();
		keyPair.setKey("headKey");
		keyPair.setValue(UUID.randomUUID().toString() + String.valueOf(System.currentTimeMillis()));
		return new KeyPair[]{keyPair};
	}
	
	/**
	 * Returns false and adds nothing if the listener is already registered.
	 */
	public boolean addListener(NetworkConnectListener listener){
		return mConnection.addListener(listener);
	}
	
	public boolean removeListener(NetworkConnectListener listener){
		return mConnection.removeListener(listener);
	}
	
	/**
	 * Sends login request
	 */
	public void doLogin(String mobileNumber, String passWord, String iMEI, KeyPair[] pairs) {
		// Stored in the shared head, so later requests also carry this number.
		head.setMobile(mobileNumber);
		// This fallback pair is sent only when pairs is null; a non-null array, even an empty one,
		// is sent unchanged.
		KeyPair keyPair = new KeyPair();
		keyPair.setKey("key");
		keyPair.setValue(String.valueOf(System.currentTimeMillis()));
		head.setHeadEx(getHeadKeyPair());
		// The login body carries no ticket, since the ticket comes from this reply.
		BaseRequest baseRequest = new BaseRequest(head, new LoginRequest(mobileNumber, passWord, iMEI, pairs == null ? new KeyPair[]{keyPair} : pairs));
		// The connection reads the ticket out of the parsed LoginResponse and keeps it for later
		// requests.
		mConnection.doRequest(new Request(LOGIN, 0, baseRequest), LoginResponse.class);
	}
	
	/**
	 * Sends book checkout request
	 */
	public void doBookCheckout(String serialNumber, String cardNumber, String passWord, KeyPair[] bodyEx) {

		head.setHeadEx(getHeadKeyPair());
		
		KeyPair keyPair = new KeyPair();
		keyPair.setKey("key");
		keyPair.setValue(String.valueOf(System.currentTimeMillis()));
		// The ticket is read at call time, so a checkout sent before any login carries a null
		// ticket.
		BaseRequest baseRequest = new BaseRequest(head, new BookCheckoutRequest(getTicket(), serialNumber, cardNumber, passWord, bodyEx == null ? new KeyPair[]{keyPair} : bodyEx));
		mConnection.doRequest(new Request(BOOK_CHECKOUT, 0, baseRequest), BookCheckout.class);
	}
	
	/**
	 * Sends book list request
	 */
	public void doGetBookList(String getDate, String getType, String getCount, KeyPair[] bodyEx) {

		head.setHeadEx(getHeadKeyPair());
		
		KeyPair keyPair = new KeyPair();
		keyPair.setKey("key");
		keyPair.setValue(String.valueOf(System.currentTimeMillis()));
		// getDate, getType and getCount are passed through as strings without any checks here.
		BaseRequest baseRequest = new BaseRequest(head, new BookListRequest(getTicket(), getDate, getType, getCount, bodyEx == null ? new KeyPair[]{keyPair} : bodyEx));
		mConnection.doRequest(new Request(BOOK_LIST, 0, baseRequest), BookListResponse.class);
	}
	
	/**
	 * Sends video list request
	 */
	public void doGetVideoList(String getDate, String getType, String getCount, KeyPair[] bodyEx) {
		
		head.setHeadEx(getHeadKeyPair());
		
		KeyPair keyPair = new KeyPair();
		keyPair.setKey("key");
		keyPair.setValue(String.valueOf(System.currentTimeMillis()));
		BaseRequest baseRequest = new BaseRequest(head, new VideoListRequest(getTicket(), getDate, getType, getCount, bodyEx == null ? new KeyPair[]{keyPair} : bodyEx));
		// Same paging arguments as the book list, under the VIDEO_LIST function ID.
		mConnection.doRequest(new Request(VIDEO_LIST, 0, baseRequest), VideoListResponse.class);
	}
	
	/**
	 * Sends cheats list request
	 */
	public void doGetCheatsList(String getDate, String getType, String getCount, KeyPair[] bodyEx) {
		
		head.setHeadEx(getHeadKeyPair());
		
		KeyPair keyPair = new KeyPair();
		keyPair.setKey("key");
		keyPair.setValue(String.valueOf(System.currentTimeMillis()));
		BaseRequest baseRequest = new BaseRequest(head, new CheatsListRequest(getTicket(), getDate, getType, getCount, bodyEx == null ? new KeyPair[]{keyPair} : bodyEx));
		// Same paging arguments as the book list, under the CHEATS_LIST function ID.
		mConnection.doRequest(new Request(CHEATS_LIST, 0, baseRequest), CheatsListResponse.class);
	}
	
	/**
	 * Sends common video list request
	 */
	public void doGetCommonVideoList(String videoType, String bookId, String getDate, String getType, String getCount, KeyPair[] bodyEx) {
		
		head.setHeadEx(getHeadKeyPair());
		
		KeyPair keyPair = new KeyPair();
		keyPair.setKey("key");
		keyPair.setValue(String.valueOf(System.currentTimeMillis()));
		// The reply is parsed into VideoListResponse, the same class used for doGetVideoList.
		BaseRequest baseRequest = new BaseRequest(head, new CommonVideoRequest(getTicket(), videoType, bookId, getDate, getType, getCount, bodyEx == null ? new KeyPair[]{keyPair} : bodyEx));
		mConnection.doRequest(new Request(COMMON_VIDEO_LIST, 0, baseRequest), VideoListResponse.class);
	}
	
	/**
	 * Sends register request; school and answers are sent encrypted
	 */
	public void doRegister(String mobileNumber, String passWord, String confirmPassword, String iMEI, String email, String school, String promptProblem, String answers, String personCity, KeyPair[] bodyEx) {
		
		head.setHeadEx(getHeadKeyPair());
		
		KeyPair keyPair = new KeyPair();
		keyPair.setKey("key");
		keyPair.setValue(String.valueOf(System.currentTimeMillis()));
		// The plain school and answers values are never placed in the body; only the Encrypter.enc
		// results are.
		String encodeSchool = Encrypter.enc(school);
		String encodeAnswers = Encrypter.enc(answers);
		RegisterRequest body = new RegisterRequest(mobileNumber, passWord, confirmPassword, iMEI, email, encodeSchool, promptProblem, encodeAnswers, personCity, bodyEx == null ? new KeyPair[]{keyPair} : bodyEx);
		// The mobile number is set after the body is built but before sending, and it stays in the
		// shared head afterwards.
		head.setMobile(mobileNumber);
		// Registration sends no ticket, so it can be called before any login.
		BaseRequest baseRequest = new BaseRequest(head, body);
		mConnection.doRequest(new Request(REGISTER, 0, baseRequest), RegisterResponse.class);
	}
	
	/**
	 * Sends modify userinfo request; school, answers and person name are sent encrypted
	 */
	public void doModifyUserInfo(String old_MobileNumber, String mobileNumber, String passWord, String confirmPassword, String email, String school, String promptProblem, String answers, String personName, String personSex, String personCity, KeyPair[] bodyEx) {

		head.setHeadEx(getHeadKeyPair());
		
		KeyPair keyPair = new KeyPair();
		keyPair.setKey("key");
		keyPair.setValue(String.valueOf(System.currentTimeMillis()));
		// personName is encoded as well; email, passwords, sex and city are sent as given.
		String encodeSchool = Encrypter.enc(school);
		String encodeAnswers = Encrypter.enc(answers);
		String encodePersonName = Encrypter.enc(personName);
		// Both the old and the new mobile numbers go in the body, but the head's mobile field is
		// not updated here.
		BaseRequest baseRequest = new BaseRequest(head, new UserInfoModifyRequest(getTicket(), old_MobileNumber, mobileNumber, passWord, confirmPassword, email, encodeSchool, promptProblem, encodeAnswers, encodePersonName, personSex, personCity, bodyEx == null ? new KeyPair[]{keyPair} : bodyEx));
		mConnection.doRequest(new Request(USER_INFO_MODIFY, 0, baseRequest), UserInfoModifyResponse.class);
	}
	
	/**
	 * Sends find password request
	 */
	public void doFindPassword(String mobileNumber, String email, KeyPair[] pairs) {
		head.setHeadEx(getHeadKeyPair());
		KeyPair keyPair = new KeyPair();
		keyPair.setKey("key");
		keyPair.setValue(String.valueOf(System.currentTimeMillis()));
		BaseRequest baseRequest = new BaseRequest(head, new FindPasswordRequest(mobileNumber, email, pairs == null ? new KeyPair[]{keyPair} : pairs));
		// The reply is parsed into RegisterResponse, so listeners receive that type for FIND_PWD.
		mConnection.doRequest(new Request(FIND_PWD, 0, baseRequest), RegisterResponse.class);
	}
	
	/**
	 * Sends problem list request
	 */
	public void doGetProblemList(String mobileNumber, String iMEI, KeyPair[] pairs) {
		head.setHeadEx(getHeadKeyPair());
		KeyPair keyPair = new KeyPair();
		keyPair.setKey("key");
		keyPair.setValue(String.valueOf(System.currentTimeMillis()));
		// No ticket: this request is identified by mobile number and IMEI.
		BaseRequest baseRequest = new BaseRequest(head, new ProblemListRequest(mobileNumber, iMEI, pairs == null ? new KeyPair[]{keyPair} : pairs));
		mConnection.doRequest(new Request(PROBLEM_LIST, 0, baseRequest), ProblemListResponse.class);
	}
	
	/**
	 * Sends city list request
	 */
	public void doGetCityList(String iMEI, KeyPair[] pairs) {
		head.setHeadEx(getHeadKeyPair());
		KeyPair keyPair = new KeyPair();
		keyPair.setKey("key");
		keyPair.setValue(String.valueOf(System.currentTimeMillis()));
		// Only the IMEI and key pairs are sent; no ticket or mobile number.
		BaseRequest baseRequest = new BaseRequest(head, new PersonCityListRequest(iMEI, pairs == null ? new KeyPair[]{keyPair} : pairs));
		mConnection.doRequest(new Request(CITY_LIST, 0, baseRequest), PersionCityListResponse.class);
	}
	
	/**
	 * Sends cheats info request
	 */
	public void doGetCheatsInfo(String informationId, KeyPair[] pairs) {
		head.setHeadEx(getHeadKeyPair());
		KeyPair keyPair = new KeyPair();
		keyPair.setKey("key");
		keyPair.setValue(String.valueOf(System.currentTimeMillis()));
		// informationId selects a single cheats entry; the reply is a CheatsInfoResponse.
		BaseRequest baseRequest = new BaseRequest(head, new CheatsInfoRequest(getTicket(), informationId, pairs == null ? new KeyPair[]{keyPair} : pairs));
		mConnection.doRequest(new Request(CHEATS_INFO, 0, baseRequest), CheatsInfoResponse.class);
	}
	
	/**
	 * Sends get userinfo request
	 */
	public void doGetUserInfo(KeyPair[] pairs) {
		head.setHeadEx(getHeadKeyPair());
		KeyPair keyPair = new KeyPair();
		keyPair.setKey("key");
		keyPair.setValue(String.valueOf(System.currentTimeMillis()));
		// The user is identified only by the ticket, so the reply depends on which login last
		// stored one.
		BaseRequest baseRequest = new BaseRequest(head, new UserInfoRequest(getTicket(), pairs == null ? new KeyPair[]{keyPair} : pairs));
		mConnection.doRequest(new Request(USER_INFO, 0, baseRequest), UserInfoResponse.class);
	}
	
	/**
	 * Sends login of new device request; the answer is sent encrypted
	 */
	public void doLoginNewDevice(String mobileNumber, String problemId, String iMEI, String answers, KeyPair[] bodyEx) {
		head.setHeadEx(getHeadKeyPair());
		KeyPair keyPair = new KeyPair();
		keyPair.setKey("key");
		keyPair.setValue(String.valueOf(System.currentTimeMillis()));
		// Only the answer is encoded; problemId selects the security question it answers.
		String encodeAnswers = Encrypter.enc(answers);
		BaseRequest baseRequest = new BaseRequest(head, new LoginOfNewDeviceRequest(mobileNumber, problemId, iMEI, encodeAnswers, bodyEx == null ? new KeyPair[]{keyPair} : bodyEx));
		// Like a login reply, a LoginOfNewDeviceResponse body updates the connection's stored
		// ticket.
		mConnection.doRequest(new Request(LOGIN_NEW_DEVICE, 0, baseRequest), LoginOfNewDeviceResponse.class);
	}
	
	/**
	 * Sends scan book request
	 */
	public void doScanBook(String twoCode, KeyPair[] pairs) {
		head.setHeadEx(getHeadKeyPair());
		KeyPair keyPair = new KeyPair();
		keyPair.setKey("key");
		keyPair.setValue(String.valueOf(System.currentTimeMillis()));
		// twoCode is sent unchanged as the scanned code value.
		BaseRequest baseRequest = new BaseRequest(head, new ScanCodeRequest(getTicket(), twoCode, pairs == null ? new KeyPair[]{keyPair} : pairs));
		mConnection.doRequest(new Request(SCAN_CODE, 0, baseRequest), ScanCodeResponse.class);
	}
	
	/**
	 * Sends get version request.
	 */
	public void doGetVersion(KeyPair[] pairs) {
		head.setHeadEx(getHeadKeyPair());
		KeyPair keyPair = new KeyPair();
		keyPair.setKey("key");
		keyPair.setValue(String.valueOf(System.currentTimeMillis()));
		// The ticket is sent, and it may still be null when this runs before login.
		BaseRequest baseRequest = new BaseRequest(head, new VersionRequest(getTicket(), pairs == null ? new KeyPair[]{keyPair} : pairs));
		mConnection.doRequest(new Request(VERSION, 0, baseRequest), VersionResponse.class);
	}
	
	/**
	 * Sends video info request.
	 */
	public void doGetVideoInfo(String videoId, String videoType, KeyPair[] pairs) {
		head.setHeadEx(getHeadKeyPair());
		KeyPair keyPair = new KeyPair();
		keyPair.setKey("key");
		keyPair.setValue(String.valueOf(System.currentTimeMillis()));
		// videoId and videoType are both passed on unchanged to identify the video.
		BaseRequest baseRequest = new BaseRequest(head, new VideoInfoRequest(getTicket(), videoId, videoType, pairs == null ? new KeyPair[]{keyPair} : pairs));
		mConnection.doRequest(new Request(VIDEO_INFO, 0, baseRequest), VideoInfoResponse.class);
	}
	
	/**
	 * Sends about request.
	 */
	public void doGetAbout(KeyPair[] pairs) {
		head.setHeadEx(getHeadKeyPair());
		KeyPair keyPair = new KeyPair();
		keyPair.setKey("key");
		keyPair.setValue(String.valueOf(System.currentTimeMillis()));
		// Same shape as doGetVersion, under the ABOUT function ID, parsed into AboutResponse.
		BaseRequest baseRequest = new BaseRequest(head, new AboutRequest(getTicket(), pairs == null ? new KeyPair[]{keyPair} : pairs));
		mConnection.doRequest(new Request(ABOUT, 0, baseRequest), AboutResponse.class);
	}
	
}
