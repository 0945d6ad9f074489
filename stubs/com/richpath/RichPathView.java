/*
 * Stands in for RichPath's com.richpath.RichPathView (not served): shows the vector drawable given
 * to setVectorDrawable and hands out its named paths as RichPath objects whose changes it redraws.
 */
package com.richpath;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.core.graphics.PathParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RichPathView extends View {

    // attributes read from the drawable's <vector> and <path> tags, each array in ascending id order
    private static final int[] VECTOR_ATTRS = {android.R.attr.height, android.R.attr.width,
            android.R.attr.viewportWidth, android.R.attr.viewportHeight};
    private static final int[] PATH_ATTRS = {android.R.attr.name, android.R.attr.fillColor,
            android.R.attr.pathData, android.R.attr.strokeColor, android.R.attr.strokeWidth,
            android.R.attr.trimPathStart, android.R.attr.trimPathEnd};

    private final List<RichPath> paths = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    private final RectF viewport = new RectF();
    private final RectF content = new RectF();
    private int intrinsicWidth;
    private int intrinsicHeight;

    public RichPathView(Context context) {
        super(context);
    }

    /**
     * The attribute set is passed on but never read, so a vector named in the layout is not loaded
     * here, unlike RichPath's view, which loads it; this stub shows nothing until
     * setVectorDrawable is called.
     */
    public RichPathView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVectorDrawable(@DrawableRes int resId) {
        paths.clear();
        XmlResourceParser parser = getResources().getXml(resId);
        try {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("vector".equals(parser.getName())) {
                    TypedArray a = getContext().obtainStyledAttributes(parser, VECTOR_ATTRS);
                    intrinsicHeight = a.getDimensionPixelSize(0, 0);
                    intrinsicWidth = a.getDimensionPixelSize(1, 0);
                    viewport.set(0, 0, a.getFloat(2, intrinsicWidth), a.getFloat(3, intrinsicHeight));
                    a.recycle();
                } else if ("path".equals(parser.getName())) {
                    TypedArray a = getContext().obtainStyledAttributes(parser, PATH_ATTRS);
                    paths.add(new RichPath(this, a.getString(0), PathParser.createPathFromPathData(a.getString(2)),
                            a.getColor(1, Color.TRANSPARENT), a.getColor(3, Color.TRANSPARENT),
                            a.getFloat(4, 0f), a.getFloat(5, 0f), a.getFloat(6, 1f)));
                    a.recycle();
                }
            }
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalArgumentException("Cannot read vector drawable " + resId, e);
        } finally {
            parser.close();
        }
        requestLayout();
        invalidate();
    }

    /** The first path of that name, or null. */
    public RichPath findRichPathByName(String name) {
        for (RichPath path : paths) {
            if (name.equals(path.getName())) {
                return path;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(
                resolveSize(intrinsicWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(intrinsicHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        content.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        matrix.setRectToRect(viewport, content, Matrix.ScaleToFit.CENTER);
        for (RichPath path : paths) {
            path.draw(canvas, paint, matrix);
        }
    }
}
