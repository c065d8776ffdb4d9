package com.example;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int black = 2130837506;

    public static int purple_200 = 2130837522;

    public static int purple_500 = 2130837523;

    public static int purple_700 = 2130837524;

    public static int teal_200 = 2130837525;

    public static int teal_700 = 2130837526;

    public static int white = 2130837529;
  }

  public static final class drawable {
    private drawable() {}

    public static int ic_launcher_background = 2130968604;

    public static int ic_launcher_foreground = 2130968605;

    public static int valet_logo = 2130968619;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 2131230720;

    public static int ic_launcher_round = 2131230721;
  }

  public static final class string {
    private string() {}

    public static int app_name = 2131361793;
  }

  public static final class style {
    private style() {}

    public static int Theme_MyApplication = 2131427338;
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules = 2131558400;

    public static int data_extraction_rules = 2131558401;

    public static int file_paths = 2131558402;
  }
}
