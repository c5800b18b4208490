package cn.wl01.goods.cm.widget.datetime;

import java.util.Date;

/**
 * SlideDateTime
 * 时间监听
 */
public abstract class SlideDateTimeListener {

    /**
     * 日期设置监听
     *
     * @param date
     */
    public abstract void onDateTimeSet(Date date);

    /**
     * 日期取消监听
     */
    public void onDateTimeCancel() {
        // Do nothing
    }
}
