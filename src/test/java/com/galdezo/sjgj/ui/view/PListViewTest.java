/*
 * Checks PListView's pull-to-refresh header and load-more footer. The list is laid out at a fixed
 * size, fed synthetic touch events, and the listener's callbacks are counted in two fields. The
 * header row's measured height shows whether it is collapsed or held open for a refresh.
 */
package com.galdezo.sjgj.ui.view;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import com.galdezo.sjgj.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Pull-down refresh from the header, load-more from the footer. */
@RunWith(RobolectricTestRunner.class)
public class PListViewTest {

	private PListView list;
	private int refreshes;
	private int loads;

	@Before
	public void setUp() {
		list = new PListView(RuntimeEnvironment.getApplication(), null);
		list.setAdapter(new ArrayAdapter<String>(RuntimeEnvironment.getApplication(),
				android.R.layout.simple_list_item_1, new String[] { "a", "b", "c" }));
		list.setPListViewListener(new PListView.PListViewListener() {
			@Override
			public void onRefresh() {
				refreshes++;
			}

			@Override
			public void onLoadMore() {
				loads++;
			}
		});
		// Lays the list out before any test sends touches or reads its first child.
		headerRowHeight();
	}

	/** Lays the list out on a 480x800 screen and gives the height its header row is drawn with. */
	private int headerRowHeight() {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		return list.getChildAt(0).getHeight();
	}

	/**
	 * One gesture: down at the first y, a move for each later y, and up at the last, all at x 10.
	 * Rising y pulls down and falling y pushes up.
	 */
	private void drag(float... ys) {
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, ys[0], 0));
		for (int i = 1; i < ys.length; i++) {
			list.onTouchEvent(MotionEvent.obtain(0, i, MotionEvent.ACTION_MOVE, 10, ys[i], 0));
		}
		list.onTouchEvent(MotionEvent.obtain(0, ys.length, MotionEvent.ACTION_UP, 10, ys[ys.length - 1], 0));
	}

	@Test
	public void pullingHeaderPastItsHeightRefreshesAndShortPullDoesNot() {
		assertEquals(0, headerRowHeight());
		// A 20-pixel pull stays short of the threshold; the next gesture, 400 pixels over two
		// moves, passes it.
		drag(100, 120);
		assertEquals(0, refreshes);
		assertEquals(0, headerRowHeight());
		drag(100, 300, 500);
		assertEquals(1, refreshes);
		// 60dp, the header content's height in plistview_header
		assertEquals(Math.round(60 * list.getResources().getDisplayMetrics().density), headerRowHeight());
		list.onLoadFinish();
		assertEquals(0, headerRowHeight());
	}

	@Test
	public void footerLoadsMoreOnlyWhenEnabled() {
		View footer = list.findViewById(R.id.xlistview_footer_content);
		footer.performClick();
		// Before setPullLoadEnable(true), neither a click nor an upward drag of 200 pixels calls
		// onLoadMore.
		drag(500, 400, 300);
		assertEquals(0, loads);
		list.setPullLoadEnable(true);
		footer.performClick();
		assertEquals(1, loads);
		list.onLoadFinish();
		drag(500, 400, 300);
		assertEquals(2, loads);
	}
}
