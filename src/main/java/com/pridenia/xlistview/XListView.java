/*
 * A ListView with a pull-down header and a tap-to-load footer, both reporting to one
 * IXListViewListener. Dragging down at the top grows a header container that starts at zero
 * height. Releasing past the height of the header content starts a refresh and calls onRefresh,
 * and the caller must end it with stopRefresh. The footer is attached at the first setAdapter;
 * when loading is enabled, a tap calls onLoadMore, and stopLoadMore restores its label.
 */
package com.pridenia.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pridenia.activity.R;

/**
 * 下拉刷新、点击底部加载更多的 ListView
 */
public class XListView extends ListView {
	// 下拉距离与头部高度之比
	private static final float OFFSET_RATIO = 1.8f;

	/**
	 * Null until setXListViewListener; without a listener neither a refresh nor a load starts.
	 */
	private IXListViewListener mListViewListener;
	private LinearLayout mHeaderView;
	// 头部可见部分，高度随下拉变化
	private View mHeaderContainer;
	/**
	 * Its measured height is the threshold a pull must pass to trigger a refresh, and the height
	 * the header holds while refreshing.
	 */
	private View mHeaderViewContent;
	private TextView mHeaderHintView;
	private View mFooterView;
	private TextView mFooterHintView;
	/**
	 * Pull refresh starts enabled; footer loading stays off until setPullLoadEnable(true).
	 */
	private boolean mEnablePullRefresh = true;
	private boolean mEnablePullLoad;
	/**
	 * True from a release past the threshold until stopRefresh; pulls are ignored meanwhile.
	 */
	private boolean mPullRefreshing;
	/**
	 * Prevents a second footer when setAdapter is called again.
	 */
	private boolean mFooterAdded;
	/**
	 * Raw Y of the previous touch event; reset to -1 when a gesture ends.
	 */
	private float mLastY = -1;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeaderContainer = inflater.inflate(R.layout.xlistview_header, null);
		mHeaderViewContent = mHeaderContainer.findViewById(R.id.xlistview_header_content);
		mHeaderHintView = (TextView) mHeaderContainer.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderView = new LinearLayout(context);
		// Height 0 keeps the header hidden until a pull changes it through setVisibleHeight.
		mHeaderView.addView(mHeaderContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		// Not selectable, so taps on the header never count as item clicks.
		addHeaderView(mHeaderView, null, false);

		// Inflated with this list as parent so it gets list layout params, but not attached until
		// setAdapter.
		mFooterView = inflater.inflate(R.layout.xlistview_footer, this, false);
		mFooterHintView = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps do nothing while loading is disabled or no listener is set; the label stays
				// on loading until stopLoadMore.
				if (mEnablePullLoad && mListViewListener != null) {
					mFooterHintView.setText(R.string.xlistview_header_hint_loading);
					mListViewListener.onLoadMore();
				}
			}
		});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 底部在 setAdapter 之前加入
		if (!mFooterAdded) {
			mFooterAdded = true;
			// Not selectable either; its own click listener drives loading.
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		mHeaderViewContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// GONE removes the footer's space, but the footer stays in the adapter, so footer counts
		// still include it.
		mFooterView.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void stopRefresh() {
		// Has no effect unless a refresh is running.
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderHintView.setText(R.string.xlistview_header_hint_normal);
			setVisibleHeight(0);
		}
	}

	public void stopLoadMore() {
		// Only resets the label; unlike stopRefresh it holds no state to clear.
		mFooterHintView.setText(R.string.xlistview_footer_hint_normal);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	private int getVisibleHeight() {
		return mHeaderContainer.getLayoutParams().height;
	}

	private void setVisibleHeight(int height) {
		ViewGroup.LayoutParams params = mHeaderContainer.getLayoutParams();
		// Clamped at 0 so an upward drag cannot make the height negative.
		params.height = Math.max(height, 0);
		mHeaderContainer.setLayoutParams(params);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive when the finger moves down.
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// A pull applies only at the top row, with refresh enabled and idle, and only when the
			// header is already open or the finger moves down; an upward drag therefore shrinks an
			// open header.
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (getVisibleHeight() > 0 || deltaY > 0)) {
				// The drag is damped by OFFSET_RATIO: from 0, a 90 px move gives 90 / 1.8 = 50 px,
				// and the int cast truncates, so a 40 px move gives 22.
				setVisibleHeight((int) (getVisibleHeight() + deltaY / OFFSET_RATIO));
				mHeaderHintView.setText(getVisibleHeight() > mHeaderViewContent.getHeight()
						? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
				// Consumed here so the list does not also scroll while the header moves.
				return true;
			}
			break;
		// Covers ACTION_UP, ACTION_CANCEL and every other action, all treated as a release.
		default:
			mLastY = -1;
			if (mEnablePullRefresh && !mPullRefreshing && getVisibleHeight() > 0) {
				// 松开时头部完全露出则刷新
				if (getVisibleHeight() > mHeaderViewContent.getHeight() && mListViewListener != null) {
					// The flag is set before onRefresh runs, so a listener that calls stopRefresh
					// at once finds it set and closes the header.
					mPullRefreshing = true;
					mHeaderHintView.setText(R.string.xlistview_header_hint_loading);
					// While refreshing, the header snaps to exactly the content height.
					setVisibleHeight(mHeaderViewContent.getHeight());
					mListViewListener.onRefresh();
				} else {
					// Released short of the threshold: the header closes and no refresh starts.
					setVisibleHeight(0);
				}
			}
			break;
		}
		// Down, release and unconsumed moves still reach ListView for scrolling and clicks.
		return super.onTouchEvent(ev);
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
