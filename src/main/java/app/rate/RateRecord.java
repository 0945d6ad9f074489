/*
 * Persisted rating counters. onUsed tracks uses and distinct days, postponeRemind and onCommented
 * stamp or lengthen the reminder interval, and shouldRemind combines them.
 */
package app.rate;

import java.util.concurrent.TimeUnit;

import app.util.TimeFormatUtils;

public final class RateRecord {

    public int commentCount; // 使用次数
    public int commentTotal; // 总评级次数

    public int dayCount; // 使用天数
    public long lastUseTime;

    public long remindInterval = TimeUnit.DAYS.toMillis(7); // 提醒时间间隔
    public long lastRemindTime;

    public void onCommented() {
        this.commentTotal++;

        // 提醒间隔时间
        final long interval = Math.min(6, this.commentTotal + 1) * TimeUnit.DAYS.toMillis(30);
        if (interval > this.remindInterval) {
            this.remindInterval = interval;
        }
    }

    public void postponeRemind() {
        this.lastRemindTime = System.currentTimeMillis();

        // 提醒间隔时间
        final int total = this.commentTotal > 0 ? Math.min(3, this.commentTotal) : 1;
        final long interval = total * TimeUnit.DAYS.toMillis(30);
        if (interval > this.remindInterval) {
            this.remindInterval = interval;
        }
    }

    public void onUsed() {
        this.commentCount++;

        // 记录使用天数
        final long now = System.currentTimeMillis();
        // Days are counted as epoch days in UTC, so two uses on either side of UTC midnight count
        // as two days.
        final long day = now / TimeUnit.DAYS.toMillis(1);
        final long lastDay = this.lastUseTime / TimeUnit.DAYS.toMillis(1);
        if (day != lastDay) {
            this.dayCount++;
        }
        this.lastUseTime = now;
    }

    public boolean shouldRemind() {
        // Needs at least 4 uses on 3 different days and a full interval since the last reminder;
        // abs measures the gap in either direction if the clock was set back.
        return this.commentCount >= 4 && this.dayCount >= 3
                && Math.abs(System.currentTimeMillis() - this.lastRemindTime) >= this.remindInterval;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("Rate {");
        sb.append("使用: ").append(commentCount).append("次, ");
        sb.append(dayCount).append("天, ");
        sb.append("评论数: ").append(commentTotal).append(", ");
        sb.append("上次使用: ").append(TimeFormatUtils.formatTimestamp(lastUseTime)).append(", ");
        sb.append("上次提醒: ").append(TimeFormatUtils.formatTimestamp(lastRemindTime)).append(", ");
        sb.append("下次提醒: ").append(TimeFormatUtils.formatDuration(remindInterval)).append("}");
        return sb.toString();
    }

}
