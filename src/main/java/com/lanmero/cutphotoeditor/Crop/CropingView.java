/*
 * Lets the user trace a free-hand outline over a bitmap and cuts that region out. Touches inside
 * the bitmap extend one Path drawn as a yellow dashed stroke, while a circular magnifier on the
 * far side of the screen shows the area under the finger at twice its size. cropBitmap closes the
 * path and hands it to getclip, which masks the bitmap with the filled path, blurs it when feather
 * is set, trims to the path bounds and writes a PNG through saveCut, whose path getUrl returns.
 * setBitmap must run before any touch reaches the view.
 */
package com.lanmero.cutphotoeditor.Crop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.lanmero.cutphotoeditor.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

public class CropingView extends View {
    Bitmap bitmap;
    Path path;
    Paint paint;
    String url;
    float touchX, touchY;
    /**
     * Read by getclip: when true the mask is blurred and the crop is widened by 30 px.
     */
    boolean feather = false;

    public boolean isFeather() {
        return feather;
    }

    public void setFeather(boolean feather) {
        this.feather = feather;
    }

    Context context;
    private Paint circlePaint;
    private Paint borderPaint;
    private Shader shader;
    /**
     * Screen size from display metrics, not the view's own size; used only to place and size the
     * magnifier.
     */
    private int viewWidth;
    private int viewHeight;
    private boolean drawing = false;
    private PointF center;
    private Matrix matrix;
    float density;

    public CropingView(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    public String getUrl() {
        return url;
    }

    public Path getPath() {
        return path;
    }

    public void setPath(Path path) {
        this.path = path;
    }

    private void initPaints() {
        path = new Path();
        paint = new Paint();
        paint.setAntiAlias(true);
        // Also drawn by bitmapWithOutline, so the magnified image shows the outline too.
        paint.setPathEffect(new DashPathEffect(new float[]{10, 10, 10, 10}, 0));
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#FFEB3B"));
        paint.setStrokeWidth(4f);
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
        matrix = new Matrix();
        center = new PointF();
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);
        viewWidth = getResources().getDisplayMetrics().widthPixels;
        viewHeight = getResources().getDisplayMetrics().heightPixels;
        this.density = getResources().getDisplayMetrics().density;
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public void setBitmap(Bitmap bit) {
        System.gc();
        this.bitmap = bit;
        this.shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, null);
            canvas.drawPath(this.path, this.paint);
            if (drawing) {
                // Rebuilt each frame from a copy of the bitmap with the current outline, so the
                // lens includes the stroke just drawn.
                this.shader = new BitmapShader(bitmapWithOutline(), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                matrix.reset();
                // Scaling by 2 about the touch point, then shifting by center minus touch, maps
                // the finger onto the lens centre. Example: touch (100,300) and center (756,792):
                // the touch point stays put when scaled, then moves to (756,792) with its
                // neighbours twice as far apart.
                matrix.postScale(2, 2, touchX, touchY);
                matrix.postTranslate(center.x - touchX, center.y - touchY);
                circlePaint.setShader(shader);
                circlePaint.getShader().setLocalMatrix(matrix);
                // Radius is screen width / 5, 216 px on a 1080 px screen; the lens is filled over
                // its border and a small width / 80 circle marks the finger.
                canvas.drawCircle(center.x, center.y, viewWidth / 5, borderPaint);
                canvas.drawCircle(center.x, center.y, viewWidth / 5, circlePaint);
                canvas.drawCircle(center.x, center.y, viewWidth / 80, borderPaint);
            }
        }

        super.onDraw(canvas);
    }

    public Bitmap bitmapWithOutline() {
        Bitmap m = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas mcanvas = new Canvas(m);
        mcanvas.drawBitmap(bitmap, 0, 0, null);
        mcanvas.drawPath(this.path, this.paint);
        return m;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();

        // The lens goes to the half away from the finger. On a 1080 px screen, a touch at x 300
        // gives center.x = 540 + 216 = 756, and one at x 800 gives 216.
        if (event.getX() <= viewWidth / 2) {
            center.x = viewWidth / 2 + viewWidth / 5;
        } else {
            if (event.getX() > viewWidth / 2) {

                center.x = viewWidth / 5;
            }
        }

        // The vertical split is at 3/10 of screen height in integer math; on a 1920 px screen that
        // is 576, so a touch at y 400 gives center.y = 576 + 216 = 792, and a lower touch gives
        // 216.
        if (event.getY() <= (viewHeight * 3 / 5) / 2)

        {
            center.y = ((viewHeight * 3 / 5) / 2) + viewWidth / 5;
        } else {
            if (event.getY() > (viewHeight * 3 / 5) / 2) {

                center.y = viewWidth / 5;
            }
        }


        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Bounds are exclusive on every side. A new press joins the existing outline with
                // a straight line instead of starting a subpath, so several strokes build one
                // shape.
                if (touchX < bitmap.getWidth() && touchY < bitmap.getHeight() && touchX > 0 && touchY > 0) {
                    drawing = true;
                    if (!path.isEmpty()) {
                        path.lineTo(touchX, touchY);
                    } else {
                        path.moveTo(touchX, touchY);
                    }
                } else {
                    // a touch outside the bitmap ends the magnifier like a release
                    drawing = false;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Leaving the bitmap only hides the lens; the path keeps its points and resumes
                // with a straight segment at the next inside position.
                if (touchX >= bitmap.getWidth() || touchY >= bitmap.getHeight() || touchX <= 0 || touchY <= 0) {
                    drawing = false;
                } else {
                    drawing = true;
                    if (path.isEmpty()) {
                        path.moveTo(touchX, touchY);
                    }
                    path.lineTo(touchX, touchY);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                drawing = false;
                invalidate();
                break;
        }
        return true;
    }

    public Bitmap cropBitmap() {

        // Closing changes the stored path itself, so the outline drawn afterwards is closed as
        // well.
        path.close();
        return getclip(bitmap);
    }

    public void resetBitmap() {

        // Only the outline is cleared; the bitmap, feather and url stay.
        path.reset();

        invalidate();
    }

    public Bitmap getclip(Bitmap finalBitmap) {
        Point point;
       // The 60 px padding leaves room for the feathered 30 px extension. Because the path lies
       // inside the bitmap, left + width + 30 stays within this canvas.
       Bitmap bitmapRGB = Bitmap.createBitmap(finalBitmap.getWidth() + 60,finalBitmap.getHeight() + 60, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmapRGB);
        // A fill-style paint turns the closed path into a solid mask; only its alpha matters,
        // because SRC_IN below keeps the bitmap's colours.
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        paint.setColor(ContextCompat.getColor(context, R.color.color_amber));
        Path path = new Path();
        point = null;
        if (isFeather()) {
            paint.setMaskFilter(new BlurMaskFilter(20, BlurMaskFilter.Blur.NORMAL));
            point = new Point();
            point.x = 30;
            point.y = 30;
        }
        path.addPath(this.path);
        RectF bounds = new RectF();
        path.close();
        path.computeBounds(bounds, true);
        canvas.drawPath(path, paint);
        // SRC_IN keeps each bitmap pixel only where the mask has alpha, scaled by it; everything
        // else stays transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(finalBitmap, 0, 0, paint);
        int ww = (int) Math.abs(bounds.left - bounds.right);
        int hh = (int) Math.abs(bounds.top - bounds.bottom);
        // Trims only when the bounds are wider than 0 and taller than 5 px; otherwise the whole
        // padded canvas is returned. Example: bounds (100,200)-(400,500) give 300 × 300, or 330 ×
        // 330 from the same corner when feathered.
        if (ww > 0 && hh > 5) {
            if (point == null) {
                bitmapRGB = Bitmap.createBitmap(bitmapRGB, (int) bounds.left, (int) bounds.top, ww, hh);
            } else {
                bitmapRGB = Bitmap.createBitmap(bitmapRGB, (int) bounds.left, (int) bounds.top, ww + point.x, hh + point.y);
            }


        }
        // Every cut is written out before it is returned, which also updates url.
        saveCut(bitmapRGB);
        return bitmapRGB;
    }


    @SuppressLint("SimpleDateFormat")
    public void saveCut(Bitmap pic) {

        Random generator = new Random();
        String root = Environment.getExternalStorageDirectory().toString();

        File myDir = new File(root + "/.alexreed");
        myDir.mkdirs();

        int n = 10000;
        // The name uses a random number from 0 to 9999; a file already holding that name is
        // deleted and replaced.
        n = generator.nextInt(n);
        String fname = "Cut-" + n + ".png";
        File file = new File(myDir, fname);
        if (file.exists())
            file.delete();
        try {
            FileOutputStream out = new FileOutputStream(file);
            pic.compress(Bitmap.CompressFormat.PNG, 100, out);
            // If opening the stream or compressing throws, url keeps its previous value.
            url = file.getAbsolutePath();
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


}
