/*
 * Lets the user erase parts of the cut-out with a finger. Touches are mapped into bitmap
 * coordinates and drawn as a path with a clearing paint onto a private mutable copy, which the
 * view shows directly. Save puts that copy into GlobleFun.bitmap and opens CutCutActivity, and
 * back leaves without setting it.
 */
package com.lanmero.cutphotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 * Rubs out parts of the cut-out in CutPasteActivity.bitmap with a finger. Save hands the erased
 * copy to CutCutActivity through GlobleFun.bitmap.
 */
public class EraserActivity extends Activity {

    ImageView erase_image, save, back;
    TextView c_name;
    Bitmap erase_bitmap;
    Canvas canvas;
    Paint paint;
    /**
     * Holds the current stroke from ACTION_DOWN onward.
     */
    Path path = new Path();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.eraser_activity);

        c_name = findViewById(R.id.c_name);
        c_name.setVisibility(View.VISIBLE);
        c_name.setText("Eraser");
        back = findViewById(R.id.back);
        save = findViewById(R.id.save);
        erase_image = findViewById(R.id.erase_image);

        // The cut-out is copied, so the erasing works on a mutable bitmap of its own.
        erase_bitmap = CutPasteActivity.bitmap.copy(Bitmap.Config.ARGB_8888, true);
        erase_image.setImageBitmap(erase_bitmap);
        canvas = new Canvas(erase_bitmap);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // The width is in bitmap pixels, since the canvas draws on the bitmap, so on screen it
        // grows or shrinks with the image's scaling.
        paint.setStrokeWidth(40);
        // CLEAR makes every pixel under the stroke fully transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        erase_image.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The touch is in view pixels; the inverse of the image matrix gives bitmap pixels.
                float[] point = {event.getX(), event.getY()};
                // If the image is drawn at twice its size with no offset, a touch at (100, 60)
                // lands on bitmap pixel (50, 30).
                Matrix inverse = new Matrix();
                erase_image.getImageMatrix().invert(inverse);
                inverse.mapPoints(point);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The path is reset for each new touch so the next stroke does not join
                        // the last one.
                        path.reset();
                        path.moveTo(point[0], point[1]);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        path.lineTo(point[0], point[1]);
                        // The whole path is drawn again on each move, and pixels already cleared
                        // stay cleared, so the repeats cost time but do not change the result.
                        canvas.drawPath(path, paint);
                        // The view is not told that its bitmap changed, so it has to be redrawn
                        // here.
                        erase_image.invalidate();
                        break;
                }
                // Consuming ACTION_DOWN is what makes the view receive the MOVE events that
                // follow.
                return true;
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This shares the same bitmap object rather than a copy.
                GlobleFun.bitmap = erase_bitmap;
                startActivity(new Intent(EraserActivity.this, CutCutActivity.class));
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
