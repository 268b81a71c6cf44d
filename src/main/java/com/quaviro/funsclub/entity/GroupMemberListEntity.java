/*
 * Holds a group's members as one owner plus a separate list of other users, set and read only
 * through getters and setters.
 */
package com.quaviro.funsclub.entity;

import java.util.List;

/**
 * 群成员：群主和其他成员
 */
public class GroupMemberListEntity {

    private User ownerInfo;

    private List<User> users;

    public User getOwnerInfo() {
        return ownerInfo;
    }

    public void setOwnerInfo(User ownerInfo) {
        this.ownerInfo = ownerInfo;
    }

    public List<User> getUsers() {
        return users;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }
}
