/*
 * Serializable holder that pairs an AllContact with a RecentContact; both start as null and are
 * only set and read through the plain accessors.
 */
package com.quaviro.funsclub.entity.contact;

import java.io.Serializable;

public class AtConatctModel implements Serializable{

    private AllContact all;
    private RecentContact recent;

    public AllContact getAll() {
        return all;
    }

    public void setAll(AllContact all) {
        this.all = all;
    }

    public RecentContact getRecent() {
        return recent;
    }

    public void setRecent(RecentContact recent) {
        this.recent = recent;
    }
}
