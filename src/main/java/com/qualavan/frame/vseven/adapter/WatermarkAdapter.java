/*
 * Shows eight watermark templates, each with its own layout, filling in location or the current
 * date and time at bind time from a shared location model and a shared date formatter. A
 * main-thread handler fires at each whole minute, rebinds the two rows that show the hour and
 * minute, and schedules itself again; attaching the list to a window restarts that chain and
 * detaching stops it.
 */
package com.qualavan.frame.vseven.adapter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualavan.frame.vseven.R;
import com.qualavan.frame.vseven.entity.WatermarkLocationModel;
import com.qualavan.frame.vseven.entity.WatermarkModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 水印Adapter
 */
public final class WatermarkAdapter extends BaseMultiItemQuickAdapter<WatermarkModel,BaseViewHolder> {

    /**
     * Location values are read each time a row binds, so a rebind shows whatever the model holds
     * at that moment.
     */
    private final WatermarkLocationModel location = new WatermarkLocationModel();
    /**
     * One formatter serves all rows and convert changes its pattern in place, so every case must
     * apply its own pattern right before formatting and cannot rely on the one the previous row
     * left.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
    private final TimeTickHandler tickHandler = new TimeTickHandler();
    public WatermarkAdapter() {
        super(kotlin.collections.CollectionsKt.arrayListOf(new WatermarkModel[]{
                new WatermarkModel(R.layout.item_watermark01),
                new WatermarkModel(R.layout.item_watermark02),
                new WatermarkModel(R.layout.item_watermark03),
                new WatermarkModel(R.layout.item_watermark04),
                new WatermarkModel(R.layout.item_watermark05),
                new WatermarkModel(R.layout.item_watermark06),
                new WatermarkModel(R.layout.item_watermark07),
                new WatermarkModel(R.layout.item_watermark08)
        }));
        // Each type id is the layout id itself, so convert switches on the same constants and each
        // template inflates its own layout.
        addItemType(R.layout.item_watermark01, R.layout.item_watermark01);
        addItemType(R.layout.item_watermark02, R.layout.item_watermark02);
        addItemType(R.layout.item_watermark03, R.layout.item_watermark03);
        addItemType(R.layout.item_watermark04, R.layout.item_watermark04);
        addItemType(R.layout.item_watermark05, R.layout.item_watermark05);
        addItemType(R.layout.item_watermark06, R.layout.item_watermark06);
        addItemType(R.layout.item_watermark07, R.layout.item_watermark07);
        addItemType(R.layout.item_watermark08, R.layout.item_watermark08);

        // Starts the minute chain before any attach; the attach listener later clears this message
        // and schedules anew, so only one tick is pending.
        tickHandler.scheduleNextTick();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The refresh runs while the list is on a window: it stops when its screen is destroyed.
        recyclerView.addOnAttachStateChangeListener(tickHandler);
    }

    /**
     * Maps Calendar's DAY_OF_WEEK constants, SUNDAY as 1 through SATURDAY as 7, to a label; any
     * other value falls back to the Sunday label.
     */
    private String getWeekdayName(int dayOfWeek) {
        String weekday;
        switch(dayOfWeek) {
            case Calendar.SUNDAY:
                weekday = "星期日";
                break;
            case Calendar.MONDAY:
                weekday = "星期一";
                break;
            case Calendar.TUESDAY:
                weekday = "星期二";
                break;
            case Calendar.WEDNESDAY:
                weekday = "星期三";
                break;
            case Calendar.THURSDAY:
                weekday = "星期四";
                break;
            case Calendar.FRIDAY:
                weekday = "星期五";
                break;
            case Calendar.SATURDAY:
                weekday = "星期六";
                break;
            default:
                weekday = "星期日";
        }

        return weekday;
    }

    @Override
    protected void convert(BaseViewHolder holder, WatermarkModel item) {
        switch (item.getItemType()) {
            case R.layout.item_watermark01:
                break;
            case R.layout.item_watermark02:
                holder.setText(R.id.tv_item2, this.location.getLatitude());
                holder.setText(R.id.tv_item4, this.location.getLongitude());
                break;
            case R.layout.item_watermark03:
                holder.setText(R.id.tv_item, this.location.getProvince());
                break;
            case R.layout.item_watermark04: {
                Calendar calendar = Calendar.getInstance();
                // Formats the same Calendar instant twice, once as time and once as date, then
                // restores the default pattern.
                this.dateFormat.applyPattern("HH:mm");
                holder.setText(R.id.tv_item1, this.dateFormat.format(calendar.getTime()));
                this.dateFormat.applyPattern("yyyy.MM.dd");
                holder.setText(R.id.tv_item2, this.dateFormat.format(calendar.getTime()));
                break;
            }
            case R.layout.item_watermark05: {
                Calendar calendar = Calendar.getInstance();
                // MONTH is zero-based, so March is 2 and prints as "03" after adding one.
                holder.setText(R.id.tv_item1, String.format("%02d", calendar.get(Calendar.MONTH) + 1));
                // The year is written without padding.
                holder.setText(R.id.tv_item2, String.valueOf(calendar.get(Calendar.YEAR)));
                // The day of the month is padded to two digits, so 7 becomes "07".
                holder.setText(R.id.tv_item3, String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH)));
                break;
            }
            case R.layout.item_watermark06: {
                holder.setText(R.id.tv_item1, this.location.getCity());
                Calendar calendar = Calendar.getInstance();
                // This case leaves the pattern at HH:mm, which is why case 08 sets its own pattern
                // first.
                this.dateFormat.applyPattern("yyyy-MM-dd");
                holder.setText(R.id.tv_item2, this.dateFormat.format(calendar.getTime()));
                this.dateFormat.applyPattern("HH:mm");
                holder.setText(R.id.tv_item3, this.dateFormat.format(calendar.getTime()));
                break;
            }
            case R.layout.item_watermark07: {
                Calendar calendar = Calendar.getInstance();
                // Weekday label and padded day come from one Calendar read; a Tuesday the 7th
                // gives the Tuesday label and "07".
                holder.setText(R.id.tv_item1, this.getWeekdayName(calendar.get(Calendar.DAY_OF_WEEK)));
                holder.setText(R.id.tv_item2, String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH)));
                break;
            }
            case R.layout.item_watermark08: {
                holder.setText(R.id.tv_item1, this.location.getProvince());
                Calendar calendar = Calendar.getInstance();
                this.dateFormat.applyPattern("yyyy.MM.dd");
                holder.setText(R.id.tv_item2, this.dateFormat.format(calendar.getTime()) + ' ' + this.getWeekdayName(calendar.get(Calendar.DAY_OF_WEEK)));
                break;
            }
        }
    }

    // 每到整分钟刷新显示时间的条目（位置3、5）
    private final class TimeTickHandler extends Handler implements View.OnAttachStateChangeListener {

        public TimeTickHandler() {
            // Bound to the main looper so handleMessage and its notifyItemChanged calls run on the
            // UI thread, whatever thread built the adapter.
            super(Looper.getMainLooper());
        }

        public final void scheduleNextTick() {
            // SECOND is 0 to 59, which gives a delay of 1 to 60 seconds to the next
            // whole minute. At 12:34:45 the delay is 15 s.
            int seconds = 60 - Calendar.getInstance().get(Calendar.SECOND);
            // Message what 0 is the only one this handler sends, so removeMessages(0) clears every
            // pending tick.
            this.sendEmptyMessageDelayed(0, (long)seconds * 1000L);
        }

        @Override
        public void handleMessage(Message msg) {
            // In the constructor's order, rows 3 and 5 are templates 04 and 06, the ones showing
            // HH:mm; other date rows change only when rebound for another reason.
            WatermarkAdapter.this.notifyItemChanged(3);
            WatermarkAdapter.this.notifyItemChanged(5);
            this.scheduleNextTick();
        }

        @Override
        public void onViewAttachedToWindow(View v) {
            // Clearing first keeps a single pending tick even when the constructor or an earlier
            // attach already queued one.
            this.removeMessages(0);
            this.scheduleNextTick();
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            // With the message removed nothing reschedules, so ticks stop until the list attaches
            // again.
            this.removeMessages(0);
        }
    }
}
