/*
 * Plain holder for sign-in statistics: total days, total sign-in count, consecutive days, credit
 * added and the last sign date. The counts are ints that start at zero, and the date is kept as a
 * String that is never parsed here. No setter validates its value, so negative or inconsistent
 * counts are stored as given.
 */
package com.quaviro.funsclub.entity;

public class SignEntity {

    private int    allDays;

    private int    allSignInCount;

    private int    continueDays;

    private int    creditAdded;

    private String lastSignDate;

    public int getAllDays() {
        return allDays;
    }

    public void setAllDays(int allDays) {
        this.allDays = allDays;
    }

    public int getAllSignInCount() {
        return allSignInCount;
    }

    public void setAllSignInCount(int allSignInCount) {
        this.allSignInCount = allSignInCount;
    }

    public int getContinueDays() {
        return continueDays;
    }

    public void setContinueDays(int continueDays) {
        this.continueDays = continueDays;
    }

    public int getCreditAdded() {
        return creditAdded;
    }

    public void setCreditAdded(int creditAdded) {
        this.creditAdded = creditAdded;
    }

    public String getLastSignDate() {
        return lastSignDate;
    }

    public void setLastSignDate(String lastSignDate) {
        this.lastSignDate = lastSignDate;
    }

}
