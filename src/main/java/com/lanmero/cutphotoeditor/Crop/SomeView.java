/*
 * Lets the user outline a region of a bitmap by touch, collecting raw points and drawing them as a
 * dashed white curve. setBitmap scales the image to the screen width and starts a fresh outline,
 * and each touch event while drawing appends one point. The outline closes when a touch lands
 * within 2 px of the first point once at least 10 points exist, or when crop() runs with more than
 * 12 points; only crop() reports to the hosting CutPasteActivity through setCropImg. points is
 * static, so all instances share one list.
 */
package com.lanmero.cutphotoeditor.Crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.lanmero.cutphotoeditor.CutPasteActivity;

import java.util.ArrayList;
import java.util.List;

public class SomeView extends View implements View.OnTouchListener, CutPasteActivity.Crop {
    public static int REQUEST_CODE = 2;
    int DIST = 2;
    private Paint paint;
    Context mContext;
    DisplayMetrics metrics;
    boolean flgPathDraw = true;
    /**
     * Constructing another SomeView, or calling setBitmap or clear on any instance, swaps in a new
     * list for every instance.
     */
    public static List<Point> points;
    public Uri originalUri;

    float originalheight = 0, originalwidth = 0, heightratio = 0, widthratio = 0;
    Point mfirstpoint = null;
    boolean bfirstpoint = false;
    Point mlastpoint = null;
    boolean cropflag = false;
    Bitmap bitmap = null;
    /**
     * Latest touch, which crop() takes as the outline's end.
     */
    Point point = new Point();


    public SomeView(Context context, AttributeSet attrs) {

        super(context, attrs);
        mContext = context;
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setPathEffect(new DashPathEffect(new float[]{10, 20}, 0));
        paint.setStrokeWidth(5);
        paint.setColor(Color.WHITE);
        this.setOnTouchListener(this);
        points = new ArrayList<Point>();
        bfirstpoint = false;
        flgPathDraw = true;
        cropflag = false;
    }

    public SomeView(Context context) {
        super(context);

        mContext = context;
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setPathEffect(new DashPathEffect(new float[]{10, 20}, 0));
        paint.setStrokeWidth(5);
        paint.setColor(Color.WHITE);
        this.setOnTouchListener(this);
        points = new ArrayList<Point>();
        bfirstpoint = false;
        flgPathDraw = true;
        cropflag = false;
    }

    public void setBitmap(Bitmap selectBitmap, Uri uri) {

        this.originalUri = uri;
        points = new ArrayList<Point>();
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        metrics = mContext.getResources().getDisplayMetrics();
        // Both limits are the screen width, so resize fits the width exactly.
        this.bitmap = resize(selectBitmap, metrics.widthPixels, metrics.widthPixels);
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setPathEffect(new DashPathEffect(new float[]{10, 20}, 0));
        this.paint.setStrokeWidth(5);
        this.paint.setColor(Color.WHITE);
        this.flgPathDraw = true;
        this.setOnTouchListener(this);
        points = new ArrayList<Point>();
        bfirstpoint = false;
        cropflag = false;

    }

    /**
     * With equal limits ratioMax is 1, so the else branch keeps finalWidth at maxWidth and derives
     * the height from the aspect ratio. Example: 4000 × 3000 with limits 1080 gives 1080 × 810,
     * and a portrait 3000 × 4000 gives 1080 × 1440, taller than the limit. Non-positive limits
     * return the image unscaled.
     */
    private static Bitmap resize(Bitmap image, int maxWidth, int maxHeight) {

        if (maxHeight > 0 && maxWidth > 0) {
            int width = image.getWidth();
            int height = image.getHeight();
            float ratioBitmap = (float) width / (float) height;
            float ratioMax = (float) maxWidth / (float) maxHeight;

            int finalWidth = maxWidth;
            int finalHeight = maxHeight;
            if (ratioMax > 1) {
                finalWidth = (int) ((float) maxHeight * ratioBitmap);
            } else {
                finalHeight = (int) ((float) maxWidth / ratioBitmap);
            }
            image = Bitmap.createScaledBitmap(image, finalWidth, finalHeight, true);
            return image;
        } else {
            return image;
        }
    }


    /**
     * Unlike resetView, this makes a new paint and a new shared points list and clears cropflag;
     * the bitmap stays.
     */
    public void clear() {

        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setPathEffect(new DashPathEffect(new float[]{10, 20}, 0));
        paint.setStrokeWidth(5);
        paint.setColor(Color.WHITE);
        this.setOnTouchListener(this);
        points = new ArrayList<Point>();
        bfirstpoint = false;
        flgPathDraw = true;
        cropflag = false;
        invalidate();
    }


    @Override
    public void onDraw(Canvas canvas) {

        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, paint);
            Path path = new Path();

            boolean first = true;
            // Steps two points at a time. Index 0 starts the path, each later even index is a
            // quadratic control point ending at the next point, and a trailing even index with no
            // partner is joined by a line and stored in mlastpoint. Example with 5 points: moveTo
            // p0, quadTo(p2, p3), lineTo p4.
            for (int loc = 0; loc < points.size(); loc += 2) {

                Point p = points.get(loc);
                if (first) {

                    path.moveTo(p.x, p.y);
                    first = false;
                } else if (loc < points.size() - 1) {

                    Point next = points.get(loc + 1);
                    path.quadTo(p.x, p.y, next.x, next.y);
                } else {
                    mlastpoint = points.get(loc);
                    path.lineTo(p.x, p.y);
                }
            }

            canvas.drawPath(path, paint);
        }
    }


    @Override
    public boolean onTouch(View view, MotionEvent event) {

        // Every action, whether down, move or up, adds a point while drawing is on, so spacing
        // follows the touch event rate.
        point = new Point();
        point.x = (int) event.getX();
        point.y = (int) event.getY();

        if (flgPathDraw) {


            if (bfirstpoint) {
                // A match ends drawing and appends the first point again so the curve returns to
                // its start.
                boolean bmatchfirstpoint = comparepoint(mfirstpoint, point);
                if (bmatchfirstpoint) {

                    points.add(mfirstpoint);
                    flgPathDraw = false;
                    cropflag = true;
                } else {

                    points.add(point);

                }

            } else {

                points.add(point);

            }


            // The first touch becomes both the first list entry and the closing target.
            if (!bfirstpoint) {
                mfirstpoint = point;
                bfirstpoint = true;
            }

        }
        invalidate();
        Log.e("Hi  ==>", "Size: " + point.x + " " + point.y);
        return true;
    }

    private boolean comparepoint(Point fp, Point pp) {
        // Both comparisons are strict, so fp must lie within 2 px of pp on each axis. Example: pp
        // (100,100) matches fp (102,98) but not (103,100). With fewer than 10 points nothing
        // matches, so the loop cannot close just after it starts.
        Point p2 = new Point(pp.x + 3, pp.y + 3);
        if ((pp.x - 3 < fp.x && fp.x < p2.x) && (pp.y - 3 < fp.y && fp.y < p2.y)) {

            return (points.size() >= 10) ? true : false;
        }
        return false;

    }

    public void fillinPartofPath() {


        // Appends a copy of point 0 so the curve returns to its start; an empty list throws
        // IndexOutOfBoundsException.
        Point firstpoint = new Point();
        firstpoint.x = points.get(0).x;
        firstpoint.y = points.get(0).y;
        points.add(firstpoint);
        invalidate();
    }

    public void resetView() {

        // The outline is cleared in place and drawing resumes from a new first point; the bitmap
        // stays.
        points.clear();
        bfirstpoint = false;
        // The paint object is kept; only its colour and style are set back.
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        flgPathDraw = true;
        invalidate();
    }


    public CutPasteActivity.Crop getCrop() {
        return this;
    }


    @Override
    public void crop() {

        Log.d("Action up*~~~~~>>>>", "called");

        // The latest touch is taken as the outline's end for the closeness check below.
        mlastpoint = point;

        // Closes here only while still drawing, with more than 12 points, and when the end is not
        // already near the start. originalUri must be non-null, and mContext must be a
        // CutPasteActivity, or the calls below throw.
        if (flgPathDraw && points.size() > 12 && !comparepoint(mfirstpoint, mlastpoint)) {
            flgPathDraw = false;
            points.add(mfirstpoint);
            cropflag = true;
            ((CutPasteActivity) mContext).setCropImg(cropflag, heightratio, widthratio, originalUri.toString());
        }

    }
}
