/*
 * Shows the picked image full screen, lets the user outline an area to cut out, and hands the cut
 * to EraserActivity. init reads the screen size and the image URI. initImg builds a CropingView
 * from a direct MediaStore decode, with a Glide load as a second route that also feeds SomeView.
 * The save and cut buttons open the feather dialog only when a CropingView exists with a non-empty
 * path. The two dialog listeners then cut through that view and leave the result in the static
 * bitmap, while setCropImg is a separate route that masks the full image with the points in
 * SomeView.points.
 */
package com.lanmero.cutphotoeditor;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lanmero.cutphotoeditor.Crop.CropingView;
import com.lanmero.cutphotoeditor.Crop.SomeView;

import java.io.IOException;

public class CutPasteActivity extends Activity {

    private LinearLayout cut;
    private LinearLayout reset;
    private ImageView mDrawingView;
    /**
     * Screen size in pixels, set by init and used to size the cropping bitmap and the square made
     * by the feather listeners; static, so it is shared by every instance.
     */
    public static int screenWidth;
    public static int screenHeight;
    private Uri pickedImageUri;
    private int position;
    private CropingView cropingView;
    private RelativeLayout layout_crop;
    /**
     * Cut-out set when the feather dialog is answered; static, so it stays set after this activity
     * is closed.
     */
    public static Bitmap bitmap;
    /**
     * Last bitmap delivered by the Glide load in initImg.
     */
    public static Bitmap loadedBitmap;
    boolean crop;
    Uri imageUri;
    RelativeLayout lout_croview;
    Bitmap image_bitmap;
    SomeView ivImg;
    float heightratio = 0, widthratio = 0;
    Bitmap resultingImage = null;
    TextView c_name;
    ImageView save, back;
    /**
     * Callback taken from ivImg in init.
     */
    private Crop crop1;
    /**
     * Built once in init and reused by the save and cut buttons; each listener dismisses the
     * dialog after cutting.
     */
    AlertDialog.Builder featherDialogBuilder;
    AlertDialog featherDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_cutpaste);
        init();
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cropingView stays null when neither the direct decode nor Glide produced the
                // image, and the feather listeners use it without a check, so the dialog must not
                // open until it exists and holds a path.
                if(cropingView == null || cropingView.getPath().isEmpty())
                {
                    Toast.makeText(getApplicationContext(),"Please select area to crop",Toast.LENGTH_LONG).show();
                }else {
                    featherDialog.show();
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed, so this button shows the same exit dialog as the
                // system back key.
                onBackPressed();

            }
        });

    }

    public void init() {
        c_name = findViewById(R.id.c_name);
        c_name.setVisibility(View.VISIBLE);
        save = findViewById(R.id.save);
        back = findViewById(R.id.back);
        c_name.setText("Cut Out");

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Stored before initImg runs, because initImg sizes the cropping bitmap from these values.
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        // Image chosen before this screen opened; both decoding routes in initImg read it.
        pickedImageUri = GlobleFun.images;

        lout_croview = findViewById(R.id.lout_croview);


        ivImg = findViewById(R.id.ivImg);
        crop1 = ivImg.getCrop();
        layout_crop = findViewById(R.id.crop);
        cut = findViewById(R.id.cut);
        reset = findViewById(R.id.reset);

        // Must follow the findViewById calls above, since initImg uses layout_crop, cut and reset.
        initImg();

        featherDialogBuilder = new AlertDialog.Builder(this);


        featherDialogBuilder.setTitle("Feather");
        featherDialogBuilder.setMessage("Do you want to apply feather effect");

        // Both listeners get this activity and call cropBitmap on its cropingView, so they rely on
        // the guards in the save and cut buttons.
        featherDialogBuilder.setPositiveButton("Yes",new FeatherYesListener(this))
                    .setNegativeButton("No",new FeatherNoListener(this));

        featherDialog = featherDialogBuilder.create();

    }

    public void initImg() {
        lout_croview.setVisibility(View.GONE);

        mDrawingView = findViewById(R.id.drawing);

        System.gc();

        Bitmap sourceBitmap = null;
        try {
            // Synchronous decode of the full picked image; on failure sourceBitmap stays null and
            // the scaling below throws into the catch.
            sourceBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), pickedImageUri);
        } catch (Exception e) {
            Log.e("error in::::", "bitmap creation from uri");
            e.printStackTrace();
        }
        try {
            // Stretches the image to the full screen width and to the screen height less a 4.5th
            // of it, without keeping the aspect ratio; on a 1080 by 1920 screen that is 1920 -
            // 426.67 = 1493.33, truncated to 1493 pixels high.
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, screenWidth, (int) (screenHeight - (screenHeight / 4.5)), true);
            cropingView = new CropingView(CutPasteActivity.this);
            cropingView.setBitmap(scaledBitmap);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layout_crop.addView(cropingView, params);
        } catch (Exception e) {
            // The cropping view is created once Glide delivers the image; until then, and when
            // Glide cannot read it either, the buttons find no cropping view.
        }
        Log.d("TAG", "initImg: " + pickedImageUri);

        // Loads the same URI again without blocking; submit starts the request with no view
        // target, so the bitmap is used only through the listener below.
        Glide.with(this)
                .asBitmap()
                .load(pickedImageUri)
                .listener(new RequestListener<Bitmap>() {

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // This listener runs on Glide's thread, so the views are changed on the UI
                        // thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                System.gc();
                                loadedBitmap = resource;
                                ivImg.clear();

                                // SomeView gets the image and its URI but is hidden right after,
                                // so only the CropingView in layout_crop is seen.
                                ivImg.setBitmap(resource, pickedImageUri);
                                ivImg.setVisibility(View.GONE);
                                image_bitmap = resource;

                                // Only builds when the decode above failed and left no cropping
                                // view, so a decode that already worked does not add a second one.
                                if (cropingView == null) {
                                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(resource, screenWidth, (int) (screenHeight - (screenHeight / 4.5)), true);
                                    cropingView = new CropingView(CutPasteActivity.this);
                                    cropingView.setBitmap(scaledBitmap);
                                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                    layout_crop.addView(cropingView, params);
                                }
                            }
                        });
                        // Returning false lets Glide go on to deliver the bitmap to its target as
                        // usual.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // A failed load adds no cropping view, so when the direct decode also
                        // failed the buttons keep showing their toast.
                        return false;
                    }
                }).submit();

        cut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard as the save button.
                if(cropingView == null || cropingView.getPath().isEmpty())
                {
                    Toast.makeText(getApplicationContext(),"Please select area to crop",Toast.LENGTH_LONG).show();
                }else {
                    featherDialog.show();

                }



            }
        });



        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until a cropping view exists.
                if (cropingView != null) {
                    cropingView.resetBitmap();
                }
            }
        });
    }


    /**
     * Scales while keeping the image's aspect ratio by fixing one side to the box and deriving the
     * other: a box wider than tall keeps maxHeight, any other keeps maxWidth. For a 1080 by 1920
     * box and a 4000 by 3000 image, ratioBitmap is 1.333 and ratioMax 0.5625, so the else branch
     * gives 1080 by 810. A zero or negative limit returns the image unscaled.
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
     * Builds the cut-out from the full image at imageUri and the outline held in SomeView.points,
     * then moves on to EraserActivity and closes this screen. An image that can't be read, or an
     * outline around nothing visible, leaves this screen as it is.
     */
    public void setCropImg(boolean crop, float heightratio, float widthratio, String path) {
        this.crop = crop;
        this.heightratio = heightratio;
        this.widthratio = widthratio;
        imageUri = Uri.parse(path);

        Log.e("size", SomeView.points.size() + "");

        DisplayMetrics displaymetrics = new DisplayMetrics();
        try {
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        } catch (Exception e) {

        }

        // The mask canvas is the size of the display, and the fitted image is drawn into it from
        // the top-left corner.
        int IMAGE_MAX_SIZE_width = displaymetrics.widthPixels;
        int IMAGE_MAX_SIZE_hight = displaymetrics.heightPixels;

        Bitmap bm = null;
        try {
            System.gc();
            // Decodes the image at the path passed in, not pickedImageUri.
            bm = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);

        } catch (IOException e) {
            e.printStackTrace();
            // nothing to cut from
            return;
        }

        Bitmap newbitmap = resize(bm, IMAGE_MAX_SIZE_width, IMAGE_MAX_SIZE_hight);
        // Blank display-sized bitmap in the decoded image's pixel format; it starts fully
        // transparent and becomes the mask.
        resultingImage = Bitmap.createBitmap(IMAGE_MAX_SIZE_width, IMAGE_MAX_SIZE_hight, newbitmap.getConfig());
        Canvas canvas = new Canvas(resultingImage);
        // A new Paint fills with opaque black, so drawing the outline marks the enclosed area as
        // opaque; a fill also closes the outline from the last point back to the first.
        final Paint paint = new Paint();
        paint.setAntiAlias(true);

        Path outline = new Path();
        // Starts at the first point, so the outline does not run from the corner at 0,0.
        outline.moveTo(SomeView.points.get(0).x, SomeView.points.get(0).y);
        for (int i = 0; i < SomeView.points.size(); i++) {
            outline.lineTo(SomeView.points.get(i).x, SomeView.points.get(i).y);
        }

        canvas.drawPath(outline, paint);
        //SRC_IN - crop
        //SRC_OUT - eraser
        if (crop)
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        else
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        // Drawing the image through the chosen mode combines it with the mask: SRC_IN keeps image
        // pixels only where the mask is opaque, inside the outline, while SRC_OUT keeps them only
        // where it is transparent, so the outline becomes a hole.
        canvas.drawBitmap(newbitmap, 0f, 0f, paint);

        // Trims the fully transparent border so the result is only as large as the kept pixels.
        resultingImage = CropBitmapTransparency(resultingImage);
        // An outline that holds no visible pixel leaves nothing to cut.
        if (resultingImage == null) {
            Toast.makeText(getApplicationContext(),"Please select area to crop",Toast.LENGTH_LONG).show();
            return;
        }

        startActivity(new Intent(CutPasteActivity.this,EraserActivity.class));
        finish();

        // Still runs after finish, because finish does not stop the current method.
        mDrawingView.setImageBitmap(resultingImage);
    }

    /**
     * Finds the bounding box of all pixels whose alpha is above zero and returns that sub-bitmap,
     * or null when there are none. The minimums start past the last column and row and the
     * maximums at -1, so any visible pixel replaces both, while an all-transparent bitmap leaves
     * max below min. With visible pixels only at (10,20) and (30,25), the box is 21 by 6 from
     * (10,20). Each pixel is read through getPixel, so the cost grows with width times height.
     */
    Bitmap CropBitmapTransparency(Bitmap sourceBitmap) {
        int minX = sourceBitmap.getWidth();
        int minY = sourceBitmap.getHeight();
        int maxX = -1;
        int maxY = -1;
        for (int y = 0; y < sourceBitmap.getHeight(); y++) {
            for (int x = 0; x < sourceBitmap.getWidth(); x++) {
                // The top byte of the ARGB colour int is alpha, from 0 to 255.
                int alpha = (sourceBitmap.getPixel(x, y) >> 24) & 255;
                if (alpha > 0)   // pixel is not 100% transparent
                {
                    if (x < minX)
                        minX = x;
                    if (x > maxX)
                        maxX = x;
                    if (y < minY)
                        minY = y;
                    if (y > maxY)
                        maxY = y;
                }
            }

        }
        if ((maxX < minX) || (maxY < minY))
            return null; // Bitmap is entirely transparent
        // crop bitmap to non-transparent area and return:

        return Bitmap.createBitmap(sourceBitmap, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
    }

    /**
     * Not cancelable, so the user must pick a button; both buttons start another screen without
     * finishing this one.
     */
    public void back_dialog() {

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(CutPasteActivity.this);
        builder.setMessage("Do you want to close this application ?")
                .setCancelable(false)

                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {


                        Intent intent = new Intent(CutPasteActivity.this, MainActivity.class);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("Next", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(CutPasteActivity.this, CutCutActivity.class);
                        startActivity(intent);

                    }
                });

        builder.show();

    }



    @Override
    public void onBackPressed() {

        back_dialog();


    }

    /**
     * Single-method callback type; init keeps the one SomeView returns in crop1.
     */
    public interface Crop {
        void crop();
    }

    /**
     * Cuts the outlined area with feathered edges. If cropBitmap yields a bitmap, EraserActivity
     * is started and the static bitmap is read from the file at cropingView.getUrl and scaled to a
     * square of half the screen width, 540 by 540 on a 1080-wide screen, without keeping the
     * aspect ratio. If reading or scaling throws, the unscaled cut is used instead. startActivity
     * only queues the launch, so bitmap is set before the new screen is built on the main thread,
     * and the dialog is dismissed whether or not a cut was made.
     */
    class FeatherYesListener implements DialogInterface.OnClickListener{
        final CutPasteActivity activity;
        FeatherYesListener(final CutPasteActivity activity){
            this.activity=activity;
        }
        @Override
        public void onClick(DialogInterface dialog, int which) {
            activity.cropingView.setFeather(true);
            activity.image_bitmap = activity.cropingView.cropBitmap(); //crop the selected area with feathered edges
            if (activity.image_bitmap != null){
                activity.startActivity(new Intent(activity.getApplicationContext(), EraserActivity.class));
                try {
                    bitmap = BitmapFactory.decodeFile(activity.cropingView.getUrl()); //converting url of cropped image to erasable bitmap
                    bitmap = Bitmap.createScaledBitmap(bitmap, screenWidth / 2, screenWidth /2, true);
                }catch (Exception e) {
                    bitmap = activity.image_bitmap;
                }
            }

            activity.featherDialog.dismiss();
        }
    }
    /**
     * Same steps as FeatherYesListener with feathering turned off; here the file read and scaling
     * are not wrapped in a try, so bitmap has no fallback to the unscaled cut.
     */
    class FeatherNoListener implements DialogInterface.OnClickListener{

        final CutPasteActivity activity;
        FeatherNoListener(final CutPasteActivity activity){
            this.activity=activity;
        }
        @Override
        public void onClick(DialogInterface dialog, int which) {
            activity.cropingView.setFeather(false);
            activity.image_bitmap = activity.cropingView.cropBitmap(); //crop the selected area without feathering
            if (activity.image_bitmap != null){
                activity.startActivity(new Intent(activity.getApplicationContext(), EraserActivity.class));
                bitmap = BitmapFactory.decodeFile(activity.cropingView.getUrl());
                bitmap = Bitmap.createScaledBitmap(bitmap, screenWidth / 2, screenWidth /2, true);
            }
            activity.featherDialog.dismiss();
        }
    }

}
