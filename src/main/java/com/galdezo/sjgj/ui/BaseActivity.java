/*
 * Serves as the common base for screens. It holds title-bar helpers (back button, function button,
 * title background), list-view builders with a title bar, a toast helper, and a toggled popup with
 * contact actions. It also keeps a lazily loaded shared typeface and a static registry of opened
 * activities that exitApp finishes before killing the process. Each instance owns an upgrade
 * receiver that is registered in onResume and unregistered in onPause, so upgrade prompts appear
 * only on the foreground screen.
 */
package com.galdezo.sjgj.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.galdezo.sjgj.R;
import com.galdezo.sjgj.config.Constants;
import com.galdezo.sjgj.util.Logger;
import com.galdezo.sjgj.util.StaticEntity;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends Activity implements StaticEntity.FunctionIDs{
	protected static final int ID_BACK = R.id.btn_title_back;
	protected static final int ID_TITLE = R.id.tv_title_name;
	protected static final int ID_FUNC_BTN = R.id.btn_title_fun;
	protected static final int PAGE_COUNT = 10;
	/**
	 * This is the fixed id given to the generated ListView, so subclasses can find it with
	 * findViewById.
	 */
	protected static final int ID_LIST_VIEW = 10086;
	protected static final String TYPE = "type";
	protected static final String BEFORE = "01";
	protected static final String AFTER = "02";
	protected static final String KEY_USER_NAME = "user_name";
	protected static final String DATA = "data";
	/**
	 * This list is shared by every activity and keeps strong references until exitApp. exitApp
	 * sets it to null, and addActivty recreates it if needed.
	 */
	private static List<Activity> openedActivitys =  new ArrayList<Activity>();
	private static Typeface fontFace; 
	private UpdateCheckReceiver receiver;
	protected PopupWindow window;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The receiver is created here but only starts listening once onResume registers it.
		receiver = new UpdateCheckReceiver();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Duplicates are not checked and entries are never removed; the list is only cleared by
	 * exitApp.
	 */
	protected void addActivty(Activity activity){//把新启动的Activty放入
		if(openedActivitys == null){
			openedActivitys = new ArrayList<Activity>();
		}
		openedActivitys.add(activity);
	}
	
	public void exitApp(){//退出应用
		// Every activity that is not already finishing is finished, then System.exit(0) ends the
		// process.
		if(openedActivitys != null && openedActivitys.size() > 0){
			for(Activity ac : openedActivitys){
				if(!ac.isFinishing()){
					ac.finish();
				}
			}
		}
		openedActivitys = null;
		System.exit(0);
	}
	
	/**
	 * 显示弹出窗口
	 */
	protected void showPopupWindow(View v){
		// The popup is built once, on the first call; later calls only toggle it, until
		// closePopupWidows nulls it and forces a rebuild.
		if(window == null){
			LayoutInflater inflater = LayoutInflater.from(v.getContext());
			View view = inflater.inflate(R.layout.pop_answer, null);
			View wechat = view.findViewById(R.id.tv_pop_answer_wechat);
			wechat.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					LayoutInflater inflater = LayoutInflater.from(BaseActivity.this);
					View view = inflater.inflate(R.layout.dialog_wchat, null);
					final Dialog dialog = new Dialog(BaseActivity.this,R.style.CustomDialog); 
					dialog.setContentView(view);
					dialog.setCanceledOnTouchOutside(true);
					final EditText  wchatNo=((EditText)view.findViewById(R.id.wchatNo));
					View submitBook = view.findViewById(R.id.wchatCopy);
					submitBook.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v) {
							Logger.d("BaseActivity", "wchatNo:" + wchatNo.getText().toString());
							// The text-only android.text.ClipboardManager is used, and the dialog
							// closes right after the copy.
							ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
							clipboard.setText(wchatNo.getText().toString());
			    			dialog.cancel();
						}
					});
					dialog.show();
				}
			});
			View webBolg = view.findViewById(R.id.tv_pop_answer_webolg);
			webBolg.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_VIEW);  
			        Uri uri = Uri.parse("http://weibo.example/u/1000000000");     
			        intent.setData(uri);     
			        startActivity(intent);
				}
			});
			// The popup is sized to its content and not dismissed by outside touches; onTouchEvent
			// closes it instead.
			window = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			window.setOutsideTouchable(false);
			window.showAsDropDown(v);
		}else{
			// Repeated calls alternate between hiding and showing the same window.
			if(window.isShowing() ){
				window.dismiss();
			}else{
				window.showAsDropDown(v);
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// 注册升级提示
		IntentFilter intentFilter = new IntentFilter(Constants.UPDATE_INTENT_FILTER);
		// From API 33 the receiver is registered as not exported, so only broadcasts from inside
		// the app reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, intentFilter);
		}
	}
	
	/**
	 * Unregistering here pairs with the registration in onResume. Skipping it leaks the receiver,
	 * and unregistering without a prior registration throws IllegalArgumentException.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// 取消注册升级提示
		unregisterReceiver(receiver);
	}
	
	/**
	 * The title is set as a background drawable, not as text, and nothing happens when the layout
	 * has no title view.
	 */
	@Override
	public void setTitle(int resID) {
		View tv = findViewById(ID_TITLE);
		if(tv != null) {
			tv.setBackgroundResource(resID);
		}
	}
	
	/**
	 * The typeface is loaded from assets on the first call and then cached statically for all
	 * callers.
	 */
	public static Typeface getFontFace(Context context){
		if(fontFace == null){
			fontFace = Typeface.createFromAsset(context.getAssets(), "HKYT_W9-GB.ttc");
		}
		return fontFace;
	}
	
	/**
	 * Returns false when the layout has no function button, so callers can tell nothing was wired.
	 */
	public boolean setFunctionIv(int icoId, OnClickListener clickListener){
		boolean isOk = false;
		TextView tv = (TextView) findViewById(ID_FUNC_BTN);
		if(tv != null){
			tv.setVisibility(View.VISIBLE);
			tv.setBackgroundResource(icoId);
			tv.setOnClickListener(clickListener);
			isOk = true;
		}
		return isOk;
	}
	
	/**
	 * The default back action only finishes this activity.
	 */
	public boolean effectedBack(){
		boolean isOk = false;
		View tv = findViewById(ID_BACK);
		if(tv != null){
			tv.setVisibility(View.VISIBLE);
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					BaseActivity.this.finish();
				}});
			isOk = true;
		}
		return isOk;
	}
	
	public boolean effectedBack(OnClickListener OnClickListener){
		boolean isOk = false;
		View tv = findViewById(ID_BACK);
		if(tv != null){
			tv.setVisibility(View.VISIBLE);
			tv.setOnClickListener(OnClickListener);
			isOk = true;
		}
		return isOk;
	}
	
	/**
	 * Builds a vertical root with the title bar on top and the list below it, using the custom
	 * divider at height 2 and a wrap_content list height.
	 */
	protected View getListView(BaseAdapter adapter,OnItemClickListener listener){
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout root = new LinearLayout(this);
		root.setBackgroundResource(android.R.color.white);
		root.setOrientation(LinearLayout.VERTICAL);
	    View title = mInflater.inflate(R.layout.title, null);
	    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
	    root.addView(title, lp);
	    ListView lv = new ListView(this);
	    lv.setId(ID_LIST_VIEW);
	    if(adapter != null){
	    	lv.setAdapter(adapter);
	    }
	    lv.setDivider(getResources().getDrawable(R.drawable.line_list_select_address));
	    lv.setDividerHeight(2);
	    if(listener != null){
	    	lv.setOnItemClickListener(listener);
	    }
	    LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
	    root.addView(lv, lp1);
	    return root;
	}
	
	/**
	 * Differs from getListView in keeping the default divider and letting the list fill the
	 * remaining height.
	 */
	protected View getNoBorderListView(BaseAdapter adapter,OnItemClickListener onItemClickListener){
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(getResources().getColor(android.R.color.white));
	    View title = mInflater.inflate(R.layout.title, null);
	    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
	    root.addView(title, lp);
		ListView lv = new ListView(this);
		lv.setId(ID_LIST_VIEW);
		if(adapter != null){
			lv.setAdapter(adapter);
	    }
		if(onItemClickListener != null){
			lv.setOnItemClickListener(onItemClickListener);
		}
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		root.addView(lv, lp1);
		return root;
	}
	
	protected void showToast(String content){
		Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Any touch that reaches the activity closes the popup before normal handling.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		closePopupWidows();
		return super.onTouchEvent(event);
	}
	
	/**
	 * Nulling the window after dismissing it makes the next showPopupWindow build a fresh popup.
	 */
	protected void closePopupWidows(){
		if(window != null && window.isShowing()){
			window.dismiss();
			window = null;
		}
	}
	
	/**
	 * 升级广播接收器
	 */
	private class UpdateCheckReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra counts as a non-forced upgrade.
			final boolean isForce = intent.getBooleanExtra(Constants.KEY_IS_FORCE, false);
			String message = isForce ? "有新版本需要强制升级，不升级将不能使用。" : "有新版本需要升级。是否需要升级";
			final String updateUrl = intent.getStringExtra(Constants.KEY_URL);
			// The update service is stopped as soon as the prompt is received.
			stopService(new Intent(Constants.UPDATE_SERVICE_INTENT).setPackage(getPackageName()));
			new AlertDialog.Builder(BaseActivity.this).setTitle("升级提示").setMessage(
					message).setPositiveButton("确定",
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl));
							startActivity(intent);
							// For a forced upgrade, opening the download URL is followed by
							// shutting down the whole app.
							if(isForce) {
								finish();
								exitApp();
							}
						}

					}).setNegativeButton("取消",
			new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Cancelling a forced upgrade also exits the app; otherwise the dialog just
					// closes.
					if(isForce) {
						finish();
						exitApp();
					}else {
						dialog.cancel();
					}
				}
			}).show();
		}
	}
}
