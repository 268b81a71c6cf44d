/*
 * Serializable row of a follow list holding three strings: a head image value, a name and a sign.
 * The fields are public and also have getters and setters. The three-argument constructor fills
 * them all at once, while the no-argument one leaves them all null.
 */
package com.quaviro.funsclub.entity;

import java.io.Serializable;

public class FollowList implements Serializable {
    private static final long serialVersionUID = 1L;
    public String             headImageView;
    public String             name;
    public String             sign;

    public void setHeadImageView(String headImageView) {
        this.headImageView = headImageView;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getHeadImageView() {
        return headImageView;
    }

    public String getName() {
        return name;
    }

    public String getSign() {
        return sign;
    }

    public FollowList(String headImageView, String name, String sign) {
        super();
        this.headImageView = headImageView;
        this.name = name;
        this.sign = sign;
    }

    public FollowList() {
        super();
    }

}
