package com.mitazo.user_account_manager;

public final class R {
  private R() {}
}
