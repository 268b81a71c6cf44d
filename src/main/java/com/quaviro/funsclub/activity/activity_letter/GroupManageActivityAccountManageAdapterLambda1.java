/*
 * Click listener bound at construction to one account-management adapter and one user; each click
 * forwards that user and the clicked view to the adapter's onConvertClick.
 */
package com.quaviro.funsclub.activity.activity_letter;

import android.view.View;

import com.quaviro.funsclub.entity.User;

final class GroupManageActivityAccountManageAdapterLambda1 implements View.OnClickListener {
    private final GroupManageActivity.AccountManageAdapter adapter;
    /**
     * Fixed for the listener's lifetime, so each user needs its own listener instance.
     */
    private final User user;

    GroupManageActivityAccountManageAdapterLambda1(GroupManageActivity.AccountManageAdapter accountManageAdapter, User user) {
        this.adapter = accountManageAdapter;
        this.user = user;
    }

    @Override
    public void onClick(View view) {
        this.adapter.onConvertClick(this.user, view);
    }
}
