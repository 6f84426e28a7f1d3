package com.ralsalor.zuliao_jishi;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
