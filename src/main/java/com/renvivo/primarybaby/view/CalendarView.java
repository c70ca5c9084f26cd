/*
 * Draws a Monday-first month grid of 42 day cells (six rows of seven) under a weekday header, and
 * lets the user pick a day of the shown month by touch. onMeasure runs calculateDate, which fills
 * the shared date cells with trailing days of the previous month, the current month and leading
 * days of the next, and records curStartIndex and curEndIndex. onDraw and the touch code rely on
 * those indices, so each month change calls requestLayout as well as invalidate. A touch down
 * stores a candidate cell; the touch up commits it to selectedDate and notifies the listener, and
 * marked dates kept in makeDateList are copied onto cells by updateMark after each recalculation.
 */
package com.renvivo.primarybaby.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CalendarView extends View implements View.OnTouchListener {
	/**
	 * 普通状态下的日期格子
	 */
	public static class MyDate {
		public MyDate() {
		}
		/**
		 * 日期上的文字
		 */
		public int dateText = 0;
		/**
		 * 是否标记
		 */
		public boolean isMark = false;
	}

	/**
	 * @ClassName: Surface
	 * @Description: 画图需要的参数
	 */
	private class Surface {
		public Surface() {
		}
		
		/**
		 * 背景颜色
		 */
		public int bgColor = Color.parseColor("#FFFFFF");
		/**
		 * 星期的高度
		 */
		public float weekHeight;
		/**
		 * 月份高度
		 */
		public float monthHeight;
		/**
		 * 单元格的宽度
		 */
		public float cellWidth;
		/**
		 * 单元格的高度
		 */
		public float cellHeight;
		/**
		 * 单元格背景半径
		 */
		public float cellBgRadius;
		/**
		 * 边缘线宽度
		 */
		public float borderWidth;
		/**
		 * 日期（周六和周日）的颜色
		 */
		private int weekColor = Color.parseColor("#9e9e9e");
		/**
		 * 日期（周一到周五）的颜色
		 */
		private int textColor = Color.parseColor("#000000");
		/**
		 * 边缘线颜色
		 */
		private int borderColor = Color.parseColor("#CCCCCC");

		/**
		 * 今天的日期的颜色
		 */
		public int todayNumberColor = Color.WHITE;
		/**
		 * 点中后的日期颜色
		 */
		public int downNumberColor = Color.BLACK;
		/**
		 * 选中单元格的颜色
		 */
		public int cellSelectedColor = Color.parseColor("#58a5f3");
		/**
		 * 标记的颜色
		 */
		public int markColor = Color.parseColor("#58a5f3");

		/**
		 * 日期单元格画笔
		 */
		public Paint datePaint;
		/**
		 * 星期文字的画笔
		 */
		public Paint weekPaint;
		/**
		 * 单元格的边框画笔
		 */
		public Paint borderPaint;
		/**
		 * 星期标题
		 */
		public String[] weekText = { "一", "二", "三", "四", "五", "六", "日" };

		/**
		 * 标记画笔
		 */
		public Paint markPaint;

		/**
		 * 单元格的背景画笔
		 */
		public Paint cellBgPaint;
		/**
		 * 屏幕缩放系数
		 */
		public float density;

		/**
		 * Sizes scale with display density, e.g. at density 3 the weekday header is 90 px, each
		 * cell 120 px tall and the today circle radius 42 px.
		 */
		public void init() {
			weekHeight = getResources().getDisplayMetrics().density * 30;
			cellWidth = getResources().getDisplayMetrics().widthPixels/7.0f;
			cellHeight = getResources().getDisplayMetrics().density * 40;
			cellBgRadius = getResources().getDisplayMetrics().density * 14;
			// 单元格的边框画笔
			borderPaint = new Paint();
			borderPaint.setColor(borderColor);
			borderPaint.setStyle(Paint.Style.STROKE);
			// Half a density unit but at least 1 px, so at density 1.5 the border is 1 px rather
			// than 0.75; this reads the density field, which must be assigned before init runs.
			borderWidth = (float) (0.5 * density);
			borderWidth = borderWidth < 1 ? 1 : borderWidth;
			borderPaint.setStrokeWidth(borderWidth);
			// 星期文字的画笔
			weekPaint = new Paint();
			weekPaint.setColor(weekColor);
			weekPaint.setAntiAlias(true);
			float weekTextSize = getResources().getDisplayMetrics().density * 14;
			weekPaint.setTextSize(weekTextSize);
			weekPaint.setTypeface(Typeface.SERIF);
			// 正常状态下日期单元格画笔
			datePaint = new Paint();
			datePaint.setColor(textColor);
			datePaint.setAntiAlias(true);
			float cellTextSize = getResources().getDisplayMetrics().density * 14;
			datePaint.setTextSize(cellTextSize);
			datePaint.setTypeface(Typeface.SERIF);

			// 标记画笔
			markPaint = new Paint();
			markPaint.setColor(markColor);
			markPaint.setAntiAlias(true);
			markPaint.setTextSize(cellTextSize);
			markPaint.setTypeface(Typeface.SERIF);

			// 背景画笔
			cellBgPaint = new Paint();
			cellBgPaint.setAntiAlias(true);
			cellBgPaint.setStyle(Paint.Style.FILL);
			cellBgPaint.setColor(cellSelectedColor);
		}

		/**
		 * 整个导航窗口的宽度
		 */
		public int width;

		/**
		 * 整个导航窗口的高度
		 */
		public int height;

		/**
		 * 月份导航的曲线
		 */
		public Path boxPath;

	}

	/**
	 * Cells are indexed row * 7 + column, with column 0 as Monday and index 0 at top left.
	 */
	private MyDate[] date = new MyDate[42];
	/**
	 * 导航上的点击事件
	 */
	private OnItemClickListener onItemClickListener;
	/**
	 * 当前选中的日期
	 */
	private Date selectedDate;
	/**
	 * 当前日期
	 */
	private Date curDate;
	/**
	 * 当前日历的第一天
	 */
	private Date showFirstDate;
	/**
	 * 当前日历的最后一天
	 */
	private Date showLastDate;
	/**
	 * 当前月份的第一天
	 */
	private Date curFirstDate;
	/**
	 * 当前月份最后一天
	 */
	private Date curLastDate;

	/**
	 * 今天的日期
	 */
	private Date today;
	/**
	 * 生成日期的实例
	 */
	private Calendar calendar;
	/**
	 * 绘图属性
	 */
	private Surface surface;
	/**
	 * 记录点中项的位置下标
	 */
	private int downIndex = -1;
	/**
	 * 记录点中项的日期
	 */
	private Date downDate;
	/**
	 * 点击的日期对象
	 */
	private MyDate downItem;

	/**
	 * curStartIndex is the cell of day 1 (0 for Monday through 6 for Sunday); curEndIndex is
	 * exclusive, one past the month's last day.
	 */
	private int curStartIndex;// 得到当前月的第一天(星期)
	private int curEndIndex;// 当前月的最后一天(星期)

	private final static String TAG = "anCalendar";

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CalendarView(Context context) {
		super(context);
		init();
	}

	private void init() {
		// 初始化日期
		today = new Date();
		selectedDate = today;
		curDate = today;
		calendar = Calendar.getInstance();
		calendar.setTime(curDate);

		surface = new Surface();
		// 初始密度
		surface.density = getResources().getDisplayMetrics().density;
		// 背景
		setBackgroundColor(surface.bgColor);
		setOnTouchListener(this);

		// Runs after surface.density is assigned, because the border width is computed from it.
		surface.init();
		// Cells are created here once; calculateDate only overwrites their fields.
		for (int i = 0; i < date.length; i++) {
			date[i] = new MyDate();
		}
	}

	@SuppressWarnings("cast")
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 确定日历行数
		calculateDate();
		// The first row holds 7 - curStartIndex days and the rest fill whole rows rounded up, plus
		// one for the first row; a 31-day month starting on Wednesday has curStartIndex 2 and
		// curEndIndex 33, giving ceil(26 / 7) + 1 = 5 rows.
		int weekRow = (int) Math.ceil((curEndIndex - curStartIndex - (7 - curStartIndex)) / 7.0f) + 1;
		// The width is the full screen width whatever the parent offers, matching cellWidth from
		// Surface.init.
		surface.width = getResources().getDisplayMetrics().widthPixels;
		surface.height = (int) (surface.cellHeight * weekRow + surface.weekHeight);

		int exWidth = View.MeasureSpec.makeMeasureSpec(surface.width, View.MeasureSpec.EXACTLY);
		int exHeight = View.MeasureSpec.makeMeasureSpec(surface.height, View.MeasureSpec.EXACTLY);

		setMeasuredDimension(exWidth, exHeight);
		// With EXACTLY specs View.onMeasure stores the spec sizes themselves, so this call sets
		// the final measured size.
		super.onMeasure(exWidth, exHeight);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		Log.d(TAG, "[onLayout] changed:" + (changed ? "new size" : "not change") + " left:" + left + " top:" + top + " right:" + right + " bottom:" + bottom);
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Log.d(TAG, "onDraw");

		// Baseline for the weekday labels, three quarters of the way down the header.
		float baseLine = surface.monthHeight + surface.weekHeight * 3 / 4;// 偏离底部的高度

		// 绘制星期
		for (int i = 0; i < surface.weekText.length; i++) {
			// Centres each label in its column by shifting it half the leftover width.
			float r = i * surface.cellWidth + (surface.cellWidth - surface.weekPaint.measureText(surface.weekText[i])) / 2;
			canvas.drawText(surface.weekText[i], r, baseLine, surface.weekPaint);
		}

		// 绘制选中框
		drawDownOrSelectedBg(canvas);

		// 绘制日期
		int todayIndex = -1;
		// 当前月的记录
		calendar.setTime(curDate);
		// Year and month are joined into strings and compared, so today is highlighted only while
		// today's month is shown; todayIndex is then today's cell, e.g. day 10 with curStartIndex
		// 2 gives cell 11.
		String year_monty = "" + calendar.get(Calendar.YEAR) + calendar.get(Calendar.MONTH);
		// 今天的日期
		calendar.setTime(today);
		String todaystr = "" + calendar.get(Calendar.YEAR) + calendar.get(Calendar.MONTH);
		// 比较月份和年份是否相等
		if (year_monty.equals(todaystr)) {
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			todayIndex = curStartIndex + day - 1;
		}

		// Only cells of the shown month get text; previous- and next-month cells hold numbers but
		// are not drawn.
		for (int i = curStartIndex; i < curEndIndex; i++) {
			// 默认颜色
			int color = surface.textColor;

			// 周六、日颜色
			if (i % 7 == 5 || i % 7 == 6) {
				color = surface.weekColor;
			}
			// 今天
			if (todayIndex != -1 && i == todayIndex) {
				drawTodayCellBg(canvas, todayIndex, surface.cellSelectedColor, date[i].isMark);
				color = surface.todayNumberColor;
			}

			// 是否在选中项里面画标记
			boolean drawFlag = date[i].isMark;
			// If the selected date is in this month, the dot is hidden on the touched cell, or on
			// today's cell when nothing has been touched.
			if (!selectedDate.before(curFirstDate) && !selectedDate.after(curLastDate)) {
				if (downIndex == i || (downIndex == -1 && todayIndex == i)) {
					drawFlag = false;
				}
			}

			drawCellText(canvas, i, "" + date[i].dateText, color, drawFlag);
		}

		// 调用父窗体的绘制方法
		super.onDraw(canvas);
	}

	/**
	 * 计算出当前或者选中月份里面的三个时间 上个月，当前月，下个月
	 */
	private void calculateDate() {
		// 记录下当前月份的开始与结束的坐标
		calendar.setTime(curDate);
		// Day 1 of the shown month; DAY_OF_WEEK gives 1 for Sunday through 7 for Saturday.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		curFirstDate = calendar.getTime();
		int week = calendar.get(Calendar.DAY_OF_WEEK);
		Log.d(TAG, "day in week:" + week);
		// Sunday becomes 8 so that week - 2 puts Monday in cell 0 and Sunday in cell 6.
		if (week == 1) {
			week = 8;
		}
		curStartIndex = week - 1 - 1;
		date[curStartIndex].dateText = 1;
		date[curStartIndex].isMark = false;

		// 到上月显示日期
		if (curStartIndex > 0) {
			MyDate d = null;
			// Day 0 makes the lenient calendar roll back to the previous month's last day, so c is
			// that month's length and leading cells count down from it, e.g. 30 and 29 for two
			// leading cells after a 30-day month.
			calendar.set(Calendar.DAY_OF_MONTH, 0);
			int c = calendar.get(Calendar.DAY_OF_MONTH);

			for (int i = curStartIndex - 1; i >= 0; i--) {
				d = date[i];
				d.dateText = c;
				d.isMark = false;
				c--;
			}

			// Moves to the day in cell 0, still in the previous month, so showFirstDate is the
			// first date on the grid; with no leading cells the calendar stays on day 1.
			calendar.set(Calendar.DAY_OF_MONTH, date[0].dateText);
		}
		// 记录日历当前的第一天
		showFirstDate = calendar.getTime();

		// 设置下个月的日期
		calendar.setTime(curDate);
		// Adding a month and setting day 0 lands on the shown month's last day, which gives
		// curLastDate and the month length c.
		calendar.add(Calendar.MONTH, 1);
		calendar.set(Calendar.DAY_OF_MONTH, 0);
		curLastDate = calendar.getTime();
		int c = calendar.get(Calendar.DAY_OF_MONTH);

		// Day 1 is already in curStartIndex, so the loop starts at offset 1 with text 2.
		for (int i = 1; i < c; i++) {
			date[curStartIndex + i].dateText = i + 1;
			date[curStartIndex + i].isMark = false;
		}

		// 记录当前月的最后一天的坐标
		curEndIndex = curStartIndex + c;
		// Trailing cells restart at 1 for the next month; as curStartIndex is at most 6 and a
		// month at most 31 days, curEndIndex is at most 37 and cell 41 always holds a next-month
		// day.
		for (int i = curEndIndex; i < 42; i++) {
			date[i].dateText = i - curEndIndex + 1;
			date[i].isMark = false;
		}

		if (curEndIndex < 42) {
			// Steps from the month's last day into the next month before taking cell 41's day, so
			// showLastDate is the last date on the grid.
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		calendar.set(Calendar.DAY_OF_MONTH, date[41].dateText);
		showLastDate = calendar.getTime();
		// The loops above cleared every flag, so marks are reapplied from makeDateList after each
		// recalculation.
		updateMark();
	}

	/**
	 * 根据标记日期列表更新当前月日期格子上的标记
	 */
	private void updateMark() {
		// Before the first measure there are no month bounds; stored dates are then applied later
		// by calculateDate.
		if (curFirstDate == null)
			return;
		
		Calendar cal1 = Calendar.getInstance();
		cal1.setTime(curFirstDate);
		int count = makeDateList.size();
		for (int i = 0; i < count; i++) {
			Date dd = makeDateList.get(i);
			Calendar cal2 = Calendar.getInstance();
			cal2.setTime(dd);

			// 只有同一个月才去更新
			if (isSameMonth(cal1, cal2)) {
				int day = cal2.get(Calendar.DAY_OF_MONTH);
				date[curStartIndex + day - 1].isMark = true;
			}
		}
	}

	/**
	 * 清空所有mark
	 */
	private void clearMark() {
		// Empties both the stored dates and every cell flag, so a later recalculation brings none
		// back.
		makeDateList.clear();
		int len = date.length;
		for (int i = 0; i < len; i++) {
			date[i].isMark = false;
		}
	}

	public static boolean isSameMonth(Calendar cal1, Calendar cal2) {
		return (cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)) && (cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH));
	}

	/**
	 * Dates to mark; duplicates are judged by Date.equals, which compares exact milliseconds, so
	 * two times on the same day are both kept.
	 */
	private ArrayList<Date> makeDateList = new ArrayList<Date>();

	/**
	 * 添加标记
	 * 
	 * @param dateList
	 */
	public void addMark(ArrayList<Date> dateList) {
		// Skips dates already stored, then reapplies and redraws even when nothing new was added.
		int ccount = dateList.size();
		for (int i = 0; i < ccount; i++) {
			Date markDate = dateList.get(i);
			if (!makeDateList.contains(markDate))
				makeDateList.add(markDate);
		}
		updateMark();
		invalidate();
	}

	/**
	 * 添加标记
	 * 
	 * @param date
	 */
	public void addMark(Date date) {
		// Reapplies and redraws only when the date was not stored yet.
		if (!makeDateList.contains(date)) {
			makeDateList.add(date);
			updateMark();
			invalidate();
		}
	}

	/**
	 * 清空标记
	 */
	public void clearAllMark() {
		clearMark();
		invalidate();
	}

	/**
	 * 绘制单元格的文字
	 * 
	 * @param canvas
	 * @param i
	 *            要绘制第几个单元格
	 * @param text
	 *            要绘制的文字
	 * @param color
	 *            此文字颜色
	 * @param isMark
	 *            是否标记
	 */
	private void drawCellText(Canvas canvas, int i, String text, int color, boolean isMark) {
		// X轴索引、Y轴索引
		int xIndex = getXByIndex(i);
		int yIndex = getYByIndex(i);

		// getXByIndex and getYByIndex are 1-based, hence the - 1 below; the shared date paint is
		// recoloured for each cell, with the baseline at 62% of the cell height.
		surface.datePaint.setColor(color);

		// 当前行的Y坐标
		float y = surface.weekHeight + (yIndex - 1) * surface.cellHeight + surface.cellHeight * (float) (0.62);
		float x = surface.cellWidth * (xIndex - 1) + (surface.cellWidth - surface.datePaint.measureText(text)) / 2;
		canvas.drawText(text, x, y, surface.datePaint);

		// 是否绘制标记
		if (isMark) {
			// The dot sits at 76% of the cell height, below the text, with a fixed 5-pixel radius.
			y = surface.weekHeight + (yIndex - 1) * surface.cellHeight + surface.cellHeight * (float) (0.76);
			canvas.drawCircle(surface.cellWidth * (xIndex - 1) + surface.cellWidth * 0.5f, y, 5, surface.markPaint);
		}
	}

	/**
	 * 绘制单元格背景
	 * 
	 * @param canvas
	 * @param i
	 *            要绘制第几个单元格
	 * @param color
	 *            背景颜色
	 */
	private void drawCellBg(Canvas canvas, int i, int color) {
		// X轴索引、Y轴索引
		int xIndex = getXByIndex(i);
		int yIndex = getYByIndex(i);

		surface.cellBgPaint.setColor(color);

		// The cell is inset by the border width; the circle centre is the midpoint between this
		// corner and the far edges.
		float x = surface.cellWidth * (xIndex - 1) + surface.borderWidth;
		float y = surface.monthHeight + surface.weekHeight + (yIndex - 1) * surface.cellHeight + surface.borderWidth;
		// This and drawTodayCellBg share one paint and switch its style, so each sets the style it
		// needs; the ring radius is 2 px larger than the filled today circle and so surrounds it.
		surface.cellBgPaint.setStyle(Paint.Style.STROKE);

		// 圆形空心
		canvas.drawCircle((x + x + surface.cellWidth - surface.borderWidth) / 2, (y + y + surface.cellHeight - surface.borderWidth) / 2,
				surface.cellBgRadius + 2, surface.cellBgPaint);
	}

	private void drawTodayCellBg(Canvas canvas, int i, int color, boolean isMark) {
		// X轴索引、Y轴索引
		int xIndex = getXByIndex(i);
		int yIndex = getYByIndex(i);

		surface.cellBgPaint.setColor(color);

		float x = surface.cellWidth * (xIndex - 1) + surface.borderWidth;
		float y = surface.monthHeight + surface.weekHeight + (yIndex - 1) * surface.cellHeight + surface.borderWidth;
		surface.cellBgPaint.setStyle(Paint.Style.FILL);

		// 背景
		// 圆形
		canvas.drawCircle((x + x + surface.cellWidth - surface.borderWidth) / 2, (y + y + surface.cellHeight - surface.borderWidth) / 2,
				surface.cellBgRadius, surface.cellBgPaint);
	}

	/**
	 * 绘制选中或者点中的背景
	 * 
	 * @param canvas
	 */
	private void drawDownOrSelectedBg(Canvas canvas) {
		// 只有选择的时间在当前月显示时才绘制背景
		if (!(selectedDate.before(curFirstDate) || selectedDate.after(curLastDate))) {
			// 绘制已经选择的日期的背景
			int[] index = { -1, -1 }; // 起始下标，结束下标
			// 当前月的记录
			calendar.setTime(curDate);
			// Resets the shared calendar to the shown month, because findSelectedIndex sets days
			// on it.
			findSelectedIndex(curStartIndex, curEndIndex, calendar, index);

			// Both entries stay -1 when no cell matches and otherwise hold the same cell, so at
			// most one ring is drawn.
			if (index[0] != -1 && index[1] != -1) {
				for (int i = index[0]; i <= index[1]; i++) {
					drawCellBg(canvas, i, surface.cellSelectedColor);
				}
			}
		}
	}

	/**
	 * Takes the first current-month cell whose number equals the selected date's day of month; the
	 * month itself is not compared here, as the caller has already checked it.
	 */
	private void findSelectedIndex(int start, int end, Calendar cal, int[] index) {
		Calendar sele = Calendar.getInstance();
		sele.setTime(selectedDate);
		int dayDate = sele.get(Calendar.DAY_OF_MONTH);

		for (int i = start; i < end; i++) {
			cal.set(Calendar.DAY_OF_MONTH, date[i].dateText);
			int cellDay = cal.get(Calendar.DAY_OF_MONTH);
			if (cellDay == dayDate) {
				index[0] = i;
				index[1] = i;
				break;
			}
		}
	}

	public Date getSelectedDate() {
		return selectedDate;
	}

	/**
	 * Null is ignored; clearing the touch state makes onDraw's mark hiding fall back to today's
	 * cell.
	 */
	public void setSelectedDate(Date date) {
		if (date != null) {
			selectedDate = date;
			downDate = null;
			downIndex = -1;
			downItem = null;
			invalidate();
		}
	}

	private boolean isLastMonth(int index) {
		// Cells before day 1 belong to the previous month.
		return index < curStartIndex;
	}

	private boolean isNextMonth(int index) {
		// Cells from curEndIndex on, including any index past 41, belong to the next month.
		return index >= curEndIndex;
	}

	/**
	 * 根据日期的位置下标获取日期格子的X轴索引
	 * 
	 * @param i
	 * @return X轴索引
	 */
	private int getXByIndex(int i) {
		// 1-based column, e.g. cell 16 is column 3, a Wednesday.
		return i % 7 + 1;
	}

	/**
	 * 根据日期的位置下标获取日期格子的Y轴索引
	 * 
	 * @param i
	 * @return Y轴索引
	 */
	private int getYByIndex(int i) {
		// 1-based row, e.g. cell 16 is row 3.
		return i / 7 + 1;
	}

	public String getYearAndmonth() {
		// Four-digit year, dash, two-digit month, formatted with the default locale.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
		return format.format(curDate);
	}

	public String clickLeftMonth() {
		calendar.setTime(curDate);
		// Calendar clamps the day, so a 31st becomes the last day of a shorter month;
		// requestLayout is needed because the grid is only recomputed in onMeasure and the row
		// count may change.
		calendar.add(Calendar.MONTH, -1);
		curDate = calendar.getTime();

		invalidate();
		requestLayout();
		return getYearAndmonth();
	}

	public String clickRightMonth() {
		calendar.setTime(curDate);
		// As in clickLeftMonth, one month forward.
		calendar.add(Calendar.MONTH, +1);
		curDate = calendar.getTime();

		invalidate();
		requestLayout();
		return getYearAndmonth();
	}

	public void setCalendarData(Date date) {
		// The grid is rebuilt for this date's month on the next measure.
		calendar.setTime(date);
		curDate = calendar.getTime();
		invalidate();
		requestLayout();
	}

	public Date getCalendatData() {
		return curDate;
	}

	private void setSelectedDateByCoor(float x, float y) {
		// 超出日历格子区域，不进行位置的重定义
		if (y <= (surface.monthHeight + surface.weekHeight)) {
			// Nor does a release there select the day tapped before.
			downDate = null;
			return;
		}
		// 1-based column and row, e.g. x = 400 with cellWidth 154 gives column 3.
		int xLocation = (int) (Math.floor(x / surface.cellWidth) + 1);
		int yLocation = (int) (Math.floor((y - (surface.monthHeight + surface.weekHeight)) / Float.valueOf(surface.cellHeight)) + 1);
		
		int lastDownIndex = downIndex;
		// A point below the last row gives an index of curEndIndex or more, which the month check
		// rejects before the array is read.
		downIndex = (yLocation - 1) * 7 + xLocation - 1;
		
		Log.d(TAG, "downIndex:" + downIndex);
		// 设置选择的日期
		if (isLastMonth(downIndex) || isNextMonth(downIndex)) {
			// Taps on previous- or next-month cells keep the last valid index but clear downDate,
			// so the release selects nothing.
			downIndex = lastDownIndex;
			downDate = null;
		} else {
			calendar.setTime(curDate);
			// The candidate date is curDate with the tapped day.
			calendar.set(Calendar.DAY_OF_MONTH, date[downIndex].dateText);
			downItem = date[downIndex];
			downDate = calendar.getTime();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns true for every event, including ACTION_DOWN, so the view keeps receiving the
		// rest of the gesture.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			float x = event.getX();
			float y = event.getY();
			setSelectedDateByCoor(x, y);
		}
			break;
		case MotionEvent.ACTION_UP: {
			// The release commits only if the press landed on a current-month cell; the release
			// position itself is not checked.
			if (downDate != null) {
				selectedDate = downDate;
				if (onItemClickListener != null) {
					onItemClickListener.OnItemClick(selectedDate, downItem);
				}
				invalidate();
			}
		}
			break;
		default:
			break;
		}

		return true;
	}

	/**
	 * surface 点击日期的监听事件，返回选中日期的向导 对象，和点击的项对象
	 * 
	 * @param listener
	 */
	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	/**
	 * Called on touch up with the new selected date and the touched cell.
	 */
	public interface OnItemClickListener {
		void OnItemClick(Date d, MyDate diddate);

	}
}
