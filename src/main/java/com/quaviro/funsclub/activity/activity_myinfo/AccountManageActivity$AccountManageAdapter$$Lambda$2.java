/*
 * Adapts an AccountManageActivity.AccountManageAdapter to View.OnClickListener, so each click
 * passes the clicked view on to the adapter's onConvertClickFirst.
 */
package com.quaviro.funsclub.activity.activity_myinfo;

import android.view.View;

final class AccountManageActivity$AccountManageAdapter$$Lambda$2 implements View.OnClickListener {
  private final AccountManageActivity.AccountManageAdapter adapter;

  private AccountManageActivity$AccountManageAdapter$$Lambda$2(AccountManageActivity.AccountManageAdapter adapter) {
    this.adapter = adapter;
  }

  private static View.OnClickListener get$Lambda(AccountManageActivity.AccountManageAdapter adapter) {
    return new AccountManageActivity$AccountManageAdapter$$Lambda$2(adapter);
  }

  /**
   * Builds a new listener bound to the given adapter on every call. The private get$Lambda builds
   * the same kind of object.
   */
  public static View.OnClickListener lambdaFactory$(AccountManageActivity.AccountManageAdapter adapter) {
    return new AccountManageActivity$AccountManageAdapter$$Lambda$2(adapter);
  }

  @Override
  public void onClick(View view) {
    this.adapter.onConvertClickFirst(view);
  }
}
