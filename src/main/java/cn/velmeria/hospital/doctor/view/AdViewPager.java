/*
 * Turns a ViewPager into an endlessly looping, optionally auto-advancing carousel backed by a
 * list-style BaseAdapter. setAdapter(BaseAdapter) wraps the adapter in MyAdapter, which reports
 * count × mBase virtual pages, and parks the pager in the middle so the user can swipe far either
 * way. getCurrentItem, setCurrentItem and MyOnPageChangeListener translate between virtual and
 * real positions with one modulo formula. play posts a self-rescheduling runnable on a Handler
 * bound to the thread that built the view, stepping one page per delay unless a scroll is in
 * progress. Page animations use a Scroller installed by reflection with a fixed 300 ms duration.
 */
package cn.velmeria.hospital.doctor.view;

import android.content.Context;
import android.os.Handler;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.BaseAdapter;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class AdViewPager extends ViewPager {

	/**
	 * Multiplier for virtual pages: with 3 real items MyAdapter reports 30000 pages and the start
	 * page is 3 × 10000 / 2 = 15000, which maps to real item 0.
	 */
	private int mBase = 10000;
	private Handler mHandler;
	private ScrollerCustomDuration mScroller = null;
	private boolean mIsPlaying = false; // 是否正在自动播放
	/**
	 * Kept so onAttachedToWindow can resume auto-play with the same interval.
	 */
	private int mDelayMillis;
	private BaseAdapter mBaseAdapter;
	/**
	 * True while the pager is dragging or settling; the runnable skips its step then so it doesn't
	 * fight the user.
	 */
	private boolean mIsScrolling = false;
	private boolean mScrollAble = true;
	/**
	 * Caller's listener in loop mode; MyOnPageChangeListener forwards real positions to it.
	 */
	private OnPageChangeListener mPageChangeListener;

	public AdViewPager(Context context) {
		super(context);
		init(context);
	}

	public AdViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mHandler = new Handler();
		try {
			// Swaps ViewPager's private scroller for the fixed-duration one; if the lookup or
			// write fails, the stack trace is printed and the stock scroller stays in use.
			Field mScrollerField = ViewPager.class.getDeclaredField("mScroller");
			mScrollerField.setAccessible(true);
			mScroller = new ScrollerCustomDuration(getContext(), new AccelerateDecelerateInterpolator());
			mScrollerField.set(this, mScroller);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 成员函数：play<br>
	 * 功能：开始播放<br>
	 * 参数：@param delayMillis. <br>
	 */
	public void play(int delayMillis) {
		mDelayMillis = delayMillis;
		// Dropping any pending post first keeps repeated play calls from stacking timers that
		// would advance several pages per delay.
		mHandler.removeCallbacks(runnable);
		mIsPlaying = true;
		mHandler.postDelayed(runnable, delayMillis);
	}

	public boolean ismIsPlaying() {
		return mIsPlaying;
	}

	/**
	 * 成员函数：stop<br>
	 * 功能：停止播放<br>
	 * 返回：void.<br>
	 */
	public void stop() {
		mIsPlaying = false;
		mHandler.removeCallbacks(runnable); // 把任务移除消息队列
	}

	/**
	 * 成员函数：getCount<br>
	 * 功能：获取真实条数<br>
	 * 参数：@return. <br>
	 */
	public int getCount() {
		// Real item count from the BaseAdapter, not the virtual count; only valid after
		// setAdapter(BaseAdapter).
		return mBaseAdapter.getCount();
	}

	/**
	 * 控制是否可以手动滑动
	 */
	public void setScanScroll(boolean isCanScroll) {
		// When false, both onInterceptTouchEvent and onTouchEvent refuse touches, so only
		// setCurrentItem and auto-play move the pages.
		this.mScrollAble = isCanScroll;
	}

	@Override
	public void scrollTo(int x, int y) {
		// Manual swiping is controlled by the touch handlers; programmatic scrolling always applies.
		super.scrollTo(x, y);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return mScrollAble && super.onInterceptTouchEvent(ev);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Detaching removes the pending step but leaves mIsPlaying set, so a carousel that was
		// playing resumes here with the stored delay.
		if (mIsPlaying) {
			mHandler.removeCallbacks(runnable);
			mHandler.postDelayed(runnable, mDelayMillis);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		mHandler.removeCallbacks(runnable);
		super.onDetachedFromWindow();
	}

	/** 线程执行的任务 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (mIsPlaying) {
				// Rescheduling comes before the step and regardless of it, so a skipped step just
				// waits one more delay.
				mHandler.postDelayed(runnable, mDelayMillis);
				if (null != mBaseAdapter && !mIsScrolling) {
					// Goes through the overridden setCurrentItem, so real index + 1 becomes
					// virtual position + 1 and the pager keeps moving forward past the last item
					// instead of jumping back.
					AdViewPager.this.setCurrentItem(getCurrentItem() + 1);
				}
			}
		}
	};

	/**
	 * 实现自定义属性 duration
	 */
	public class ScrollerCustomDuration extends Scroller {

		public ScrollerCustomDuration(Context context) {
			super(context);
		}

		public ScrollerCustomDuration(Context context, Interpolator interpolator) {
			super(context, interpolator);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int duration) {
			// Ignore received duration, use fixed one instead
			super.startScroll(startX, startY, dx, dy, 300);
		}
	}

	@Override
	public void setCurrentItem(int currentItem) {

		if (null != mBaseAdapter) {
			// Applies the difference between target and current real index to the virtual
			// position: virtual 15001 is real 1, so target 0 gives 15001 + (0 − 1) = 15000.
			int fakeCurrentItem = super.getCurrentItem();
			int realPosition = getCurrentItem();
			super.setCurrentItem(fakeCurrentItem + (currentItem - realPosition));
		} else {
			super.setCurrentItem(currentItem);
		}
	}

	@Override
	public int getCurrentItem() {
		// Double modulo keeps positions below the middle non-negative: with 3 items, virtual 14999
		// gives (−1 % 3 + 3) % 3 = 2. With no BaseAdapter or zero items the raw position is
		// returned.
		return null != mBaseAdapter && mBaseAdapter.getCount() != 0 ? ((super.getCurrentItem() - mBaseAdapter.getCount()
				* mBase / 2)
				% mBaseAdapter.getCount()
				+ mBaseAdapter.getCount()) % mBaseAdapter.getCount() : super.getCurrentItem();
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		// A plain PagerAdapter leaves loop mode: position translation and the stored listener are
		// both dropped.
		mPageChangeListener = null;
		mBaseAdapter = null;
		super.setAdapter(adapter);
	}

	/**
	 * 设置无限循环广告适配器
	 * 
	 * @param baseAdapter
	 *            你的适配器
	 */
	public void setAdapter(BaseAdapter baseAdapter) {
		// Auto-play is stopped and not restarted; call play again after changing the adapter.
		if (mIsPlaying) {
			stop();
		}
		mBaseAdapter = baseAdapter;
		super.setAdapter(new MyAdapter(baseAdapter));
		// super is used because the overridden setCurrentItem would treat this virtual middle
		// position as a real index.
		super.setCurrentItem(mBaseAdapter.getCount() * mBase / 2);
		// ViewPager keeps a single listener here, so any listener set earlier is replaced; set the
		// caller's listener after this call so it lands in mPageChangeListener.
		super.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mScrollAble) {
			return false;
		}
		ViewParent parent = this.getParent();
		switch (ev.getAction()) {
		// Down and move ask the parent not to intercept, so an enclosing scroll container doesn't
		// steal horizontal swipes; up and cancel hand interception back.
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			if (parent != null) {
				parent.requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if (parent != null) {
				parent.requestDisallowInterceptTouchEvent(false);
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}
	

	@Override
	public void setOnPageChangeListener(OnPageChangeListener listener) {
		if (null != mBaseAdapter) {
			mPageChangeListener = listener;
		} else {
			super.setOnPageChangeListener(listener);
		}
	}


	private class MyOnPageChangeListener implements OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
			if (null != mBaseAdapter) {
				if (null != mPageChangeListener) {
					mPageChangeListener.onPageScrollStateChanged(state);
				}
			}

			// Any non-idle state, dragging or settling, counts as a scroll in progress.
			switch (state) {
			case ViewPager.SCROLL_STATE_IDLE:
				mIsScrolling = false;
				break;
			default:
				mIsScrolling = true;
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			if (null != mPageChangeListener) {
				if (null != mBaseAdapter && mBaseAdapter.getCount() != 0) {
					mPageChangeListener.onPageScrolled(((position - mBaseAdapter.getCount() * mBase / 2)
							% mBaseAdapter.getCount()
							+ mBaseAdapter.getCount()) % mBaseAdapter.getCount(), positionOffset, positionOffsetPixels);
				}
			}
		}

		@Override
		public void onPageSelected(int position) {
			if (null != mPageChangeListener && null != mBaseAdapter) {
				mPageChangeListener.onPageSelected(((position - mBaseAdapter.getCount() * mBase / 2) % mBaseAdapter.getCount()
						+ mBaseAdapter.getCount()) % mBaseAdapter.getCount());
			}
		}

	}

	private class MyAdapter extends PagerAdapter {
		private BaseAdapter baseAdapter;
		private View cacheView;
		private int count;

		public MyAdapter(BaseAdapter baseAdapter) {
			this.baseAdapter = baseAdapter;
		}

		@Override
		public int getCount() {
			// count is refreshed on every call and reused by instantiateItem for its index
			// mapping.
			count = baseAdapter.getCount();
			return count * mBase;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			View view = (View) object;
			((ViewPager) container).removeView(view);
			// Only the most recently removed page is kept for reuse; an older cached view is
			// replaced.
			cacheView = view;
		}

		private View getCacheView() {
			View view = cacheView;
			cacheView = null;
			return view;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// The cached view is handed out once and cleared, so two new pages never share one
			// view.
			View convertView = getCacheView();
			// Same virtual-to-real mapping as getCurrentItem, using the count stored by getCount.
			int index = ((position - count * mBase / 2) % count + count) % count;
			convertView = baseAdapter.getView(index, convertView, null);
			((ViewPager) container).addView(convertView);
			return convertView;
		}
	}

}
