package com.lorvalia.monstersagalengendbuster;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
