/*
 * Supplies a fixed five-entry user-center menu, showing each label from menu in a striped row. The
 * public constants give each entry's position in that array.
 */
package com.galdezo.sjgj.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdezo.sjgj.R;

public class UserCenterAdapter extends BaseAdapter {
	//[个人信息、软件版本管理、关于、读者反馈、退出]五项
	public static final int BASE_INFO = 0;
	public static final int VERSION = 1;
	public static final int ABOUT = 2;
	public static final int FEEDBACK = 3;
	public static final int QUIT = 4;
	/**
	 * The order must match the position constants; for example menu[ABOUT] is index 2.
	 */
	private static final String menu[] = {"个人信息","软件版本管理","示例出版社","读者反馈","退出"};
	
	private final Context mContext;
	
	
	public UserCenterAdapter(Context context){
		mContext = context;
	}
	
	@Override
	public int getCount() {
		return menu.length;
	}

	@Override
	public Object getItem(int position) {
		return menu[position];
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		String title = menu[position];
		LayoutInflater inflater = LayoutInflater.from(mContext);
		// The layout is inflated only for a new row. With no holder, the title view is looked up
		// again on every bind.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.user_center_item, null);
		}
		// Odd rows are yellow and even rows white. The colour is reset on every bind because rows
		// are recycled.
		if(position%2!=0){//条纹
			convertView.setBackgroundResource(R.color.yellow_light);
		}else{
			convertView.setBackgroundResource(android.R.color.white);
		}
		
		TextView tvTitle = (TextView)convertView.findViewById(R.id.tv_user_item_info);
		tvTitle.setText(title);
		return convertView;
	}

}
