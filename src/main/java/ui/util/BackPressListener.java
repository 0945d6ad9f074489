package ui.util;

public interface BackPressListener {
    /**
     * Called when the back button is pressed.
     */
    public boolean onBackPressed();
}
