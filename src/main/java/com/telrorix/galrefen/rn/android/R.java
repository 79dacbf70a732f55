package com.telrorix.galrefen.rn.android;

public final class R {
  private R() {}

  public static final class id {
    public static int galrefen_player_view = 2131362921;

    private id() {}
  }

  public static final class string {
    public static int galrefen_font = 2131821014;

    private string() {}
  }
}
