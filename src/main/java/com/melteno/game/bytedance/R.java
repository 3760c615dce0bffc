package com.melteno.game.bytedance;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int black = 0x7f060026;
    public static int purple_200 = 0x7f06032d;
    public static int purple_500 = 0x7f06032e;
    public static int purple_700 = 0x7f06032f;
    public static int teal_200 = 0x7f060348;
    public static int teal_700 = 0x7f060349;
    public static int white = 0x7f060354;
  }

  public static final class drawable {
    private drawable() {}

    public static int age = 0x7f080077;
    public static int app_icon = 0x7f080083;
    public static int bg_splash_view = 0x7f08008b;
    public static int fg_splash_view = 0x7f0800d1;
    public static int ic_notification_small = 0x7f0800e8;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int app_icon = 0x7f0e0000;
    public static int ic_launcher = 0x7f0e0001;
    public static int ic_launcher_background = 0x7f0e0002;
    public static int ic_launcher_foreground = 0x7f0e0003;
    public static int ic_launcher_round = 0x7f0e0004;
  }

  public static final class string {
    private string() {}

    public static int app_name = 0x7f110025;
    public static int copyright = 0x7f11004f;
    public static int feedback_email_content = 0x7f11006b;
  }

  public static final class style {
    private style() {}

    public static int Theme_Screw2 = 0x7f120291;
  }
}
