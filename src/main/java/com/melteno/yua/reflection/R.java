package com.melteno.yua.reflection;

public final class R {
  private R() {
    // Hide constructor for utility class
  }
}
