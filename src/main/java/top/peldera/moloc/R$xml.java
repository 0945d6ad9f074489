package top.peldera.moloc;

/**
 * Each field is an XML-resource ID of the form 0x7f14XXXX. The prefix 0x7f14 is shared by the
 * class, and the low 16 bits count up alphabetically from zero.
 */
public final class R$xml {
  /**
   * The IDs run gapless from 0x7f140000 to 0x7f14000a, which is 11 entries.
   */
  public static final int bga_upgrade_file_paths = 0x7f140000;

  public static final int file_paths = 0x7f140001;

  public static final int gdt_file_path = 0x7f140002;

  public static final int left_menu_preference = 0x7f140003;

  public static final int network_security_config = 0x7f140004;

  public static final int setting_preference = 0x7f140005;

  public static final int standalone_badge = 0x7f140006;

  public static final int standalone_badge_gravity_bottom_end = 0x7f140007;

  public static final int standalone_badge_gravity_bottom_start = 0x7f140008;

  public static final int standalone_badge_gravity_top_start = 0x7f140009;

  public static final int standalone_badge_offset = 0x7f14000a;

  /**
   * The private constructor means the class is never instantiated; only its static constants are
   * read.
   */
  private R$xml() {
  }
}
