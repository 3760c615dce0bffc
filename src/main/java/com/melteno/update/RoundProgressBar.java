/*
 * Draws a pill-shaped progress bar with a translucent grey rounded background, a green fill
 * clipped to the pill outline, and a centred percentage text. setProgress stores a value from 0 to
 * 100 and asks for a redraw. onMeasure records the width and height that every drawing step reads.
 * The paints and paths are made once in the constructor, and the paths are reset and rebuilt on
 * each draw.
 */
package com.melteno.update;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

public class RoundProgressBar extends View {

  private int progress = 0;
  private Paint backGroundPaint = new Paint();
  private Paint textPaint;
  private Paint percentPaint;
  private float textSize;
  private RectF backGroundRectF;
  private RectF rectF;
  private int width;
  private int height;
  private Path percentPath;

  @Override protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    // Background, then fill, then text, so the percentage is painted on top of the green fill.
    try {
      drawBackGround(canvas);
      drawPercent(canvas);
      drawText(canvas);
    } catch (Exception e) {
    }
  }

  private void drawPercent(Canvas canvas) {
    Path srcPath = getSrcPath();

    // Intersecting the progress rectangle with the pill outline gives the fill a rounded left end
    // and keeps it inside the bar. op changes percentPath in place, which is why the next line
    // draws the field.
    getPercentPath().op(srcPath, Path.Op.INTERSECT);
    canvas.drawPath(percentPath, percentPaint);
  }

  public void setProgress(int percent) {
    // Values outside 0 to 100 are ignored and the bar keeps its old value. postInvalidate lets the
    // download callbacks call this from any thread.
    if (percent >= 0 && percent <= 100) {
      progress = percent;
      postInvalidate();
    }
  }

  public Path getPercentPath() {
    // The multiplication comes before the division, so width 300 at progress 40 gives 120 and not
    // 0.
    int percentWidth = width * progress / 100;

    rectF = new RectF();
    rectF.left = 0;
    rectF.right = percentWidth;
    rectF.top = 0;
    rectF.bottom = height;

    percentPath.reset();
    percentPath.addRect(rectF, Path.Direction.CW);
    return percentPath;
  }

  private Path srcPath;

  public Path getSrcPath() {

    // Traces the pill with two half-circles and straight edges. With width 300 and height 60: the
    // left arc sits in x 0 to 60, the top edge runs to x 270, the right arc sits in x 240 to 300,
    // and the bottom edge returns to x 30.
    rectF = new RectF();
    rectF.left = 0;
    rectF.right = height;
    rectF.top = 0;
    rectF.bottom = height;

    srcPath.reset();
    srcPath.addArc(rectF, 90, 180);

    srcPath.lineTo(width - height / 2, 0);

    rectF.left = width - height;
    rectF.right = width;

    srcPath.addArc(rectF, -90, 180);
    srcPath.lineTo(height / 2, height);

    return srcPath;
  }

  private void drawText(Canvas canvas) {
    // textSize is in px (14 dp, rounded); the baseline offset roughly centres the digits
    // vertically.
    canvas.drawText(progress + "%", width / 2, height / 2 + textSize / 2 - 4,
        textPaint);
  }

  private void drawBackGround(Canvas canvas) {
    // A corner radius of height/2 makes both ends fully round, matching the outline built by
    // getSrcPath.
    canvas.drawRoundRect(backGroundRectF, height / 2, height / 2,
        backGroundPaint);
  }

  public RoundProgressBar(Context context) {
    this(context, null);
  }

  public RoundProgressBar(Context context, AttributeSet attrs) {
    super(context, attrs);

    backGroundPaint.setStyle(Paint.Style.FILL);
    backGroundPaint.setColor(Color.parseColor("#66c9c9c9"));
    backGroundPaint.setAntiAlias(true);

    // Converts 14 dp to pixels and rounds, so at density 3.0 the size is 42.5 px.
    textSize = context.getResources().getDisplayMetrics().density * 14 + 0.5f;
    textPaint = new TextPaint();

    textPaint.setColor(Color.WHITE);
    textPaint.setStrokeWidth(8);
    textPaint.setTextSize(textSize);
    // With centred alignment, the x of width/2 that drawText passes is the middle of the text.
    textPaint.setTextAlign(Paint.Align.CENTER);
    textPaint.setStyle(Paint.Style.FILL);
    textPaint.setAntiAlias(true);

    Typeface typeFace = Typeface.createFromAsset(getContext().getAssets(), "vistaBold.ttf");
    textPaint.setTypeface(typeFace);

    percentPaint = new Paint();
    percentPaint.setColor(Color.parseColor("#89e848"));
    percentPaint.setStrokeWidth(0);
    percentPaint.setStyle(Paint.Style.FILL);
    percentPaint.setAntiAlias(true);

    backGroundRectF = new RectF();
    percentPath = new Path();
    srcPath = new Path();
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // The spec sizes are taken whatever the measure mode, so the bar fills the space its parent
    // offers.
    width = MeasureSpec.getSize(widthMeasureSpec);
    height = MeasureSpec.getSize(heightMeasureSpec);
    setMeasuredDimension(width, height);

    // The background rectangle is refreshed on every measure pass so it tracks size changes.
    backGroundRectF.left = 0;
    backGroundRectF.right = width;
    backGroundRectF.top = 0;
    backGroundRectF.bottom = height;
  }
}
