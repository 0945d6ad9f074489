/*
 * Holds what a custom view needs to draw rounded or circular corners with an optional stroke. init
 * reads the view's attributes. onSizeChanged sets the bounds and rebuilds the path and hit region.
 * draw paints the stroke and masks the canvas outside the path. updateStrokeColor picks the stroke
 * color from the view's current states. init must run first, since it creates the bounds, path,
 * region and paint that the other methods use.
 */
package view.rounded;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import java.util.ArrayList;

import top.peldera.ui.R;

public class RoundedCornerHelper {
  public Paint paint;
  /**
   * Eight values, an x and a y radius per corner, in the order top-left, top-right, bottom-right,
   * bottom-left, as Path.addRoundRect expects.
   */
  public float[] radii = new float[8];
  public Path path;
  public boolean roundAsCircle = false;
  public int strokeWidth;
  public int strokeColor;
  public int defaultStrokeColor;
  public ColorStateList strokeColorStateList;
  /**
   * Built from the path, clipped to the padded area.
   */
  public Region region;
  public boolean clipBackground;
  public boolean isDirty;
  public RectF bounds;

  public void updateStrokeColor(View view) {
    // Does nothing unless a stateful color list exists and the view can receive a stroke color.
    if (this.strokeColorStateList != null && this.strokeColorStateList.isStateful() && view instanceof StrokeColorTarget) {
      ArrayList<Integer> statesList = new ArrayList<>();
      // Checkable views add state_checkable, and add state_checked only when checked.
      if (view instanceof Checkable) {
        statesList.add(android.R.attr.state_checkable);
        if (((Checkable)view).isChecked()) {
          statesList.add(android.R.attr.state_checked);
        }
      }
      if(view.isEnabled()) statesList.add(android.R.attr.state_enabled);
      if(view.isFocused()) statesList.add(android.R.attr.state_focused);
      if(view.isPressed()) statesList.add(android.R.attr.state_pressed);
      if(view.isHovered()) statesList.add(android.R.attr.state_hovered);
      if(view.isSelected()) statesList.add(android.R.attr.state_selected);
      if(view.isActivated()) statesList.add(android.R.attr.state_activated);
      if(view.hasWindowFocus()) statesList.add(android.R.attr.state_window_focused);

      // getColorForState needs an int array, so the list is copied. The default stroke color is
      // used when no state entry matches.
      int[] stateSetArray = new int[statesList.size()];
      for (int i = 0; i < statesList.size(); i++) {
        stateSetArray[i] = statesList.get(i);
      }
      int color = this.strokeColorStateList.getColorForState(stateSetArray, this.defaultStrokeColor);
      ((StrokeColorTarget)view).setStrokeColor(color);
    }
  }

  public void init(Context context, AttributeSet attrs) {
    // obtain attrs
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RCAttrs);
    this.roundAsCircle = typedArray.getBoolean(R.styleable.RCAttrs_round_as_circle, false);

    this.strokeColorStateList = typedArray.getColorStateList(R.styleable.RCAttrs_stroke_color);
    // Without a stroke color attribute, the stroke and its default are white.
    if (this.strokeColorStateList != null) {
      this.strokeColor = this.strokeColorStateList.getDefaultColor();
      this.defaultStrokeColor = this.strokeColorStateList.getDefaultColor();
    } else {
      this.strokeColor = Color.WHITE;
      this.defaultStrokeColor = Color.WHITE;
    }

    this.strokeWidth = typedArray.getDimensionPixelSize(R.styleable.RCAttrs_stroke_width, 0);
    this.clipBackground = typedArray.getBoolean(R.styleable.RCAttrs_clip_background, false);

    int radius = typedArray.getDimensionPixelSize(R.styleable.RCAttrs_round_corner, 0);
    // Each corner falls back to the shared round_corner size. For example, round_corner 8px with
    // only top_left set to 0px gives corners 0, 8, 8, 8.
    int topLeftRadius = typedArray.getDimensionPixelSize(R.styleable.RCAttrs_round_corner_top_left, radius);
    int topRightRadius = typedArray.getDimensionPixelSize(R.styleable.RCAttrs_round_corner_top_right, radius);
    int bottomLeftRadius = typedArray.getDimensionPixelSize(R.styleable.RCAttrs_round_corner_bottom_left, radius);
    int bottomRightRadius = typedArray.getDimensionPixelSize(R.styleable.RCAttrs_round_corner_bottom_right, radius);

    // Recycled after all reads, since the array must not be used afterwards.
    typedArray.recycle();

    // The x and y radius of each corner get the same value, so corners are circular arcs.
    this.radii[0] = this.radii[1] = topLeftRadius;
    this.radii[2] = this.radii[3] = topRightRadius;
    this.radii[4] = this.radii[5] = bottomRightRadius;
    this.radii[6] = this.radii[7] = bottomLeftRadius;

    // Created only here, so draw and updatePath fail if init has not run.
    this.bounds = new RectF();
    this.path = new Path();
    this.region = new Region();

    this.paint = new Paint();
    this.paint.setColor(Color.WHITE);
    this.paint.setAntiAlias(true);
  }

  public void draw(Canvas canvas) {
    // The stroke is centred on the path edge at twice the width. The later mask removes the outer
    // half, leaving strokeWidth inside the shape.
    if (this.strokeWidth > 0) {
      // draw stroke
      this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
      this.paint.setColor(Color.WHITE);
      this.paint.setStrokeWidth(2 * this.strokeWidth);
      this.paint.setStyle(Paint.Style.STROKE);
      canvas.drawPath(this.path, this.paint);
      // Then paints the stroke color over the same band with normal source-over blending.
      this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
      this.paint.setColor(this.strokeColor);
      this.paint.setStyle(Paint.Style.STROKE);
      canvas.drawPath(this.path, this.paint);
    }
    // mask out everything outside the path
    this.paint.setColor(Color.WHITE);
    this.paint.setStyle(Paint.Style.FILL);

    // Up to Android 8.1, DST_IN with the filled path keeps only pixels inside it. Later versions
    // instead erase the rectangle minus the path with DST_OUT.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
      this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
      canvas.drawPath(this.path, this.paint);
    } else {
      this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

      // clip and then fill
      Path path = new Path();
      // The rectangle spans the full bounds, not the padded area, so padding outside the shape is
      // erased too.
      path.addRect(0, 0, (int) this.bounds.width(), (int) this.bounds.height(), Path.Direction.CW);
      path.op(this.path, Path.Op.DIFFERENCE);
      canvas.drawPath(path, this.paint);
    }
  }

  public void onSizeChanged(View view, int w, int h) {
    this.bounds.set(0, 0, w, h);
    this.updatePath(view);
  }

  public void updatePath(View view) {
    // Bounds come from onSizeChanged. Before that call they are all zero.
    int w = (int) this.bounds.width();
    int h = (int) this.bounds.height();
    RectF rect = new RectF();
    rect.left = view.getPaddingLeft();
    rect.top = view.getPaddingTop();
    rect.right = w - view.getPaddingRight();
    rect.bottom = h - view.getPaddingBottom();
    this.path.reset();

    if (this.roundAsCircle) {
      // Radius is half the shorter padded side, e.g. a padded 200 by 120 area gives radius 60.
      float radius = (rect.width() >= rect.height() ? rect.height() : rect.width()) / 2;
      // The center uses the full size rather than the padded rect, with integer division, e.g. w
      // 201 gives x 100.
      PointF center = new PointF(w / 2, h / 2);
      if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
        this.path.addCircle(center.x, center.y, radius, Path.Direction.CW);
        this.path.moveTo(0, 0);
        this.path.moveTo(w, h);
      } else {
        // clip circle
        float top = center.y - radius;
        this.path.moveTo(rect.left, top);
        // The circle keeps this center, since top + radius equals center.y.
        this.path.addCircle(center.x, top + radius, radius, Path.Direction.CW);
      }
    } else {
      this.path.addRoundRect(rect, this.radii, Path.Direction.CW);
    }

    // The region is limited to the padded rect, and setPath keeps only the part of the path inside
    // it.
    Region clip = new Region((int) rect.left, (int) rect.top, (int) rect.right,
        (int) rect.bottom);
    this.region.setPath(this.path, clip);
  }

  public interface ClipMarker {
  }
}
