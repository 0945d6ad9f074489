package ad;

/**
 * Which splash ad the app shows, as the server's misc/adcfg.php sends it: vendor "self" shows
 * the app's own ad, any other vendor the GDT one.
 */
public class AdConfig {
    /** Set by the constructor, so a config read without a vendor keeps the default. */
    public String vendor;

    public AdConfig() {
        vendor = "gdt";
    }

    public static AdConfig createDefault() {
        return new AdConfig();
    }

    @Override
    public String toString() {
        return "AdConfig{vendor=" + vendor + '}';
    }
}
