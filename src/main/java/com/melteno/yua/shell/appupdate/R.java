package com.melteno.yua.shell.appupdate;

public final class R {
  private R() {
    // Hide constructor for utility class
  }

  public static final class attr { private attr() {}

    public static int style = 2130969643;
    public static int roundProgressColorPb = 2130969560;
    public static int textColorPb = 2130969741;
    public static int textSizePb = 2130969754;
    public static int maxPb = 2130969424;
    public static int textIsDisplayablePb = 2130969752;
    public static int roundColorPb = 2130969558;
    public static int roundWidthPb = 2130969561;
    public static int imgPb = 2130969115;

  }

  public static final class drawable { private drawable() {}

    public static int bg_update_dialog = 2131230860;
    public static int ic_update_dialog_cancel_24px = 2131230955;
    public static int bg_update_dialog_button = 2131230861;
    public static int ic_update_dialog = 2131230954;

  }

  public static final class id { private id() {}

    public static int FILL = 2131296261;
    public static int titleView = 2131297814;
    public static int updateMessageView = 2131297995;
    public static int STROKE = 2131296270;
    public static int controlTop = 2131296495;
    public static int versionView = 2131298000;
    public static int controlButton = 2131296494;
    public static int progressBar = 2131297552;
    public static int closeButton = 2131296472;

  }

  public static final class layout { private layout() {}

    public static int update_dialog = 2131493339;

  }

  public static final class mipmap { private mipmap() {}

    public static int app_icon = 2131623936;

  }

  public static final class string { private string() {}

    public static int update = 2131820939;
    public static int retry = 2131820826;
    public static int install = 2131820660;
    public static int app_name = 2131820581;
    public static int dialog_title = 2131820629;

  }

  public static final class style { private style() {}

    public static int update_dialog = 2131887272;

  }

  public static final class styleable { private styleable() {}

    public static int[] RoundProgressBar = new int[]{ 2130969115, 2130969424, 2130969558, 2130969560, 2130969561, 2130969643, 2130969741, 2130969752, 2130969754, };
    public static int RoundProgressBar_textSizePb = 8;
    public static int RoundProgressBar_roundColorPb = 2;
    public static int RoundProgressBar_style = 5;
    public static int RoundProgressBar_textIsDisplayablePb = 7;
    public static int RoundProgressBar_roundProgressColorPb = 3;
    public static int RoundProgressBar_roundWidthPb = 4;
    public static int RoundProgressBar_textColorPb = 6;
    public static int RoundProgressBar_maxPb = 1;
    public static int RoundProgressBar_imgPb = 0;

  }
}
