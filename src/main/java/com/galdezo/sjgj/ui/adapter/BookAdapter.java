/*
 * Binds a list of BookList items to striped rows showing the name, registration date,
 * encrypted-knowledge and practice counts, and scan total. Each row's child views are found once
 * and kept in a ViewHolder stored as the view tag, so recycled rows skip the lookups.
 */
package com.galdezo.sjgj.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdezo.sjgj.R;
import com.galdezo.sjgj.model.response.entity.BookList;
import com.galdezo.sjgj.util.DateUtil;

import java.util.ArrayList;

public class BookAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private final Context mContext;
	/**
	 * Kept by reference; the caller changes this list and then calls notifyDataSetChanged.
	 */
	private final ArrayList<BookList> mBooks;
	private ListView listView;
	
	class ViewHolder{
		public ImageView ivLogon;
		public TextView tvTitle;
		public TextView tvDate;
		public TextView tvCount;
		public TextView tvScanNum;
	}
	
	public BookAdapter(Context context,ArrayList<BookList> books){
		mContext = context;
		mBooks = books;
		inflater = LayoutInflater.from(mContext);
	}
	
	@Override
	public int getCount() {
		return mBooks.size();
	}

	@Override
	public Object getItem(int position) {
		return mBooks.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so click handlers must use the position, not the id.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		BookList book = mBooks.get(position);
		
		ViewHolder holder;
		// A new row is inflated and tagged once. A recycled row returns the same holder from its
		// tag, so filling the holder after setTag still works.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.book_item, null);
			convertView.setTag(holder);
			holder.ivLogon = (ImageView)convertView.findViewById(R.id.iv_book_item_pic);
			holder.tvDate = (TextView)convertView.findViewById(R.id.tv_book_item_date);
			holder.tvCount = (TextView)convertView.findViewById(R.id.tv_book_item_statistics);
			holder.tvTitle = (TextView)convertView.findViewById(R.id.tv_book_item_name);
			holder.tvScanNum = (TextView)convertView.findViewById(R.id.tv_book_item_scantime);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		// Odd positions are yellow and even ones white. The colour is set on every bind because a
		// recycled row keeps whatever colour it had last.
		if(position%2!=0){//条纹
			convertView.setBackgroundResource(R.color.yellow_light);
		}else{
			convertView.setBackgroundResource(android.R.color.white);
		}
		// For example, 12 encrypted points with 5 read gives "加密知识点12个/已练习5个".
		holder.tvCount.setText("加密知识点"+book.getEncryptionKnowledge()+"个/已练习"+book.getReadNumber()+"个");
		holder.tvDate.setText(DateUtil.getYMDTime(book.getRegistrationTime())+"登记");
		holder.tvScanNum.setText("共扫码"+book.getSweepCodeNumber()+"次");
		holder.tvTitle.setText(book.getBookName());
		return convertView;
	}
}
