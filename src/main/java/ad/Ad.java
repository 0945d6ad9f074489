package ad;

/**
 * One ad of a slot, as the server's api/ad sends it: the image to show and the page a tap opens.
 */
public class Ad {
    public String img;
    public String url;

    @Override
    public String toString() {
        return "Ad{img=" + img + ", url=" + url + '}';
    }
}
