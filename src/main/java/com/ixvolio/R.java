package com.ixvolio;

public final class R {
  private R() {}
}
