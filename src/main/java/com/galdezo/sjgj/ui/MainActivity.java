/*
 * Main screen with a bottom bar of four list tabs (books, videos, guides, user centre) and a
 * button that opens the barcode scanner. Each list tab first fills the one shared PListView from
 * DBCache, then asks it to refresh from the network. onRefresh and onLoadMore send the request for
 * the tab held in state. onRequestSucceed then replaces the list and its cache, or appends a page,
 * depending on dataState; pageDate keeps the time of the last item received and is the cursor for
 * the next page. The book tab also opens a registration dialog that is closed by its reply or its
 * failure, and leaving the app by two back presses or the quit row records usage time first.
 */
package com.galdezo.sjgj.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galdezo.sjgj.R;
import com.galdezo.sjgj.barcode.BarcodeActivity;
import com.galdezo.sjgj.config.Constants;
import com.galdezo.sjgj.db.DBCache;
import com.galdezo.sjgj.model.response.BookCheckout;
import com.galdezo.sjgj.model.response.BookListResponse;
import com.galdezo.sjgj.model.response.CheatsListResponse;
import com.galdezo.sjgj.model.response.VideoListResponse;
import com.galdezo.sjgj.model.response.entity.BookList;
import com.galdezo.sjgj.model.response.entity.InformationList;
import com.galdezo.sjgj.model.response.entity.VideoDetailList;
import com.galdezo.sjgj.ui.adapter.BookAdapter;
import com.galdezo.sjgj.ui.adapter.CheatsAdapter;
import com.galdezo.sjgj.ui.adapter.UserCenterAdapter;
import com.galdezo.sjgj.ui.adapter.VideoInfoAdapter;
import com.galdezo.sjgj.ui.view.PListView;
import com.galdezo.sjgj.util.AppUtil;
import com.galdezo.sjgj.util.DateUtil;
import com.galdezo.sjgj.util.DialogUtil;
import com.galdezo.sjgj.util.Logger;

import java.util.ArrayList;

/**
 * Description:主页面
 */
public class MainActivity extends BaseNetworkActivity implements View.OnClickListener,
		                                                                 AdapterView.OnItemClickListener, PListView.PListViewListener {
	private static final int BOOK = 0;
	private static final int VIDEO = 1;
	private static final int INFO = 2;
	private static final int USER = 3;
	/**
	 * Current tab. It selects which request onRefresh and onLoadMore send, and a list reply may
	 * enable paging only while its own tab is current. The barcode button never changes it.
	 */
	private int state = BOOK;

	/**
	 * Request codes that onActivityResult uses to tell a return from the barcode screen from a
	 * return from a guide detail.
	 */
	private static final int REQUESTCODE = 313;
	private static final int REQUESTCODE_CHEAT = 314;

	/**
	 * 0 means idle, 1 a pull-to-refresh whose reply replaces the list and the cache, and 2 a
	 * load-more whose reply is appended. Each reply or failure resets it to 0.
	 */
	private int dataState = 0;

	private View vNavigationBook, vNavigationVideo, vNavigationInfo, vNavigationPersonal, vNavigationCode;
	private View imgbtnTopBack;
	private View vTitleName;

	private PListView listView;

	private View vWelcome;//欢迎界面
	private RelativeLayout rlView;

	private BookAdapter bookAdapter;//新书adapter
	private CheatsAdapter cheatsAdapter;//攻略adapter
	private VideoInfoAdapter videoInfoAdapter;

	private ArrayList<BookList> bookLists;
	private ArrayList<InformationList> informationLists;
	private ArrayList<VideoDetailList> videoLists;

	/**
	 * Parallel arrays: index i pairs a navigation view id with its normal and pressed backgrounds,
	 * so the three must keep the same order and length.
	 */
	private final int[] navigationID = new int[]{R.id.iv_navigation_book, R.id.iv_navigation_video,
			                                             R.id.iv_navigation_info, R.id.iv_navigation_personal,
			                                             R.id.iv_navigation_code};
	private final int[] navaigetionPicID = new int[]{R.drawable.icon_navigation_book, R.drawable.icon_navigation_video,
			                                                 R.drawable.icon_navigation_info, R.drawable.icon_navigation_personal,
			                                                 R.drawable.icon_navigation_code};
	private final int[] navaigetionPressPicID = new int[]{R.drawable.icon_navigation_book_press,
			                                                     R.drawable.icon_navigation_video_press, R.drawable.icon_navigation_info_press,
			                                                     R.drawable.icon_navigation_personal_press, R.drawable.icon_navigation_code_press};

	// 新图书登记dialog
	private Dialog dialog = null;

	/**
	 * Creation or registration time of the last item in the latest full page, passed as the date
	 * with BEFORE when the next page is loaded.
	 */
	private String pageDate;

	/**
	 * Time of the last back press that showed the exit toast; a second press within 2000 ms of it
	 * exits.
	 */
	private long firstClickTime = 0;

	/**
	 * Local store that gives each tab its first PAGE_COUNT items before the network replies, and
	 * is rewritten by each refresh reply.
	 */
	private DBCache dbCache;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_page);
		initView();
		addActivty(this);

		// A missing extra shows as an empty name instead of the text "null".
		String userName=this.getIntent().getStringExtra(KEY_USER_NAME);
		TextView tvNameLabel=(TextView) findViewById(R.id.nameLabel);

		StringBuilder nameSb=new StringBuilder("        亲爱的");
		nameSb.append((userName==null?"":userName)+",");
		tvNameLabel.setText(nameSb.toString());

		TextView tvTimeLabel=(TextView)findViewById(R.id.timeLabel);
		StringBuilder sb=new StringBuilder("        您好，您已经使用本秘笈");
		sb.append(AppUtil.getSumUseTime(this)).append("小时.为了伟大目标,扬帆起航，努力拼搏！！！");
		tvTimeLabel.setText(sb.toString());

		SharedPreferences sharedPreferences=this.getSharedPreferences(Constants.PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
		Editor editor=sharedPreferences.edit();
		// Login time is stored in whole seconds, not milliseconds.
		editor.putLong(Constants.KEY_LOGIN_TIME, System.currentTimeMillis()/1000);
		editor.commit();

		dbCache = new DBCache(this);
	}

	private void initView() {
		vWelcome = findViewById(R.id.v_main_welcome);
		rlView = (RelativeLayout) findViewById(R.id.rl_navigation_top);

		listView = (PListView) findViewById(R.id.lv_main_list);

		// Until a tab is chosen the function button shows the answer popup. Each tab switch sets
		// it again, because the book tab replaces it with an add button.
		setFunctionIv(R.drawable.bg_btn_fun_answer, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopupWindow(v);
			}
		});

		// A touch-down anywhere on the list closes an open popup. Returning false leaves the event
		// to the list, so scrolling and item clicks still work.
		listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					closePopupWidows();
				}
				return false;
			}
		});

		listView.setOnItemClickListener(this);
		listView.setPListViewListener(this);
		// Load more stays off until a reply holds a full page.
		listView.setPullLoadEnable(false);
		setTitle(R.drawable.bg_login_title);

		findViewById(R.id.iv_navigation_book).setOnClickListener(this);
		findViewById(R.id.iv_navigation_video).setOnClickListener(this);
		findViewById(R.id.iv_navigation_info).setOnClickListener(this);
		findViewById(R.id.iv_navigation_personal).setOnClickListener(this);
		findViewById(R.id.iv_navigation_code).setOnClickListener(this);
	}

	/**
	 * Swaps the content of the top area: any previous children are removed, and the given view is
	 * added to fill it in both directions.
	 */
	public void setCustContentView(View view) {
		if (rlView != null) {
			rlView.removeAllViews();
		}
		rlView.addView(view, new ViewGroup.LayoutParams(
				                   ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void onClick(View v) {
		// The four list tabs set state before they load, so a refresh they start goes to the right
		// request. The code button only starts the scanner for a result and leaves the current tab
		// and its highlight as they are.
		switch (v.getId()) {
			case R.id.iv_navigation_book:
				state = BOOK;
				initBook();
				changeViewState(v.getId());
				break;
			case R.id.iv_navigation_video:
				state = VIDEO;
				initVideo();
				changeViewState(v.getId());
				break;
			case R.id.iv_navigation_personal:
				state = USER;
				initUserCenter();
				changeViewState(v.getId());
				break;
			case R.id.iv_navigation_info:
				state = INFO;
				initCheats();
				changeViewState(v.getId());
				break;
			case R.id.iv_navigation_code:
				Intent intent = new Intent(this, BarcodeActivity.class);
				startActivityForResult(intent, REQUESTCODE);
				break;
		}
	}

	private void initUserCenter() {
		// The user center has no paging and no refresh. onRefresh and onLoadMore do nothing in the
		// USER state, and the other tabs turn refresh back on.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.stopLoadMore();
		listView.stopRefresh();

		UserCenterAdapter adapter = new UserCenterAdapter(this);
		listView.setAdapter(adapter);
		listView.setVisibility(View.VISIBLE);
		vWelcome.setVisibility(View.GONE);
		setTitle(R.drawable.bg_title_user_center);
		setAnswerTitle();
	}

	/**
	 * Shows the cached guides at once; the network request is sent from onRefresh when the refresh
	 * starts, not from here.
	 */
	private void initCheats() {
		listView.stopLoadMore();
		listView.stopRefresh();
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);

		// 初始化数据库获取攻略
		informationLists = dbCache.getInformationList(PAGE_COUNT);
		// A new adapter is built on each visit around the list just read from the cache. Replies
		// later clear and refill that same list object.
		cheatsAdapter = new CheatsAdapter(this, informationLists);
		listView.setAdapter(cheatsAdapter);
		listView.setVisibility(View.VISIBLE);
		vWelcome.setVisibility(View.GONE);
		setTitle(R.drawable.bg_title_info);
		setAnswerTitle();
		listView.startRefresh();
	}

	/*
	* 初始化视频
	* */
	private void initVideo() {
		// Any refresh or load still shown from the previous tab is stopped before the adapter is
		// replaced.
		listView.stopLoadMore();
		listView.stopRefresh();
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);

		// 初始化数据库获取视频
		videoLists = dbCache.getVideoDetailList(PAGE_COUNT);
		videoInfoAdapter = new VideoInfoAdapter(this, videoLists);
		listView.setAdapter(videoInfoAdapter);
		listView.setVisibility(View.VISIBLE);
		vWelcome.setVisibility(View.GONE);
		setTitle(R.drawable.bg_title_video);
		setAnswerTitle();
		listView.startRefresh();
	}

	/**
	 * 获取视频列表
	 *
	 */
	private void requestVideoData(String date) {
		// Asks for PAGE_COUNT videos dated before date. The reply comes back in onRequestSucceed
		// as VIDEO_LIST.
		Logger.d("Loading", "requestCheatsData");
		mApi.doGetVideoList(date, BEFORE, String.valueOf(PAGE_COUNT), null);
	}

	/**
	 * 获取攻略列表
	 * @param date
	 */
	private void requestCheatsData(String date) {
		Logger.d("Loading", "requestCheatsData");
		// The reply comes back in onRequestSucceed as CHEATS_LIST and is then handled as a refresh
		// or a page according to dataState.
		mApi.doGetCheatsList(date, BEFORE, String.valueOf(PAGE_COUNT), null);
	}

	/**
	 * 我的图书
	 */
	private void initBook() {
		listView.stopLoadMore();
		listView.stopRefresh();
		listView.setPullRefreshEnable(true);
		// 初始化数据库获取图书
		bookLists = dbCache.getBookList(PAGE_COUNT);
		bookAdapter = new BookAdapter(this, bookLists);
		listView.setAdapter(bookAdapter);
		listView.setVisibility(View.VISIBLE);
		vWelcome.setVisibility(View.GONE);
		setTitle(R.drawable.bg_title_my_book);

        /*
        * 添加登记操作
        * */
		setFunctionIv(R.drawable.bg_btn_fun_add, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The list is emptied while the dialog is open. Cancelling the dialog gives it back
				// and refreshes it from the network.
				listView.setAdapter(null);
				View view = LayoutInflater.from(MainActivity.this).inflate(
					R.layout.book_register, null);
				dialog = new Dialog(MainActivity.this, R.style.CustomDialog);
				dialog.setContentView(view);
				dialog.setCanceledOnTouchOutside(true);
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						listView.setAdapter(bookAdapter);
						listView.startRefresh();
					}
				});

				final EditText bookSerialNumber=(EditText)view.findViewById(R.id.bookSerialNumber);
				final EditText bookCardNumber=(EditText)view.findViewById(R.id.bookCardNumber);
				final EditText bookPassword=(EditText)view.findViewById(R.id.bookPassword);
				final View submitBook=view.findViewById(R.id.submitBook);

				/*
				* 新图书登记
				 * */
				submitBook.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Fields are checked in order (serial, card, password), and only the first
						// empty one is reported.
						String serialNumber=bookSerialNumber.getText().toString();
						String cardNumber=bookCardNumber.getText().toString();
						String passWord=bookPassword.getText().toString();
						if(serialNumber==null||"".equals(serialNumber)){
							DialogUtil.customDialog(MainActivity.this, "序列号不能为空!", 4, null);
						}else if(cardNumber==null||"".equals(cardNumber)){
							DialogUtil.customDialog(MainActivity.this, "卡号不能为空!", 4, null);
						}else if(passWord==null||"".equals(passWord)){
							DialogUtil.customDialog(MainActivity.this, "密码不能为空!", 4, null);
						}else{
							mApi.doBookCheckout(serialNumber, cardNumber, passWord, null);
							// Submit is disabled once the request is sent, so the same
							// registration can't be sent twice while the reply is pending. The
							// dialog is then closed from onRequestSucceed or onRequestFailure.
							submitBook.setEnabled(false);
						}
					}
				});
				dialog.show();
			}
		});

		listView.startRefresh();
	}

	/**
	 * 网络获取我的图书
	 * @param date
	 */
	private void requestMyBookData(String date) {
		Logger.d("Loading", "requestMyBookData");
		// The reply is BOOK_LIST. Its items' registration time, not a create time, becomes the
		// paging cursor.
		mApi.doGetBookList(date, BEFORE, String.valueOf(PAGE_COUNT), null);
	}

	/**
	 * 改变标签颜色
	 *
	 * @param resid
	 */
	private void changeViewState(int resid) {
		// Example: for the video id, index 1 matches, so it gets icon_navigation_video_press and
		// the other four views get their normal icons.
		for (int i = 0; i < navigationID.length; i++) {
			if (resid == navigationID[i]) {
				findViewById(navigationID[i])
						.setBackgroundResource(navaigetionPressPicID[i]);
			} else {
				findViewById(navigationID[i]).setBackgroundResource(
						navaigetionPicID[i]);
			}
		}
	}

	/*
	* 设置问题标题
	* */
	private void setAnswerTitle() {
		// Gives the function button the answer popup again; every tab except books calls this.
		setFunctionIv(R.drawable.bg_btn_fun_answer, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopupWindow(v);
			}
		});
	}

	@Override
	public void onRequestSucceed(Object data, String requestType,
	                             int requestMark) {
		/**
		 * 查询视频列表返回
		 */
		if (VIDEO_LIST.equals(requestType)) {
			VideoListResponse response = (VideoListResponse) data;
			if (response != null) {
				ArrayList<VideoDetailList> list = response.getVidoDetailList();
				// Example with a page size of 10: a reply of 10 videos enables load more and saves
				// the 10th video's create time as pageDate, while a reply of 7 turns load more
				// off. A reply that arrives after the user has switched tabs never turns paging
				// on.
				if (list.size() >= PAGE_COUNT && state == VIDEO) {
					setPullLoadEnable(true);
					pageDate = list.get(list.size() - 1).getCreateTime();
				} else {
					setPullLoadEnable(false);
				}

				// In case 1 the list is refilled and written to the cache. In case 2 the page is
				// appended but not cached, so the cache holds only the first page. With dataState
				// 0 the list is left as it is and only redrawn.
				switch (dataState) {
					case 1:
						if (videoLists != null) {
							videoLists.clear();
						}
						videoLists.addAll(list);
						dbCache.updateVideoDetailList(list);
						break;
					case 2:
						if (videoLists == null) {
							videoLists = new ArrayList<>();
						}
						videoLists.addAll(list);
						break;
				}

				// The adapter is notified after the list object it wraps has been changed in
				// place. dataState is reset so the next reply isn't taken as part of this load.
				videoInfoAdapter.notifyDataSetChanged();
				if (listView != null)
					listView.onLoadFinish();
				dataState = 0;
			}
			/**
			 * 获取图书列表
			 */
		} else if (BOOK_LIST.equals(requestType)) {
			// Same handling as the video branch, with the book list, the book adapter and the
			// registration time as cursor.
			BookListResponse response = (BookListResponse) data;
			if (response != null) {
				ArrayList<BookList> list = response.getBookList();
				if (list.size() >= PAGE_COUNT && state == BOOK) {
					setPullLoadEnable(true);
					pageDate = list.get(list.size() - 1).getRegistrationTime();
				} else {
					setPullLoadEnable(false);
				}
				switch (dataState) {
					case 1:
						if (bookLists != null) {
							bookLists.clear();
						}
						bookLists.addAll(list);
						dbCache.updateBookList(list);
						break;
					case 2:
						if (bookLists == null) {
							bookLists = new ArrayList<>();
						}
						bookLists.addAll(list);
						break;
				}
				bookAdapter.notifyDataSetChanged();
				if (listView != null)
					listView.onLoadFinish();
				dataState = 0;
			}
			/**
			 * 获取攻略列表
			 */
		} else if (CHEATS_LIST.equals(requestType)) {
			// Same handling for guides, but paging is enabled only while the guide tab (INFO) is
			// current.
			CheatsListResponse response = (CheatsListResponse) data;
			if (response != null) {
				ArrayList<InformationList> list = response.getInformationList();
				if (list.size() >= PAGE_COUNT && state == INFO) {
					setPullLoadEnable(true);
					pageDate = list.get(list.size() - 1).getCreateTime();
				} else {
					setPullLoadEnable(false);
				}

				switch (dataState) {
					case 1:
						if (informationLists != null) {
							informationLists.clear();
						}

						informationLists.addAll(list);
						dbCache.updateInformationList(list);
						break;
					case 2:
						if (informationLists == null) {
							informationLists = new ArrayList<>();
						}
						informationLists.addAll(list);
						break;
				}

				cheatsAdapter.notifyDataSetChanged();
				if (listView != null)
					listView.onLoadFinish();
				dataState = 0;
			}

			/**
			 * 发送新图书登记
			 */
		} else if (BOOK_CHECKOUT.equals(requestType)) {
			// Cancelling the dialog runs its cancel listener, which puts the book adapter back and
			// starts a refresh, so the new book can appear. The field is cleared so a later reply
			// doesn't reach the closed dialog.
			if (dialog != null && dialog.isShowing()) {
				dialog.cancel();
				dialog = null;
			}
			BookCheckout response = (BookCheckout) data;
			// The reply's success flag chooses between a success message and the server's own
			// error text.
			if (Boolean.valueOf(response.getIsSuccess())) {
				DialogUtil.customDialog(this, "新图书登记成功!", 4, null);
			} else {
				Logger.d("MainActivity","err:"+response.getErrorMessage());
				DialogUtil.customDialog(this, response.getErrorMessage(), 4, null);
			}

		}
		// Every request type ends by closing the progress dialog before the base class handles the
		// reply.
		dismissProgressDialog();
		super.onRequestSucceed(data, requestType, requestMark);
	}

	@Override
	public void onRequestFailure(int error, String errorMsg,
	                             String requestType, int requestMark) {
		// Ends the pull or load animation and returns to idle for any request type, so the next
		// pull starts cleanly.
		if (listView != null) {
			listView.onLoadFinish();
		}
		dataState = 0;
		// A failed registration closes its dialog as a reply does, so it can be sent again.
		if (BOOK_CHECKOUT.equals(requestType) && dialog != null && dialog.isShowing()) {
			dialog.cancel();
			dialog = null;
		}
		showToast(errorMsg);
		dismissProgressDialog();
		super.onRequestFailure(error, errorMsg, requestType, requestMark);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
	                        long id) {
		// The row object decides the action: String rows come from the user centre, and video and
		// guide rows open their detail screens.
		Object object = parent.getAdapter().getItem(position);
		if (object instanceof String) {

			// The first String row arrives as position 1, so position 1 maps to BASE_INFO.
			switch (position - 1) {

				/**
				 * 个人信息
				 */
				case UserCenterAdapter.BASE_INFO:
					Intent userIntent = new Intent(this,
						ModifyUserInfoActivity.class);
					startActivity(userIntent);
					break;

				/**
				 * 版本更新
				 */
				case UserCenterAdapter.VERSION:
					Intent versionIntent = new Intent(this,
						VersionActivity.class);
					startActivity(versionIntent);
					break;

				/**
				 * 关于
				 */
				case UserCenterAdapter.ABOUT:
					Intent aboutIntent = new Intent(this,
						AboutActivity.class);
					startActivity(aboutIntent);
					break;
				/**
				 * 反馈
				 */
				case UserCenterAdapter.FEEDBACK:
					Intent fdIntent = new Intent(Intent.ACTION_VIEW);
					Uri uri = Uri.parse("http://weibo.example/u/1000000000");
					fdIntent.setData(uri);
					startActivity(fdIntent);
					break;

				/**
				 * 退出应用
				 */
				case UserCenterAdapter.QUIT:
					// Usage time is recorded before the activities are finished and the process
					// ends, as the back-key exit also does.
					AppUtil.recordUseTime(this);
					exitApp();
					System.exit(0);
					break;
			}

		} else if (object instanceof VideoDetailList) {// 视频
			// The whole video item is passed as the DATA extra to the video list screen.
			Intent intent = new Intent(this, VideoListActivity.class);
			VideoDetailList list = (VideoDetailList) object;
			intent.putExtra(DATA, list);
			startActivity(intent);

		} else if (object instanceof InformationList) {
			InformationList infoList = (InformationList) object;
			Intent intent = new Intent(this, MessageInfoActivity.class);
			intent.putExtra(TYPE, MessageInfoActivity.INFO);
			intent.putExtra(DATA,infoList);

			SharedPreferences sharedPreferences=this.getSharedPreferences(Constants.PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
			String readItems=sharedPreferences.getString(Constants.KEY_ITEM_READED_CHEATS, "");
			Editor editor=sharedPreferences.edit();
			// Appends the guide id and ";" to the saved read list. Ids already in it aren't
			// checked, so opening the same guide twice adds it twice.
			editor.putString(Constants.KEY_ITEM_READED_CHEATS, readItems+infoList.getInformationId()+";").commit();

			// Started for a result so the guide list is redrawn on return, after the read list has
			// grown.
			this.startActivityForResult(intent, REQUESTCODE_CHEAT);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A successful scan returns to the welcome view with the book tab highlighted and the
		// answer button. The list is hidden, and state stays as it was.
		if(requestCode==REQUESTCODE){
            /*
             * 从二维码界面返回
             * */
			if (resultCode == RESULT_OK) {
				vWelcome.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				changeViewState(R.id.iv_navigation_book);
				setAnswerTitle();
			}
		}else if(requestCode==REQUESTCODE_CHEAT){
			// Redraws the guide rows after returning from a guide detail.
			cheatsAdapter.notifyDataSetChanged();
		}
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
         	/*
         	 * 退出程序
         	 * */
            long clickTime = System.currentTimeMillis();
            // Example: a press 1500 ms after the toast exits the app, while a press 2500 ms after
            // shows the toast again and restarts the 2000 ms window.
            if ((clickTime - firstClickTime) < 2000) {
            	AppUtil.recordUseTime(this);
                exitApp();
                System.exit(0);
            } else {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_LONG).show();
                firstClickTime = clickTime;
            }
        }
        // false is returned for every key, the back key included.
        return false;
    }

	/*
	* 重写刷新
	* */
	@Override
	public void onRefresh() {
		// Each refresh asks for the newest page, dated before the current date. The user tab has
		// no branch, so a refresh there sends nothing.
		dataState = 1;
		switch (state) {
			case VIDEO:
				requestVideoData(DateUtil.getCurrentDate());
				break;
			case INFO:
				requestCheatsData(DateUtil.getCurrentDate());
				break;
			case BOOK:
				requestMyBookData(DateUtil.getCurrentDate());
				break;
		}

	}

	@Override
	public void onLoadMore() {
		// Loads the page before pageDate, the cursor saved from the last full page. The reply is
		// appended because dataState is 2.
		dataState = 2;
		switch (state) {
			case VIDEO:
				requestVideoData(pageDate);
				break;
			case INFO:
				requestCheatsData(pageDate);
				break;
			case BOOK:
				requestMyBookData(pageDate);
				break;
		}
	}

	/**
	 * Null-guarded wrapper used by the reply handlers to turn load more on or off.
	 */
	private void setPullLoadEnable(boolean flag) {
		if (listView != null) {
			listView.setPullLoadEnable(flag);
		}
	}
}
