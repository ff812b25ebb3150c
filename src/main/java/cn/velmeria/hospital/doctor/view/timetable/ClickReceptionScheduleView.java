/*
 * Draws a weekly reception timetable as a grid: a header row of weekday labels and dates, a left
 * column of hour labels from 08:00 to 18:00, and one coloured block per schedule entry. setWeeks
 * supplies the header days and setReceptionSchedules supplies the entries; each call triggers a
 * redraw. onDraw computes every block's rectangle and stores it in mTableContent. A tap ends in
 * clickItemCallback, which hit-tests those stored rectangles, marks the tapped entry as chosen,
 * reports it through DoctorVisitingCallback and redraws.
 */
package cn.velmeria.hospital.doctor.view.timetable;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorVisitingItem;
import cn.velmeria.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class ClickReceptionScheduleView extends View {
	/**
	 * One grid row height; the header and each hour below it use this height.
	 */
	private final int ITEM_HEIGHT = DisplayUtils.dip2px(34.0F);
	private final int TITEL_FONT_SIZE = DisplayUtils.sp2px(14.0F);
	private final int MONTHDAY_FONT_SIZE = DisplayUtils.sp2px(12.0F);
	private final int FACE_LEFT_MARGIN = DisplayUtils.dip2px(4.0F);
	private final int STATE_TITLE_LEFT_MARGIN = DisplayUtils.dip2px(4.0F);
	private final int ROUND_RADIUS = DisplayUtils.dp2px(5.0F);
	/**
	 * Twelve rows: the header row plus the eleven hour rows in hours.
	 */
	private final int ROW_NUM = 12;
	/**
	 * Six columns: the hour column plus weekday columns for weekNum 1 to 5.
	 */
	private final int COL_NUM = 6;
	private int screenWidth;
	private int leftMargin;
	private int rightMargin;

	private Bitmap smilingBitmap;
	private Bitmap cryingBitmap;
	private Bitmap recommendedBitmap;

	private final String[] hours = { "08:00", "09:00", "10:00", "11:00", "12:00", "13:00", "14:00", "15:00", "16:00", "17:00", "18:00" };
	List<TimetableDayItem> mWeekDays = new ArrayList<>();
	private final int BEGIN_WEEKDAY = 1;
	private final int END_WEEKDAY = 5;
	private final int MIN_BEGIN_HOUR = 8;
	/**
	 * Evaluates to 19, since hours has eleven entries.
	 */
	private final int MAX_END_HOUR = hours.length + 8;

	private int mCurrentWeek = 0;
	private int mClickWeek = 0;
	private List<DoctorVisitingItem> receptionScheduleInfos = new ArrayList<>();
	private List<TableItem> mTableContent = new ArrayList<>();

	DoctorVisitingCallback mDoctorVisitingCallback;

	public interface DoctorVisitingCallback {
		 void onItemSelected(int type, DoctorVisitingItem item, TimetableDayItem dayItem);
	}

	/**
	 * Screen rectangle of one drawn entry, recorded in onDraw so that a later tap can be matched
	 * back to its DoctorVisitingItem.
	 */
	class TableItem {
		DoctorVisitingItem item;
		int left;
		int top;
		int right;
		int bottom;

		public TableItem(DoctorVisitingItem item, int left, int top, int right, int bottom) {
			super();
			this.item = item;
			this.left = left;
			this.top = top;
			this.right = right;
			this.bottom = bottom;
		}

		public int getLeft() {
			return left;
		}

		public int getTop() {
			return top;
		}

		public DoctorVisitingItem getItem() {
			return item;
		}

		public int getRight() {
			return right;
		}

		public int getBottom() {
			return bottom;
		}
	}

	public ClickReceptionScheduleView(Context context) {
		this(context, null);
	}

	public ClickReceptionScheduleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ClickReceptionScheduleView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ReceptionScheduleView, defStyleAttr, 0);
		int count = typedArray.getIndexCount();
		for (int i = 0; i < count; i++) {
			int attr = typedArray.getIndex(i);
			switch (attr) {
				// The switch compares styleable indexes: index 0 sets the left margin and index 1
				// sets the right margin. An attribute that is not set leaves its margin at 0.
				case 0:
					leftMargin = typedArray.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
					break;
				case 1:
					rightMargin = typedArray.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
					break;
			}
		}
		typedArray.recycle();
		if (smilingBitmap == null) {
			smilingBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_doctor_detail_smile);
		}
		if (cryingBitmap == null) {
			cryingBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_doctor_detail_cry);
		}
		recommendedBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_doctor_detail_decommend);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		screenWidth = MeasureSpec.getSize(widthMeasureSpec);
		// Height is twelve rows, plus one pixel for each row line, plus one extra pixel and the
		// corner radius so the rounded frame is not clipped.
		setMeasuredDimension(screenWidth, ITEM_HEIGHT * ROW_NUM + ROW_NUM + 1 + ROUND_RADIUS);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();
		Paint monthAndDayPaint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.parseColor("#E6E6E6"));
		paint.setAntiAlias(true);

		monthAndDayPaint.setTextSize(MONTHDAY_FONT_SIZE);
		monthAndDayPaint.setColor(Color.parseColor("#828282"));
		monthAndDayPaint.setStyle(Paint.Style.FILL);
		monthAndDayPaint.setAntiAlias(true);

		// A grey rounded rectangle with a white one drawn one pixel inside it leaves a thin
		// rounded border across the top of the header.
		RectF outRect = new RectF(leftMargin, (float) 0, screenWidth - rightMargin, 50);
		canvas.drawRoundRect(outRect, ROUND_RADIUS, ROUND_RADIUS, paint);

		paint.setColor(Color.WHITE);
		RectF outRectLeftTop = new RectF(leftMargin, (float) 1, screenWidth - rightMargin, 49);
		canvas.drawRoundRect(outRectLeftTop, ROUND_RADIUS + 2, ROUND_RADIUS + 2, paint);

		paint.setColor(Color.parseColor("#E6E6E6"));

		// The grey fill and the white rectangle one pixel inside it start at the corner radius, so
		// the square body joins the rounded top and forms the side and bottom border lines.
		RectF greyRect = new RectF(leftMargin, ROUND_RADIUS, screenWidth - rightMargin, ITEM_HEIGHT * ROW_NUM);
		canvas.drawRect(greyRect, paint);

		RectF rectf = new RectF(leftMargin + 1, ROUND_RADIUS, screenWidth - rightMargin - 1, ITEM_HEIGHT * ROW_NUM - 1);

		paint.setColor(Color.WHITE);

		canvas.drawRect(rectf, paint);

		// Integer column width. For example, a 360 px width with no margins gives 60 px per
		// column.
		int width = (screenWidth - leftMargin - rightMargin) / COL_NUM;
		paint.setColor(Color.parseColor("#E6E6E6"));

		//画竖分隔线
		for (int i = 0; i < COL_NUM - 1; i++) {
			canvas.drawLine(leftMargin + i * width + width, 0, leftMargin + i * width + width + 1, ITEM_HEIGHT * ROW_NUM, paint);
		}

		// Horizontal lines start after the hour column, so the hour labels have no row separators.
		for (int j = 0; j < ROW_NUM - 1; j++) {
			canvas.drawLine(leftMargin + width, ITEM_HEIGHT * (j + 1), screenWidth - rightMargin, ITEM_HEIGHT * (j + 1) + 1, paint);
		}
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(Color.parseColor("#333333"));
		//画时间
		for (int i = 0; i < hours.length; i++) {
			paint.setTextSize(TITEL_FONT_SIZE);
			paint.setColor(Color.BLACK);
			// Each label's baseline is placed near the line that starts its hour row, so 08:00
			// sits on the line under the header.
			canvas.drawText(hours[i], leftMargin + width / 2, ITEM_HEIGHT * (i + 1) + TITEL_FONT_SIZE / 2 - 5, paint);
		}

		//画星期几
		for (int i = 0; i < mWeekDays.size(); i++) {
			canvas.drawText(mWeekDays.get(i).week, leftMargin + (width * (i + 1)) + width / 2, (ITEM_HEIGHT - TITEL_FONT_SIZE + MONTHDAY_FONT_SIZE) / 2 + MONTHDAY_FONT_SIZE, paint);
			// The date text drops the first five characters of date and is drawn above the weekday
			// label in the smaller grey paint.
			canvas.drawText(mWeekDays.get(i).date.substring(5), leftMargin + (width * (i + 1)) + width / 2 - MONTHDAY_FONT_SIZE, (ITEM_HEIGHT - MONTHDAY_FONT_SIZE) / 2, monthAndDayPaint);
		}

		//画出预约状态
		mTableContent.clear();
		for (DoctorVisitingItem info : receptionScheduleInfos) {
			if (info.getWeekNum() < BEGIN_WEEKDAY || info.getWeekNum() > END_WEEKDAY) {
				continue;
			}
			// Both time strings must contain a '.'. The whole hour is the text before it.
			int beginTime = Integer.valueOf(info.getBeginDt().substring(0, info.getBeginDt().indexOf(".")));
			if (beginTime < MIN_BEGIN_HOUR || beginTime > MAX_END_HOUR) {
				continue;
			}

			int endTime = Integer.valueOf(info.getEndDt().substring(0, info.getEndDt().indexOf(".")));
			if (endTime < MIN_BEGIN_HOUR || endTime > MAX_END_HOUR || endTime < beginTime) {
				continue;
			}

			int top;
			int bottom;

			// A time containing ".0" falls on the hour; any other value is placed half a row
			// lower. For example, a begin time of "9.5" gives top = 34dp + 34dp·1 + 17dp + 4 px.
			if (info.getBeginDt().contains(".0")) {
				top = ITEM_HEIGHT + ITEM_HEIGHT * (beginTime - MIN_BEGIN_HOUR) + 1;
			} else {
				top = ITEM_HEIGHT + ITEM_HEIGHT * (beginTime - MIN_BEGIN_HOUR) + ITEM_HEIGHT / 2 + 4;
			}

			if (info.getEndDt().contains(".0")) {
				// An end on the hour stops one pixel above that hour's row line, leaving the
				// separator visible.
				bottom = ITEM_HEIGHT + ITEM_HEIGHT * (endTime - MIN_BEGIN_HOUR) - 1;
			} else {
				bottom = ITEM_HEIGHT + ITEM_HEIGHT * (endTime - MIN_BEGIN_HOUR) + ITEM_HEIGHT / 2 + 4;
			}

			// weekNum 1 to 5 selects the column after the hour column. With 60 px columns and no
			// margin, weekNum 3 gives left 181 and right 239.
			int left = leftMargin + width + (info.getWeekNum() - BEGIN_WEEKDAY) * width + 1;
			int right = left + width - 2;

			mTableContent.add(new TableItem(info, left, top, right, bottom));

			String title = "";
			Bitmap bitmap = null;

			if (info.getType() == 1) {
				title = "能接诊";
				bitmap = smilingBitmap;
				paint.setColor(Color.parseColor("#45AEF8"));
				// Green marks the chosen entry only while the displayed week is the one in which
				// the tap happened.
				if(mClickWeek==mCurrentWeek&&info.isChoice()){
					paint.setColor(Color.parseColor("#34992E"));
				}
			} else if (info.getType() == 2) {
				title = "不接诊";
				bitmap = cryingBitmap;
				paint.setColor(Color.parseColor("#CCCCCC"));
			}

			RectF rectF = new RectF(left, top, right, bottom);
			canvas.drawRect(rectF, paint);
			canvas.drawBitmap(bitmap, left + FACE_LEFT_MARGIN, top + (bottom - top) / 2 - bitmap.getHeight() / 2, paint);
			paint.setColor(Color.WHITE);
			paint.setTextSize(DisplayUtils.sp2px(10.0F));
			paint.setTextAlign(Paint.Align.LEFT);
			int titleLeft = left + FACE_LEFT_MARGIN + bitmap.getWidth() + STATE_TITLE_LEFT_MARGIN;
			Paint metricsPaint = new Paint();
			metricsPaint.setColor(Color.WHITE);
			metricsPaint.setTextSize(DisplayUtils.sp2px(10.0F));
			metricsPaint.setStyle(Paint.Style.FILL);
			metricsPaint.setTextAlign(Paint.Align.CENTER);

			Paint.FontMetrics fontMetrics = metricsPaint.getFontMetrics();
			// Subtracting half of the font's top and bottom metrics from the block's centre places
			// the baseline so the text is vertically centred.
			float offY = rectF.centerY() - fontMetrics.top / 2 - fontMetrics.bottom / 2;

			canvas.drawText(title, titleLeft, (int) offY, paint);

			if (info.isRecommend()) {
				canvas.drawBitmap(recommendedBitmap, left, top, paint);
			}

		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every event is consumed so that the gesture keeps arriving here. Only ACTION_UP runs the
		// hit test.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			return true;
		case MotionEvent.ACTION_MOVE:
			return true;
		case MotionEvent.ACTION_UP:
			clickItemCallback(event.getX(), event.getY());
			return true;

		default:
			break;
		}
		return true;
	}

	/**
	 * The table is rebuilt from mTableContent, so afterwards it holds only the entries that were
	 * drawn. The strict comparisons ignore taps exactly on a block's edge. If blocks overlap, the
	 * last match becomes selectedItem. A miss reports null and clears every choice.
	 */
	private void clickItemCallback(float x, float y) {
		// The list is emptied before the loop refills it from mTableContent. That loop must run
		// before setReceptionSchedules, which clears mTableContent.
		receptionScheduleInfos.clear();
		DoctorVisitingItem selectedItem = null;
		for (TableItem tableItem : mTableContent) {
			if (x > tableItem.getLeft() && x < tableItem.getRight() && y > tableItem.getTop() && y < tableItem.getBottom()) {
				tableItem.getItem().setChoice(true);
				mClickWeek = mCurrentWeek;
				selectedItem = tableItem.getItem();
			} else {
				tableItem.getItem().setChoice(false);
			}
			receptionScheduleInfos.add(tableItem.getItem());
		}
		if (mDoctorVisitingCallback != null) {
			mDoctorVisitingCallback.onItemSelected(0, selectedItem, null);
		}
		setReceptionSchedules(receptionScheduleInfos);
	}

	public void setOnDoctorVisitingCallback(DoctorVisitingCallback callback) {
		this.mDoctorVisitingCallback = callback;
	}

	/**
	 * The given list is kept as the live table and is also cleared and refilled by
	 * clickItemCallback.
	 */
	public void setReceptionSchedules(List<DoctorVisitingItem> data) {
		mTableContent.clear();
		receptionScheduleInfos = data;
		invalidate();
	}

	/**
	 * currentWeek is compared with the tapped week when choosing the green highlight colour.
	 */
	public void setWeeks(List<TimetableDayItem> weeks, int currentWeek) {
		this.mCurrentWeek = currentWeek;
		this.mWeekDays = weeks;
		invalidate();
	}

}
