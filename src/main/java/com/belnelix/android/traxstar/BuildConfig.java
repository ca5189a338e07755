package com.belnelix.android.traxstar;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
