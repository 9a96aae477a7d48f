package com.qualaria.progresshud;

public final class R {
  private R() {}

  public static final class anim {
    public static final int svfade_in_center = 0x7f010030;

    public static final int svfade_out_center = 0x7f010031;

    public static final int svslide_in_bottom = 0x7f010032;

    public static final int svslide_in_top = 0x7f010033;

    public static final int svslide_out_bottom = 0x7f010034;

    public static final int svslide_out_top = 0x7f010035;

    private anim() {}
  }

  public static final class attr {
    public static final int svprogress_max = 0x7f0304df;

    public static final int svprogress_roundColor = 0x7f0304e0;

    public static final int svprogress_roundProgressColor = 0x7f0304e1;

    public static final int svprogress_roundWidth = 0x7f0304e2;

    public static final int svprogress_style = 0x7f0304e3;

    private attr() {}
  }

  public static final class color {
    public static final int bgColor_overlay = 0x7f050021;

    public static final int bgColor_overlay_black = 0x7f050022;

    public static final int bgColor_svprogressdefaultview = 0x7f050023;

    public static final int roundColor_svprogresshuddefault = 0x7f050319;

    public static final int roundProgressColor_svprogresshuddefault = 0x7f05031a;

    public static final int textColor_svprogresshuddefault_msg = 0x7f050325;

    private color() {}
  }

  public static final class dimen {
    public static final int margintop_svprogresshuddefault_msg = 0x7f060231;

    public static final int padding_svprogresshuddefault = 0x7f06032b;

    public static final int radius_svprogresshuddefault = 0x7f060333;

    public static final int size_image_bigloading = 0x7f060334;

    public static final int size_image_smallloading = 0x7f060335;

    public static final int size_minwidth_svprogresshuddefault = 0x7f060336;

    public static final int textSize_svprogresshuddefault_msg = 0x7f06033b;

    private dimen() {}
  }

  public static final class drawable {
    public static final int bg_overlay_gradient = 0x7f070091;

    public static final int bg_svprogresshuddefault = 0x7f070092;

    public static final int ic_launcher_background = 0x7f0700ef;

    public static final int ic_launcher_foreground = 0x7f0700f0;

    public static final int ic_rescue_marker_red = 0x7f0700f9;

    public static final int ic_svstatus_error = 0x7f0700fc;

    public static final int ic_svstatus_info = 0x7f0700fd;

    public static final int ic_svstatus_loading = 0x7f0700fe;

    public static final int ic_svstatus_progress = 0x7f0700ff;

    public static final int ic_svstatus_success = 0x7f070100;

    private drawable() {}
  }

  public static final class id {
    public static final int FILL = 0x7f080004;

    public static final int STROKE = 0x7f08000c;

    public static final int circleProgressBar = 0x7f0800ba;

    public static final int ivBigLoading = 0x7f0801aa;

    public static final int ivSmallLoading = 0x7f0801ab;

    public static final int sv_outmost_container = 0x7f080335;

    public static final int tvMsg = 0x7f080371;

    private id() {}
  }

  public static final class integer {
    public static final int svanimation_default_duration = 0x7f090047;

    private integer() {}
  }

  public static final class layout {
    public static final int layout_svprogresshud = 0x7f0b0060;

    public static final int view_svprogressdefault = 0x7f0b00d6;

    public static final int view_svprogressdeterminate = 0x7f0b00d7;

    private layout() {}
  }

  public static final class string {
    public static final int app_name = 0x7f11008c;

    private string() {}
  }

  public static final class style {
    public static final int AlertActivity_AlertStyle = 0x7f120000;

    private style() {}
  }

  public static final class styleable {
    public static final int[] SVCircleProgressBar = new int[] {
      0x7f0304df, 0x7f0304e0, 0x7f0304e1, 0x7f0304e2,
      0x7f0304e3
    };

    public static final int SVCircleProgressBar_svprogress_max = 0x00000000;

    public static final int SVCircleProgressBar_svprogress_roundColor = 0x00000001;

    public static final int SVCircleProgressBar_svprogress_roundProgressColor = 0x00000002;

    public static final int SVCircleProgressBar_svprogress_roundWidth = 0x00000003;

    public static final int SVCircleProgressBar_svprogress_style = 0x00000004;

    private styleable() {}
  }
}
