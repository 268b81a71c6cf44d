/*
 * Plain holder for one user's level data: credit and rank as ints, level and progress as text.
 */
package com.quaviro.funsclub.entity.level;

/**
 * 自己的等级信息：人气、排名、等级和升级进度（0~1）
 */
public class RanklistGradesEntity {

    private int    credit;

    private int    order;

    private String level;

    /**
     * Progress stays a String. Anyone drawing it must parse it, and nothing here keeps it within 0
     * to 1.
     */
    private String percent;

    public int getCredit() {
        return credit;
    }

    public void setCredit(int credit) {
        this.credit = credit;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }
}
