/*
 * Stands in for RichPath's com.richpath.RichPath (not served): one named path of a vector drawable
 * whose fill colour, stroke width, trim and rotation/scale can be changed; the RichPathView that
 * holds it redraws at once.
 */
package com.richpath;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.view.View;

public class RichPath {

    private final View owner;
    private final String name;
    /** The path data in viewport units. */
    private final Path source;
    /** Rotation and scale turn around the centre of the path's bounds. */
    private final float pivotX;
    private final float pivotY;
    private int fillColor;
    private final int strokeColor;
    private float strokeWidth;
    /**
     * Stroke colour and trim start stay as built, and there is no trim offset or translation,
     * while RichPath lets all of these be changed.
     */
    private final float trimPathStart;
    private float trimPathEnd;
    private float rotation;
    private float scaleX = 1f;
    private float scaleY = 1f;

    RichPath(View owner, String name, Path source, int fillColor, int strokeColor, float strokeWidth,
             float trimPathStart, float trimPathEnd) {
        this.owner = owner;
        this.name = name;
        this.source = source;
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;
        this.trimPathStart = trimPathStart;
        this.trimPathEnd = trimPathEnd;
        RectF bounds = new RectF();
        source.computeBounds(bounds, true);
        pivotX = bounds.centerX();
        pivotY = bounds.centerY();
    }

    public String getName() {
        return name;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
        owner.invalidate();
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        owner.invalidate();
    }

    /** Fraction (0..1) of the path's length, over all its contours, at which it stops being drawn. */
    public void setTrimPathEnd(float trimPathEnd) {
        this.trimPathEnd = trimPathEnd;
        owner.invalidate();
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
        owner.invalidate();
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
        owner.invalidate();
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
        owner.invalidate();
    }

    void draw(Canvas canvas, Paint paint, Matrix viewportToView) {
        Matrix matrix = new Matrix();
        matrix.setRotate(rotation, pivotX, pivotY);
        matrix.postScale(scaleX, scaleY, pivotX, pivotY);
        matrix.postConcat(viewportToView);
        Path path = new Path();
        trimmed().transform(matrix, path);
        if (Color.alpha(fillColor) != 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(fillColor);
            canvas.drawPath(path, paint);
        }
        if (strokeWidth > 0 && Color.alpha(strokeColor) != 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(matrix.mapRadius(strokeWidth));
            paint.setColor(strokeColor);
            canvas.drawPath(path, paint);
        }
    }

    private Path trimmed() {
        if (trimPathStart <= 0f && trimPathEnd >= 1f) {
            return source;
        }
        PathMeasure measure = new PathMeasure(source, false);
        float total = 0;
        do {
            total += measure.getLength();
        } while (measure.nextContour());
        float start = trimPathStart * total;
        float end = trimPathEnd * total;
        float offset = 0;
        Path out = new Path();
        measure.setPath(source, false);
        do {
            float length = measure.getLength();
            if (end > offset && start < offset + length) {
                measure.getSegment(Math.max(start - offset, 0), Math.min(end - offset, length), out, true);
            }
            offset += length;
        } while (measure.nextContour());
        return out;
    }
}
