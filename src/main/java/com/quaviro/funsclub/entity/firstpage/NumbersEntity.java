/*
 * Plain data holder for a count tied to a news item: the item id, the kind of count and the count
 * itself, all kept as strings with no parsing or checks.
 */
package com.quaviro.funsclub.entity.firstpage;

public class NumbersEntity {
    private String newsId;
    private String numberType;
    private String number;

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public void setNumberType(String numberType) {
        this.numberType = numberType;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getNewsId() {
        return newsId;
    }

    public String getNumberType() {
        return numberType;
    }

    public String getNumber() {
        return number;
    }
}
