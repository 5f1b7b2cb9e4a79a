/*
 * Shows the introduction screen. onCreate inflates the layout, wires the back button and asks mApi
 * for the about data behind a progress dialog. The data comes back in onRequestSucceed, which
 * fills in the title and renders the decoded introduction HTML in the WebView after swapping image
 * placeholders for img tags. Both callbacks close the dialog and then pass control to the base
 * class.
 */
package com.galdezo.sjgj.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.galdezo.sjgj.R;
import com.galdezo.sjgj.model.Encrypter;
import com.galdezo.sjgj.model.response.AboutResponse;
import com.galdezo.sjgj.model.response.entity.ImagesList;
import com.galdezo.sjgj.util.Logger;

/**
 * 关于《涉税管家》及使用说明
 */
public class AboutActivity extends BaseNetworkActivity{
	private WebView aboutContent;// 内容
	private TextView aboutTitle;// 标题
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		View title = findViewById(R.id.tv_title_name);
		title.setBackgroundResource(R.drawable.bg_title_about);
		aboutTitle = (TextView) findViewById(R.id.aboutTitle);
		aboutContent = (WebView) findViewById(R.id.aboutContent);
		effectedBack();
		requestAbout();
	}
	
	/**
	 * 获取简介信息
	 */
	private void requestAbout(){
		showProgressDialog("正在获取简介信息");
		mApi.doGetAbout(null);
	}
	
	@Override
	public void onRequestSucceed(Object data, String requestType,
			int requestMark) {
		// Only the ABOUT request is handled here; every type still reaches the dialog dismissal
		// and the super call.
		if(ABOUT.equals(requestType)){// 获取简介信息
			AboutResponse response = (AboutResponse)data;
			if(response != null) {
				aboutTitle.setText(response.getTitle());
				// The introduction text is passed through Encrypter.desc before any placeholders
				// are replaced.
				String content = Encrypter.desc(response.getIntroductionContent());
				 ImagesList[] imagesListArr = response.getImagesList();
				if(imagesListArr != null && imagesListArr.length > 0) {
					// 将内容中的#IMAGEn#占位符替换为图片标签
					for(int i = 0; i < imagesListArr.length; i ++) {
						String imagePath = response.getImagesList()[i].getImagePath();
						Logger.d("AboutActivity", i +",imagePath:" + imagePath);
						// Index i replaces every "#IMAGEi#". For example, i=1 matches "#IMAGE1#"
						// but not "#IMAGE10#", because of the closing '#'. Placeholders without a
						// matching image stay in the text.
						content = content.replaceAll("#IMAGE" + i +"#", 
								"<img src='" + imagePath + "' controls='controls' style='width:100%'></img>");
					}
				}
				// The base URL is null, so image paths must be absolute to load.
				aboutContent.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
			}
		}
		// The dialog is dismissed for every request type, including ones that were not started
		// here.
		dismissProgressDialog();
		super.onRequestSucceed(data, requestType, requestMark);
	}
	
	@Override
	public void onRequestFailure(int error, String errorMsg,
			String requestType, int requestMark) {
		dismissProgressDialog();
		super.onRequestFailure(error, errorMsg, requestType, requestMark);
	}
}
