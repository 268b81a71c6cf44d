package com.quaviro.funsclub.entity;

/**
 * Mutable holder for a count, a float array and a string named s. The array getter and setter pass
 * the same reference, so changes made through either are shared.
 */
public class PlayTimeEntity {
    private int     count;
    private float[] doStatistics;
    private String  s;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public float[] getDoStatistics() {
        return doStatistics;
    }

    public void setDoStatistics(float[] doStatistics) {
        this.doStatistics = doStatistics;
    }

    public String getS() {
        return s;
    }

    public void setS(String s) {
        this.s = s;
    }
}
