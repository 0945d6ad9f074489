/*
 * Implemented by views that take the color chosen by updateStrokeColor.
 */
package view.rounded;

public interface StrokeColorTarget {
    void setStrokeColor(int color);
}
