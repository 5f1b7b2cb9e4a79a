/*
 * Adds two gestures to a ListView. The header's content starts at height 0 and grows as the finger
 * pulls down at the top of the list; released past its natural height it starts a refresh,
 * otherwise it collapses. At the end of the list, upward finger travel is summed and, past
 * PULL_LOAD_MORE_DELTA, starts a load-more on release; tapping the footer does the same. The owner
 * gets onRefresh or onLoadMore through PListViewListener and must call stopRefresh, stopLoadMore
 * or onLoadFinish to leave the loading state.
 */
package com.galdezo.sjgj.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galdezo.sjgj.R;
import com.galdezo.sjgj.util.DateUtil;

/**
 * ListView with pull-down refresh (header, always the first row) and load-more (footer: tap it,
 * or pull up at the end of the list).
 */
public class PListView extends ListView {

	public interface PListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/** How far, in pixels, the list must be pulled up at its end to load more. */
	private static final int PULL_LOAD_MORE_DELTA = 50;
	/** Finger travel is damped by this much while the header is pulled down. */
	private static final float OFFSET_RADIO = 1.8f;

	private PListViewListener mListener;
	private final View mHeaderView;
	private final View mHeaderContent;
	private final View mHeaderArrow;
	private final View mHeaderProgress;
	private final TextView mHeaderHint;
	private final TextView mHeaderTime;
	private final int mHeaderHeight;
	private final View mFooterView;
	private final View mFooterContent;
	private final View mFooterProgress;
	private final TextView mFooterHint;
	private boolean mFooterAdded = false;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;
	private boolean mEnablePullLoad = false;
	private boolean mPullLoading = false;
	/**
	 * -1 means no gesture is in progress. ACTION_DOWN sets it and the end of a gesture resets it.
	 */
	private float mLastY = -1;
	/**
	 * Upward pixels summed during one gesture while the end of the list is visible; reset on down
	 * and on up.
	 */
	private float mPullUp = 0;

	public PListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeaderView = inflater.inflate(R.layout.plistview_header, null);
		mHeaderView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mHeaderContent = mHeaderView.findViewById(R.id.xlistview_header_content);
		mHeaderArrow = mHeaderView.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgress = mHeaderView.findViewById(R.id.xlistview_header_progressbar);
		mHeaderHint = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
		// Read from the layout before setHeaderHeight(0) collapses it. It is the height shown
		// during a refresh and the threshold a pull must pass to start one.
		mHeaderHeight = mHeaderContent.getLayoutParams().height;
		setHeaderHeight(0);
		addHeaderView(mHeaderView);

		mFooterView = inflater.inflate(R.layout.plistview_footer, null);
		mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		mFooterProgress = mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// The footer content starts hidden, and load-more stays off until the owner enables it.
		setPullLoadEnable(false);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer goes in once, before the first adapter, so that it stays the last row.
		if (!mFooterAdded) {
			mFooterAdded = true;
			addFooterView(mFooterView);
		}
		super.setAdapter(adapter);
	}

	public void setPListViewListener(PListViewListener listener) {
		mListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		// Only hides the content; the header's current height is left as it is.
		mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
		// While a load runs the hint is hidden and stopLoadMore resets it, so it is left alone
		// here.
		if (enable && !mPullLoading) {
			mFooterHint.setText(R.string.plistview_footer_hint_click);
		}
	}

	/** Shows the header in its loading state and asks the listener to refresh. */
	public void startRefresh() {
		mPullRefreshing = true;
		setHeaderHeight(mHeaderHeight);
		mHeaderArrow.setVisibility(View.INVISIBLE);
		mHeaderProgress.setVisibility(View.VISIBLE);
		mHeaderHint.setText(R.string.plistview_header_hint_loading);
		if (mListener != null) {
			mListener.onRefresh();
		}
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			setHeaderHeight(0);
			mHeaderArrow.setVisibility(View.VISIBLE);
			mHeaderProgress.setVisibility(View.INVISIBLE);
			mHeaderHint.setText(R.string.plistview_header_hint_normal);
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterProgress.setVisibility(View.INVISIBLE);
			mFooterHint.setVisibility(View.VISIBLE);
			mFooterHint.setText(R.string.plistview_footer_hint_click);
		}
	}

	/** Ends a refresh or a load-more and stamps the time of this update. */
	public void onLoadFinish() {
		stopRefresh();
		stopLoadMore();
		mHeaderTime.setText(getContext().getString(R.string.plistview_header_last_time) + DateUtil.getCurrentDate());
	}

	private void startLoadMore() {
		// Blocks a second load while one is running, and any load while disabled, so a tap and a
		// pull-up cannot both fire.
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		mFooterProgress.setVisibility(View.VISIBLE);
		mFooterHint.setVisibility(View.INVISIBLE);
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	/** Sizes the header's content; the header row wraps it, so it is 0 high when closed. */
	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
		// Negative heights from an upward drag are clamped to 0.
		lp.height = Math.max(height, 0);
		mHeaderContent.setLayoutParams(lp);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mPullUp = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			int visible = mHeaderContent.getLayoutParams().height;
			// Applies only while the header row is at the top and no refresh is running. Once the
			// header is open any move resizes it; while it is closed, only a downward move opens
			// it. Example: 90 px of finger travel grows it by 50 px.
			if (getFirstVisiblePosition() == 0 && mEnablePullRefresh && !mPullRefreshing
					&& (visible > 0 || deltaY > 0)) {
				setHeaderHeight((int) (visible + deltaY / OFFSET_RADIO));
				mHeaderHint.setText(mHeaderContent.getLayoutParams().height > mHeaderHeight
						? R.string.plistview_header_hint_ready : R.string.plistview_header_hint_normal);
				// Consumes the move so the list does not scroll while the header is being pulled.
				return true;
			}
			// getCount includes the header and footer rows, so this holds when the footer is the
			// last visible row. Example: three moves of -20 px sum to 60, which is over 50, so the
			// hint shows ready.
			if (getLastVisiblePosition() >= getCount() - 1 && mEnablePullLoad && deltaY < 0) {
				mPullUp -= deltaY;
				mFooterHint.setText(mPullUp > PULL_LOAD_MORE_DELTA
						? R.string.plistview_footer_hint_ready : R.string.plistview_footer_hint_normal);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			// A running refresh keeps its header height. Otherwise an open header decides the
			// outcome, and any pull-up in the same gesture is ignored.
			if (!mPullRefreshing && mHeaderContent.getLayoutParams().height > 0) {
				if (mHeaderContent.getLayoutParams().height > mHeaderHeight) {
					startRefresh();
				} else {
					setHeaderHeight(0);
				}
			} else if (mPullUp > PULL_LOAD_MORE_DELTA) {
				startLoadMore();
			}
			mPullUp = 0;
			break;
		}
		return super.onTouchEvent(ev);
	}
}
