package com.jalvirio.dygamepaas;

/**
 * Resource ids for this package as int constants. Each value must equal the id the built resource
 * table gives that name; otherwise findViewById, inflate and setImageResource resolve to another
 * resource or to nothing.
 */
public final class R_2 {
  /**
   * Only the static constants are used, so no instance is ever created.
   */
  private R_2() {}

  /**
   * Ids of custom view attributes. The same numbers appear again as literals in the styleable
   * arrays below, so a change here must be repeated there.
   */
  public static final class attr {
    public static final int button_outside_circle_radius = 0x7f03004e;
    public static final int button_side_width = 0x7f03004f;
    public static final int edge_radius = 0x7f03008e;
    public static final int indicator_color = 0x7f0300be;
    public static final int stick_color = 0x7f03013c;
    public static final int stick_radius = 0x7f03013d;

    private attr() {}
  }
  /**
   * color_FF000000 is used by BaseGameView as the background drawable of its hidden input field.
   */
  public static final class color {
    public static final int color_00FFFFFF = 0x7f05002a;
    public static final int color_FF000000 = 0x7f05002b;

    private color() {}
  }
  public static final class dimen {
    public static final int dp_40 = 0x7f060057;

    private dimen() {}
  }
  public static final class drawable {
    public static final int ic_exit_rtc = 0x7f07007d;
    public static final int ic_net_1 = 0x7f07007e;
    public static final int ic_net_2 = 0x7f07007f;
    public static final int ic_net_3 = 0x7f070080;
    public static final int ic_net_4 = 0x7f070081;

    private drawable() {}
  }
  /**
   * BaseControlView looks up these ids with findViewById after inflating view_rtc_panel.
   * BaseGameView assigns others with setId to the overlay views it adds. An id absent from the
   * inflated layout makes findViewById return null.
   */
  public static final class id {
    public static final int ipTxt = 0x7f08007e;
    public static final int perforManceTxt = 0x7f080098;
    public static final int videoView = 0x7f0800f7;
    public static final int changeQualityTxt = 0x7f08004e;
    public static final int changeTxt = 0x7f08004f;
    public static final int closeLayout = 0x7f080055;
    public static final int delayTxt = 0x7f08005f;
    public static final int fpsTxt = 0x7f08006b;
    public static final int gameFlowView = 0x7f08006d;
    public static final int gameFrozenView = 0x7f08006e;
    public static final int gameSettingView = 0x7f08006f;
    public static final int lossTxt = 0x7f080088;
    public static final int rateTxt = 0x7f0800a0;
    public static final int rtc_motion_placeholder = 0x7f0800a7;
    public static final int rtc_panel_exit = 0x7f0800a8;
    public static final int rtc_panel_signal_iv = 0x7f0800a9;
    public static final int rtc_panel_signal_tv = 0x7f0800aa;
    public static final int rtc_panel_top_frame = 0x7f0800ab;
    public static final int rtc_signal_ll = 0x7f0800ac;
    public static final int text_delay = 0x7f0800e5;
    public static final int text_packet_loss_rate = 0x7f0800e6;

    private id() {}
  }
  /**
   * view_rtc_panel is inflated by BaseControlView and must contain the rtc_* ids it looks up.
   */
  public static final class layout {
    public static final int view_flow = 0x7f0b0041;
    public static final int view_frozen = 0x7f0b0042;
    public static final int view_game_setting_new = 0x7f0b0043;
    public static final int view_rtc_panel = 0x7f0b0044;
    public static final int view_video_info_new = 0x7f0b0045;

    private layout() {}
  }
  public static final class mipmap {
    public static final int ic_delay_bg = 0x7f0c0000;
    public static final int ic_dot_tip = 0x7f0c0001;
    public static final int ic_game_delay_icon = 0x7f0c0002;
    public static final int ic_tip_close = 0x7f0c0004;
    public static final int rtc_pannel_bg = 0x7f0c0005;

    private mipmap() {}
  }
  /**
   * Each int[] lists the attribute ids one view reads. Each ViewName_attr constant is the index of
   * that attribute within its own array, and that index is what reads the value from the styled
   * attributes. edge_radius sits at index 2 in DirectionView but at 0 in JoystickView and
   * RockerView, so offsets cannot be shared between views. Reordering an array means renumbering
   * its offsets.
   */
  public static final class styleable {
    /** Attributes that can be used with a DirectionView.
       <p>Includes the following attributes:</p>
       <table>
       <colgroup align="left" />
       <colgroup align="left" />
       <tr><th>Attribute</th><th>Description</th></tr>
       <tr><td><code>{@link #DirectionView_button_outside_circle_radius com.jalvirio.dygamepaas:button_outside_circle_radius}</code></td><td></td></tr>
       <tr><td><code>{@link #DirectionView_button_side_width com.jalvirio.dygamepaas:button_side_width}</code></td><td></td></tr>
       <tr><td><code>{@link #DirectionView_edge_radius com.jalvirio.dygamepaas:edge_radius}</code></td><td></td></tr>
       <tr><td><code>{@link #DirectionView_indicator_color com.jalvirio.dygamepaas:indicator_color}</code></td><td></td></tr>
       </table>
       @see #DirectionView_button_outside_circle_radius
       @see #DirectionView_button_side_width
       @see #DirectionView_edge_radius
       @see #DirectionView_indicator_color
     */
    public static final int[] DirectionView = {
      0x7f03004e, 0x7f03004f, 0x7f03008e, 0x7f0300be
    };
    /**
      <p>This symbol is the offset where the {@link com.jalvirio.dygamepaas.R_2.attr#button_outside_circle_radius}
      attribute's value can be found in the {@link #DirectionView} array.
    */
    public static final int DirectionView_button_outside_circle_radius = 0;
    /**
      <p>This symbol is the offset where the {@link com.jalvirio.dygamepaas.R_2.attr#button_side_width}
      attribute's value can be found in the {@link #DirectionView} array.
    */
    public static final int DirectionView_button_side_width = 1;
    /**
      <p>This symbol is the offset where the {@link com.jalvirio.dygamepaas.R_2.attr#edge_radius}
      attribute's value can be found in the {@link #DirectionView} array.
    */
    public static final int DirectionView_edge_radius = 2;
    /**
      <p>This symbol is the offset where the {@link com.jalvirio.dygamepaas.R_2.attr#indicator_color}
      attribute's value can be found in the {@link #DirectionView} array.
    */
    public static final int DirectionView_indicator_color = 3;
    /** Attributes that can be used with a JoystickView.
       <p>Includes the following attributes:</p>
       <table>
       <colgroup align="left" />
       <colgroup align="left" />
       <tr><th>Attribute</th><th>Description</th></tr>
       <tr><td><code>{@link #JoystickView_edge_radius com.jalvirio.dygamepaas:edge_radius}</code></td><td></td></tr>
       <tr><td><code>{@link #JoystickView_stick_color com.jalvirio.dygamepaas:stick_color}</code></td><td></td></tr>
       <tr><td><code>{@link #JoystickView_stick_radius com.jalvirio.dygamepaas:stick_radius}</code></td><td></td></tr>
       </table>
       @see #JoystickView_edge_radius
       @see #JoystickView_stick_color
       @see #JoystickView_stick_radius
     */
    public static final int[] JoystickView = {
      0x7f03008e, 0x7f03013c, 0x7f03013d
    };
    /**
      <p>This symbol is the offset where the {@link com.jalvirio.dygamepaas.R_2.attr#edge_radius}
      attribute's value can be found in the {@link #JoystickView} array.
    */
    public static final int JoystickView_edge_radius = 0;
    /**
      <p>This symbol is the offset where the {@link com.jalvirio.dygamepaas.R_2.attr#stick_color}
      attribute's value can be found in the {@link #JoystickView} array.
    */
    public static final int JoystickView_stick_color = 1;
    /**
      <p>This symbol is the offset where the {@link com.jalvirio.dygamepaas.R_2.attr#stick_radius}
      attribute's value can be found in the {@link #JoystickView} array.
    */
    public static final int JoystickView_stick_radius = 2;
    /** Attributes that can be used with a RockerView.
       <p>Includes the following attributes:</p>
       <table>
       <colgroup align="left" />
       <colgroup align="left" />
       <tr><th>Attribute</th><th>Description</th></tr>
       <tr><td><code>{@link #RockerView_edge_radius com.jalvirio.dygamepaas:edge_radius}</code></td><td></td></tr>
       </table>
       @see #RockerView_edge_radius
     */
    public static final int[] RockerView = {
      0x7f03008e
    };
    /**
      <p>This symbol is the offset where the {@link com.jalvirio.dygamepaas.R_2.attr#edge_radius}
      attribute's value can be found in the {@link #RockerView} array.
    */
    public static final int RockerView_edge_radius = 0;

    /**
     * Holds only arrays and offsets, so it is never instantiated.
     */
    private styleable() {}
  }
}
