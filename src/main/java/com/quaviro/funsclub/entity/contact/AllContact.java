/*
 * Wraps one list of User objects. Because the wrapper is Serializable, every User in the list must
 * also be serializable when it is written.
 */
package com.quaviro.funsclub.entity.contact;

import com.quaviro.funsclub.entity.User;

import java.io.Serializable;
import java.util.List;

public class AllContact implements Serializable {

    private List<User> users;

    public List<User> getUsers() {
        return users;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }
}
