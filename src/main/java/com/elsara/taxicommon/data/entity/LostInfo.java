/*
 * Describes one lost-and-found notice and turns its raw fields into display text. Nullable boxed
 * fields come straight from JSON. The methods marked serialize=false build the thank-you amount,
 * the lost date and the date-plus-period strings, and they stay out of serialized output.
 * getlostStr builds on getLostDateStr and getGoldStr builds on getGold, so the null handling lives
 * in those two.
 */
package com.elsara.taxicommon.data.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.cynemex.base.util.TimeFormatUtils;

import java.io.Serializable;
import java.text.DecimalFormat;

/**
 * 失物招领信息（乘客的寻物启事 / 司机的招领启事）
 */
public class LostInfo implements Serializable {
    private static final long serialVersionUID = 4213395716020368441L;

    private int id;
    private String title;
    private String content;
    private String pic;// 原图地址（.../full/xxx.jpg）
    private String name;
    private String mobile;
    private Double gold;// 感谢金（元）
    private Long lostTime;// 丢失日期（毫秒）
    private String period;// 丢失时段：上午/下午/晚上
    private Integer status;// 0:未找到 1:已找到
    private String message;// 首页消息内容
    private Long createdOn;

    /**
     * 已找到（从失物中心撤下）
     */
    @JSONField(serialize = false)
    public boolean isFinish() {
        // A null status counts as not found; only a status of exactly 1 is finished.
        return status != null && status == 1;
    }

    @JSONField(serialize = false)
    public String getGoldStr() {
        // Formats with at most one decimal and drops a trailing zero: gold 12.0 gives "12元" and
        // 12.34 gives "12.3元". A null gold goes through getGold and gives "0元".
        return new DecimalFormat("#.#").format(getGold()) + "元";
    }

    /**
     * 丢失日期
     */
    @JSONField(serialize = false)
    public String getLostDateStr() {
        // Returns an empty string rather than null when no time is set, so getlostStr can test its
        // length.
        return lostTime == null ? "" : TimeFormatUtils.formatDate(lostTime);
    }

    /**
     * 丢失时间：日期 + 时段
     */
    @JSONField(serialize = false)
    public String getlostStr() {
        String date = getLostDateStr();
        // Without a period the result is just the date, which may itself be empty.
        if (period == null || period.length() == 0) {
            return date;
        }
        // Joins the two with one space only when both exist; a period without a date is returned
        // alone, with no leading space.
        return date.length() == 0 ? period : date + " " + period;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public double getGold() {
        // Returns a primitive and treats a missing amount as 0, so getGoldStr can always format
        // it.
        return gold == null ? 0D : gold;
    }

    public void setGold(Double gold) {
        this.gold = gold;
    }

    public Long getLostTime() {
        return lostTime;
    }

    public void setLostTime(Long lostTime) {
        this.lostTime = lostTime;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Long getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(Long createdOn) {
        this.createdOn = createdOn;
    }
}
