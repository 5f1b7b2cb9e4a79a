/*
 * Binds information entries to striped rows. For each row it decrypts the content, cuts it to 50
 * characters, and shows a badge when the item's id is not in the read list saved in
 * SharedPreferences. It also loads the cover image through ImageCacheUtil with a callback, then
 * renders the title and content as HTML.
 */
package com.galdezo.sjgj.ui.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdezo.sjgj.R;
import com.galdezo.sjgj.config.Constants;
import com.galdezo.sjgj.model.Encrypter;
import com.galdezo.sjgj.model.response.entity.InformationList;
import com.galdezo.sjgj.util.ImageCacheUtil;

import java.util.ArrayList;

/**
 * @Description 攻略/资讯Adapter
 */
public class CheatsAdapter extends BaseAdapter {
    
    private final Context mContext;
    /**
     * Kept by reference; the caller changes this list and then calls notifyDataSetChanged.
     */
    private final ArrayList<InformationList> cheats;
    
    class ViewHolder {

        public ImageView ivLogo;
        public TextView tvInfo;
        public ImageView ivIsNew;
    }
    
    public CheatsAdapter(Context context, ArrayList<InformationList> cheats) {
        mContext = context;
        this.cheats = cheats;
    }
    
    @Override
    public int getCount() {
        return cheats.size();
    }
    
    @Override
    public Object getItem(int position) {
        return cheats.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        return 0;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final InformationList info = cheats.get(position);
        
        ViewHolder holder;
        // Views are found once for each new row and kept in the holder tag; recycled rows reuse
        // them.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.info_item, null);
            convertView.setTag(holder);
            holder.ivLogo = (ImageView) convertView.findViewById(R.id.iv_info_item_pic);
            holder.tvInfo = (TextView) convertView.findViewById(R.id.tv_info_item_content);
            holder.ivIsNew = (ImageView) convertView.findViewById(R.id.image_is_new);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The colour is set on every bind because recycled rows keep their old background.
        if (position % 2 != 0) {// 条纹
            convertView.setBackgroundResource(R.color.yellow_light);
        }
        else {
            convertView.setBackgroundResource(android.R.color.white);
        }
        
        // 解密字符串
        String infoContent = Encrypter.desc(info.getContent());
        // Read state is one string stored under "item_readed_cheats". An item counts as read when
        // its "id;" entry is in that string.
        SharedPreferences sharePref = mContext.getSharedPreferences(Constants.PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
        String readItems = sharePref.getString(Constants.KEY_ITEM_READED_CHEATS, "");
        // The leading ";" lets the first id match and stops partial matches. For example, stored
        // "12;7;" becomes ";12;7;"; id 7 finds ";7;", but id 2's ";2;" is not found.
        int index = (";" + readItems).indexOf(";" + info.getInformationId() + ";");
        if (index != -1) {
            // Visibility is set in both branches because a recycled row keeps the last state it
            // was given.
            holder.ivIsNew.setVisibility(View.INVISIBLE);// 已阅读
        }
        else {
            holder.ivIsNew.setVisibility(View.VISIBLE);
        }
        // The length is counted on the decrypted string, markup included. For example, 80
        // characters become the first 50 followed by "...".
        if (infoContent.length() > 50) {
            infoContent = infoContent.substring(0, 50) + "...";
        }
        // A final local copy so the asynchronous callback can write to this row's image view.
        final ImageView ivLogo = holder.ivLogo;
        ImageCacheUtil.getInstance().getBitmapForUrl(info.getInformationCoverImage(), 0, 0, new ImageCacheUtil.ImageCacheUtilCallBack() {
            
            @Override
            public void getBitmap(Bitmap bitmap) {
                ivLogo.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), bitmap));
            }
        });
        // fromHtml turns any markup in the title or the shortened content into styled text.
        holder.tvInfo.setText(Html.fromHtml(info.getInformationTitle() + ":" + infoContent));
        return convertView;
    }
    
}
