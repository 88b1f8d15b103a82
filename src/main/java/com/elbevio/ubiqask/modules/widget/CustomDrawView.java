/*
 * Paints an overlay in a fixed order on each frame: an optional background bitmap stretched over
 * the view, a translucent black mask, red circles for points, blue lines, drawables centred on
 * their points, and last a fully transparent hole over clearRect. Points, lines and icons build up
 * in lists that are only ever added to. Every add or setter redraws everything.
 */
package com.elbevio.ubiqask.modules.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class CustomDrawView extends View {

    /**
     * One Paint is shared by all shapes, and each group sets its colour before it draws.
     */
    private Paint paint;
    private List<Point> points;
    private List<Line> lines;
    private List<Icon> icons;
    private Rect clearRect;
    private Bitmap backgroundBitmap;
    private int maskColor;

    public CustomDrawView(Context context) {
        super(context);
        init();
    }

    public CustomDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        points = new ArrayList<>();
        lines = new ArrayList<>();
        icons = new ArrayList<>();
        // Black with a small alpha, so the background stays visible under the mask.
        maskColor = Color.parseColor("#26000000");
        // An offscreen layer of its own, so the CLEAR pass below only wipes this view's pixels.
        setLayerType(LAYER_TYPE_HARDWARE, null);
    }

    /**
     * The rect is in this view's coordinates, and null removes the hole on the next draw. The same
     * Rect object is kept, so later changes to it show up only once the view redraws.
     */
    public void clearRect(Rect rect) {
        clearRect = rect;
        invalidate();
    }

    /**
     * Null drops the background and leaves only the mask.
     */
    public void setBackgroundBitmap(Bitmap bitmap) {
        backgroundBitmap = bitmap;
        invalidate();
    }

    public void addPoint(Point point) {
        points.add(point);
        invalidate();
    }

    public void addLine(Line line) {
        lines.add(line);
        invalidate();
    }

    public void addIcon(Icon icon) {
        icons.add(icon);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.TRANSPARENT);
        if (backgroundBitmap != null) {
            // A null source rect takes the whole bitmap, scaled to fill the view whatever its
            // aspect ratio.
            canvas.drawBitmap(backgroundBitmap, null,
                    new Rect(0, 0, getWidth(), getHeight()),
                    paint);
        }
        paint.setColor(maskColor);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);

        paint.setColor(Color.RED);
        for (Point point : points
        ) {
            canvas.drawCircle(point.getX(), point.getY(),
                    point.getRadius(), paint);
        }
        paint.setColor(Color.BLUE);
        for (Line line : lines
        ) {
            canvas.drawLine(line.getStartX(), line.getStartY(),
                    line.getEndX(), line.getEndY(), paint);
        }

        for (Icon icon : icons) {
            Drawable drawable = icon.getIcon();
            // Example: centre x 100 and width 48 give a left edge of 76 and a right edge of 124.
            // The half width uses integer division, so odd sizes sit half a pixel to the left.
            int drawableLeft = (int) (icon.getCenterX() - drawable.getIntrinsicWidth() / 2);
            int drawableTop = (int) (icon.getCenterY() - drawable.getIntrinsicHeight() / 2);
            drawable.setBounds(drawableLeft, drawableTop,
                    drawableLeft + drawable.getIntrinsicWidth(),
                    drawableTop + drawable.getIntrinsicHeight());
            drawable.draw(canvas);
        }

        // Drawn last so the hole cuts through the mask, shapes and icons. CLEAR sets those pixels
        // fully transparent within this view's layer, and save and restore keep the clip from
        // lasting past this step.
        if (clearRect != null) {
            canvas.save();
            canvas.clipRect(clearRect);
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            canvas.restore();
        }
    }

    /**
     * Circle centre and radius, in view pixels.
     */
    public static class Point {

        private float x;
        private float y;
        private float radius;

        public Point(float x, float y, float radius) {
            this.x = x;
            this.y = y;
            this.radius = radius;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public float getRadius() {
            return radius;
        }

    }

    /**
     * End points of a line, in view pixels.
     */
    public static class Line {

        private float startX;
        private float startY;
        private float endX;
        private float endY;

        public Line(float startX, float startY, float endX, float endY) {
            this.startX = startX;
            this.startY = startY;
            this.endX = endX;
            this.endY = endY;
        }

        public float getStartX() {
            return startX;
        }

        public float getStartY() {
            return startY;
        }

        public float getEndX() {
            return endX;
        }

        public float getEndY() {
            return endY;
        }

    }

    /**
     * A drawable and the point its centre is placed on.
     */
    public static class Icon {
        private Drawable icon;
        private float centerX;
        private float centerY;

        public Icon(Drawable icon, float centerX, float centerY) {
            this.icon = icon;
            this.centerX = centerX;
            this.centerY = centerY;
        }

        public Drawable getIcon() {
            return icon;
        }

        public float getCenterX() {
            return centerX;
        }

        public float getCenterY() {
            return centerY;
        }
    }

}
