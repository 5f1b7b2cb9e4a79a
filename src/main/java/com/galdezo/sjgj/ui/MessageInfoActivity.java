/*
 * Shows the detail of an information item or a personal notice, chosen by the TYPE extra. For the
 * INFO type it first shows the InformationList passed in the intent, then requests the full item
 * by its id. The success callback replaces the title and HTML content, turning #IMAGEn# markers
 * into img tags. Any other type only gets a fixed title. The progress dialog shown before the
 * request is dismissed in both callbacks.
 */
package com.galdezo.sjgj.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdezo.sjgj.R;
import com.galdezo.sjgj.model.Encrypter;
import com.galdezo.sjgj.model.response.CheatsInfoResponse;
import com.galdezo.sjgj.model.response.entity.ImagesList;
import com.galdezo.sjgj.model.response.entity.InformationList;
import com.galdezo.sjgj.util.DateUtil;
import com.galdezo.sjgj.util.Logger;

import java.util.ArrayList;

/**
 * 个人通知 消息详情
 * 
 */
public class MessageInfoActivity extends BaseNetworkActivity {

	private TextView tvTitle;
	private TextView tvDate;
	private ImageView ivLogo;
	private LinearLayout llImgView;
	private WebView tvContent;

	private String type;
	private InformationList information;

	public static final String INFO = "info";
	public static final String MSG = "msg";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_info);
		// INFO.equals(type) also handles a missing extra, so a null type takes the personal notice
		// branch.
		type = getIntent().getStringExtra(TYPE);
		initView();
	}

	private void initView() {
		setFunctionIv(R.drawable.bg_btn_fun_answer, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPopupWindow(v);
			}
		});
		effectedBack();

		tvTitle = (TextView) findViewById(R.id.tv_msg_info_title);
		tvContent = (WebView) findViewById(R.id.tv_msg_content);
		llImgView = (LinearLayout) findViewById(R.id.ll_msg_iv_list);
		ivLogo = (ImageView) findViewById(R.id.iv_msg_logo);
		tvDate = (TextView) findViewById(R.id.tv_msg_info_date);

		if (INFO.equals(type)) {
			setTitle(R.drawable.bg_title_info);
			// A caller passing INFO must also put an InformationList under DATA, because its
			// getters are called right away.
			information = (InformationList) getIntent().getSerializableExtra(
					DATA);
			tvTitle.setText(information.getInformationTitle());
			// A null base URL loads the HTML with no page origin. This content shows only until
			// the detail request returns and replaces it.
			tvContent.loadDataWithBaseURL(null,
					Encrypter.desc(information.getContent()),
					"text/html", "UTF-8", null);
			tvDate.setText(DateUtil.getYMDTime(information.getCreateTime()));
			// The reply comes back through onRequestSucceed with method CHEATS_INFO, which
			// overwrites the title and the content set above.
			requestMsgData(information);
		} else {
			setTitle(R.drawable.bg_title_message);
			tvTitle.setText("个人通知标题");
		}
	}

	/**
	 * 请求详情数据
	 * @param msgList
	 */
	private void requestMsgData(InformationList msgList) {
		// Dismissed in onRequestSucceed or onRequestFailure, whichever runs.
		showProgressDialog("正在获取资讯...");
		mApi.doGetCheatsInfo(msgList.getInformationId(), null);
	}

	@Override
	public void onRequestSucceed(Object data, String method, int action) {
		// Replies for other methods skip this block but still reach the dismissal below.
		if (CHEATS_INFO.equals(method)) {
			CheatsInfoResponse info = (CheatsInfoResponse) data;
			if (info != null) {
				ArrayList<ImagesList> imgList = info.getImagesList();
				doDownLoadImage(imgList);
				tvTitle.setText(info.getInformationTitle());
				// The title image is hidden only once detail data has arrived.
				findViewById(R.id.titleImageView).setVisibility(View.GONE);
				// Wrapping the text in a word-break paragraph lets long unbroken strings wrap
				// inside the WebView width.
				String content = "<p style=\"word-break:break-all\">"
						+ Encrypter.desc(info.getContent()) + "</p>";
				ArrayList<ImagesList> imagesList = info.getImagesList();
				// With no images, any #IMAGEn# markers stay in the text unchanged.
				if(imagesList!=null&&imagesList.size()>0) {
					// 将内容中的 #IMAGEn# 占位符替换为对应图片
					for (int i = 0; i < imagesList.size(); i++) {
						// The path is HTML-encoded so quotes or angle brackets in it are written
						// as entities inside the src attribute.
						String imagePath = imagesList.get(i).getImagePath();
						Logger.d("MessageInfoActivity", i+",imagePath:"+imagePath);
						// Each "#IMAGEn#" placeholder takes the image at index n. With two images,
						// "#IMAGE0#" and "#IMAGE1#" become img tags. The paragraph is closed
						// before the image and reopened after it, so the image sits between
						// paragraphs and the text keeps its word-break style. <pre> tags become
						// <p> tags.
						content = content.replaceAll(
								"#IMAGE" + i + "#",
								"</p><img src='"
										+ TextUtils.htmlEncode(imagePath)
										+ "' controls='controls' style='width:100%'></img><p style=\"word-break:break-all\">"
						).replaceAll("<(/?)pre\\b", "<$1p");
					}
				}
				Logger.d("MessageInfoActivity", "content:"+content);
				tvContent.loadDataWithBaseURL(null,
						content,
						"text/html", "UTF-8", null);
			}
		}
		// Runs even when the reply is null or belongs to another method.
		dismissProgressDialog();
	}

	private void doDownLoadImage(ArrayList<ImagesList> imgList) {
	}

	@Override
	public void onRequestFailure(int errorCode, String msg, String method,
			int action) {
		dismissProgressDialog();
		// The progress dialog is dismissed before the base class handles the failure.
		super.onRequestFailure(errorCode, msg, method, action);
	}

}
