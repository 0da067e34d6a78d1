/*
 * Shows the picture whose path is in MainActivity.image, upright by its EXIF orientation, and lets
 * the user drag, pinch-zoom and twist it through one shared Matrix. Frames are image files listed
 * from the external "Poster" folder into a horizontal RecyclerView, and tapping one decodes it
 * into poster_image behind the picture. The store button opens StoreActivty with request code 0,
 * and an OK result re-lists the folder. Saving snapshots the screen_short layout into the CutCut
 * folder and then shows the interstitial. Its close callback opens ShareActivity when a file was
 * saved and MainActivity otherwise.
 */
package com.lanmero.cutphotoeditor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmero.cutphotoeditor.Aadpter.PosterAdapter;
import com.xiaopo.flying.sticker.StickerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

public class PosterActivity extends Activity implements View.OnTouchListener{
    RecyclerView catagry_sticker,catagry_stickerlist;
    ImageView store_button,pick_image,poster_image;
    String cat_name = "Poster";
    String cat_id = "Poster";
    RelativeLayout save_image;
    ArrayList<String> Storeimage = new ArrayList<String>();
    /**
     * Folder at the root of external storage. onCreate creates it when missing, and both onCreate
     * and onActivityResult list its files into Storeimage.
     */
    File Poster = new File(Environment.getExternalStorageDirectory(),
                "Poster");
    String folderpath;
    InterstitialAds interstitialAds;
    Bitmap pick_bitmap;
    StickerView sticker_view;

    /**
     * False at each first touch and set true by any ACTION_MOVE, so ACTION_UP fires a click only
     * for a tap with no movement.
     */
    boolean isMoved = true;
    /**
     * The transform shown on pick_image, applied at the end of every onTouch call.
     */
    Matrix matrix = new Matrix();
    /**
     * Baseline taken when a gesture starts. Each move rebuilds matrix from it, so a drag or zoom
     * is measured from the gesture start and not added up event by event.
     */
    Matrix savedMatrix = new Matrix();
    PointF startPoint = new PointF();
    PointF midPoint = new PointF();
    /**
     * Finger spacing when the second finger went down. Zoom scale is the current spacing divided
     * by this, so 100 px growing to 150 px gives 1.5.
     */
    float oldDist = 1f;

    /**
     * Gesture states held in mode. Only DRAG and ZOOM change the matrix on ACTION_MOVE.
     */
    int NONE = 0;
     int DRAG = 1;
    int ZOOM = 2;
    ImageView imageView;
     int mode =NONE;


    public static final int REQUEST_CODE = 1;
    private File[] listOneFile;
    private File imageFile;

    /**
     * Both pointers' x and y at the second finger down, or null when no two-finger gesture is
     * active. Only its null state is read, in the rotation test.
     */
    private float[] lastEvent = null;
    // rotation angle between the two pointers when the second finger went down
    private float oldRotation = 0f;
    /**
     * Current angle between the first two pointers, recomputed on each two- or three-pointer move.
     */
    private float newRot = 0f;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.poster_activity);

        RelativeLayout ads_layout = findViewById(R.id.ads_layout);
        // onIAdsClose sends a saved image on to sharing and otherwise returns to MainActivity,
        // closing this screen either way.
        interstitialAds = new InterstitialAds(new InterstitialAdCallback() {
            @Override
            public void onIProgressShow() {
            }

            @Override
            public void onIProgressDismiss() {
            }

            @Override
            public void onIOAdsFailed() {
            }

            @Override
            public void onIAdsClose() {
                // Non-null only after save_image has written a file. Closing the ad after choosing
                // Exit without saving therefore goes to MainActivity.
                if (imageFile != null) {
                    share(imageFile.getAbsolutePath());
                }else {
                    Intent intent = new Intent(PosterActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });

        // The banner container stays hidden and no banner is requested when there is no network.
        if (GlobPr.isNetworkAvailable(this)) {
            ads_layout.setVisibility(View.VISIBLE);
            banner_ads();
        }

        catagry_sticker = findViewById(R.id.catagry_sticker);
        catagry_stickerlist = findViewById(R.id.catagry_stickerlist);
        store_button = findViewById(R.id.store_button);
        pick_image = findViewById(R.id.pick_image);
        poster_image = findViewById(R.id.poster_image);
        save_image = findViewById(R.id.save_image);

        // Must run before setImageBitmap, because image_rotated is what fills pick_bitmap.
        image_rotated(MainActivity.image);
        pick_image.setImageBitmap(pick_bitmap);
        pick_image.setOnTouchListener(this);


        Storeimage.clear();
        try {
            // mkdir also returns false when the folder already exists, so the "not created"
            // message is printed on every launch after the first.
            if (Poster.mkdir()) {
                System.out.println("Directory created");
            } else {
                System.out.println("Directory is not created");
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
        // listFiles runs only on an existing directory. The entries keep the order File.listFiles
        // returns, with no sorting.
        if (Poster.isDirectory()) {

            listOneFile = Poster.listFiles();

            // Each index in Storeimage matches an adapter position, which the item-click listener
            // below relies on to find the file.
            for (int i = 0; i < listOneFile.length; i++) {

                Storeimage.add(listOneFile[i]
                        .getAbsolutePath());


            }
        }

        LinearLayoutManager lay = new LinearLayoutManager(this,RecyclerView.HORIZONTAL,false);
        catagry_sticker.setLayoutManager(lay);
        PosterAdapter posterAdapter = new PosterAdapter(this,Storeimage);
        catagry_sticker.setAdapter(posterAdapter);


        save_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save_image();
            }
        });

        ItemClickSupport.addTo(catagry_sticker).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                Bitmap  poster ;
                // The full file is decoded on each tap and replaces whatever frame was shown
                // before.
                poster = BitmapFactory.decodeFile(Storeimage.get(position));
                poster_image.setImageBitmap(poster);
            }
        });

        store_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 0 is the value onActivityResult checks before refreshing the list.
                if (GlobPr.isNetworkAvailable(PosterActivity.this)) {
                        Intent intent = new Intent(PosterActivity.this, StoreActivty.class);
                        intent.putExtra("stickername", cat_name);
                        intent.putExtra("stickerid", cat_id);
                        startActivityForResult(intent, 0);
            }else {
                Toast.makeText(PosterActivity.this, "Check your internet", Toast.LENGTH_SHORT).show();
            }
            }
        });

    }



    /**
     * Snapshots the screen_short layout and writes it at JPEG quality 100 into the CutCut folder,
     * making the folder where it is missing. The interstitial is shown only if every step
     * succeeds. Any Throwable is caught, printed and told in a toast.
     */
    public void save_image() {
        Toast.makeText(PosterActivity.this,"Save",Toast.LENGTH_SHORT).show();
        Date now = new Date();


        try{
                // The name is the Date's text form followed by "CutCut.jpeg". Date text has
                // one-second resolution, so two saves within the same second write to the same
                // file and the later one replaces the earlier.
                String imagename = now + "CutCut.jpeg";
                folderpath = Environment.getExternalStorageDirectory().toString()
                        + "/CutCut";
                RelativeLayout v =  findViewById(R.id.screen_short);
                // The drawing cache is turned on only long enough to copy it. createBitmap takes
                // the copy before the cache is turned off again, and turning it off frees the
                // cache.
                v.setDrawingCacheEnabled(true);
                Bitmap bitmap = Bitmap.createBitmap(v.getDrawingCache());
                v.setDrawingCacheEnabled(false);
                File dir = new File(folderpath);
                // The result of mkdirs is not checked. If the folder is still missing, opening the
                // stream throws, and the catch below reports it.
                dir.mkdirs();
                File file = new File(dir, imagename);
                // try-with-resources closes the stream even when compress or flush throws.
                try (FileOutputStream fOut = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                    fOut.flush();
                }
                // Set once the file is written. onIAdsClose checks this field to decide between
                // ShareActivity and MainActivity.
                imageFile = file;
                interstitialAds.showAds();


        } catch ( Throwable e) {
            e.printStackTrace();
            Toast.makeText(PosterActivity.this, "Image could not be saved", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The path travels under the "imagesave" key that ShareActivity reads. finish removes this
     * screen, so back from sharing does not return here.
     */
    public void share(String imagefile ) {
        Intent intent = new Intent(PosterActivity.this, ShareActivity.class);
        intent.putExtra("imagesave", imagefile);
        startActivity(intent);
        finish();

    }

    /**
     * Straight-line distance between pointers 0 and 1. For example, pointers at (0,0) and (30,40)
     * are 50 px apart.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float)Math.sqrt(x * x + y * y);

    }

    /**
     * Writes the average of the first two pointers into point, which becomes the pivot for
     * zooming.
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * atan2 gives the angle of the vector from pointer 1 to pointer 0, in degrees from -180 to
     * 180.
     */
    private float rotation(MotionEvent event) {
        double deltaX = (event.getX(0) - event.getX(1));
        double deltaY = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(deltaY, deltaX);
        return (float) Math.toDegrees(radians);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The cast holds because this listener is attached only to pick_image.
        imageView = (ImageView) v;

        // MATRIX scale type is needed for setImageMatrix to take effect. Without it the view would
        // keep its own fit and ignore the matrix.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        float newDist;
        int a = event.getAction();
        // Masking drops the pointer-index bits, so a second or later finger going down or up
        // matches the POINTER cases.
        switch (a & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                // Starting from the view's current matrix makes the first gesture continue from
                // what is on screen rather than from identity.
                matrix.set(imageView.getImageMatrix());
                isMoved = false;
                startPoint.set(event.getX(), event.getY());
                savedMatrix.set(matrix);
                mode = DRAG;
                lastEvent = null;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = spacing(event);

                // Zoom starts only when the fingers are more than 10 px apart. Below that, mode
                // stays DRAG and the drag continues.
                if (oldDist > 10f) {
                    savedMatrix.set(matrix);
                    midPoint(midPoint, event);
                    mode = ZOOM;
                    isMoved = false;
                }

                lastEvent = new float[4];
                lastEvent[0] = event.getX(0);
                lastEvent[1] = event.getX(1);
                lastEvent[2] = event.getY(0);
                lastEvent[3] = event.getY(1);
                // Baseline angle. Each later move rotates by the difference from this angle.
                oldRotation = rotation(event);

                break;

            case MotionEvent.ACTION_UP:
                if (!isMoved) {
                    imageView.performClick();
                }
                break;
            // Lifting any extra finger ends the gesture. Further moves with the remaining finger
            // do nothing until a new ACTION_DOWN sets DRAG.
            case MotionEvent.ACTION_POINTER_UP:
                mode = NONE;
                savedMatrix.set(matrix);
                lastEvent = null;
                break;

            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.set(savedMatrix);
                    matrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
                } else if (mode == ZOOM) {
                    newDist = spacing(event);
                    if (newDist > 10f) {
                        matrix.set(savedMatrix);
                        // Scale is relative to the spacing at gesture start and applied to
                        // savedMatrix, so it does not compound across events.
                        float scale = (newDist / oldDist);
                        matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    }
                    // && binds tighter than ||, so rotation runs for two pointers after a second
                    // finger went down, or for any event with exactly three pointers.
                    if (lastEvent != null && event.getPointerCount() == 2 || event.getPointerCount() == 3) {
                        newRot = rotation(event);
                        float r = newRot - oldRotation;
                        float[] values = new float[9];
                        matrix.getValues(values);
                        float tx = values[2];
                        float ty = values[5];
                        float sx = values[0];
                        // The pivot is the translation plus half the view size times the x scale,
                        // used for both axes. For example, tx 20, width 400 and sx 1.5 give a
                        // pivot x of 20 + 200 * 1.5 = 320.
                        float xc = (imageView.getWidth() / 2) * sx;
                        float yc = (imageView.getHeight() / 2) * sx;
                        matrix.postRotate(r, tx + xc, ty + yc);
                    }
                }
                isMoved = true;
                break;
        }
        // Returning true consumes the event, so the view keeps receiving the rest of the gesture.
        imageView.setImageMatrix(matrix);
        return true;
    }

    /**
     * Decodes the file and rotates it by 90, 180 or 270 degrees when EXIF says so. Every other
     * orientation value, including mirrored ones, leaves the bitmap as decoded. The result goes
     * into pick_bitmap rather than being returned.
     */
    public void image_rotated(String path) {
        ExifInterface exif = null;
        // rotate image
        try {
            exif = new ExifInterface(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A file whose metadata can't be read counts as upright.
        int orientation = exif == null ? 0 : exif.getAttributeInt( ExifInterface.TAG_ORIENTATION, 0);
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                bitmap = rotateImage(bitmap, 90);
                pick_bitmap=bitmap;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                bitmap = rotateImage(bitmap, 180);
                pick_bitmap=bitmap;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                bitmap = rotateImage(bitmap, 270);
                pick_bitmap=bitmap;
                break;
            case ExifInterface.ORIENTATION_NORMAL:
            default:
                pick_bitmap=bitmap;
                break;
        }
    }
    /**
     * Returns a new bitmap, so src is left unchanged. A 90 or 270 degree turn swaps the sides, so
     * 400x300 becomes 300x400. The true argument turns on filtering for smoother edges.
     */
    public static Bitmap rotateImage(Bitmap src, float degree) {

        // create new matrix object
        Matrix matrix = new Matrix();
        // setup rotation degree
        matrix.postRotate(degree);

        // create new bitmap object
        Bitmap bmp = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(),
                matrix, true);
        return bmp;
    }

    public void back_dialog() {


        // setCancelable(false) means the user must pick Exit or Save. Exit leads through the ad
        // close callback, which shares a file if one was saved earlier.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Do you want to close this application ?")
                .setCancelable(false)
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        interstitialAds.showAds();
                    }
                })

                .setNegativeButton("Save", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Toast.makeText(PosterActivity.this, "Save", Toast.LENGTH_SHORT).show();
                        // save_image shows its own "Save" toast as well, so this path shows it
                        // twice.
                        save_image();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }
    @Override
    public void onBackPressed() {
        back_dialog();

    }

    /**
     * Runs after StoreActivty returns. An OK result for request 0 rebuilds the frame list and
     * adapter so newly added files appear. Any exception here is swallowed.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == 0 && resultCode == RESULT_OK)
            {

                Storeimage.clear();
                if (Poster.isDirectory()) {

                    listOneFile = Poster.listFiles();

                    for (int i = 0; i < listOneFile.length; i++) {

                        Storeimage.add(listOneFile[i]
                                .getAbsolutePath());


                    }
                }
                LinearLayoutManager lay = new LinearLayoutManager(this,RecyclerView.HORIZONTAL,false);
                catagry_sticker.setLayoutManager(lay);
                PosterAdapter posterAdapter = new PosterAdapter(this,Storeimage);
                catagry_sticker.setAdapter(posterAdapter);

            }
        } catch (Exception e) {}

    }
    /**
     * Loads a banner into banner_container. onCreate calls this only when a network is available.
     */
    public void banner_ads() {
        LinearLayout  adContainer = findViewById(R.id.banner_container);
        BannerAds bannerAds = new BannerAds();
        bannerAds.loadBanner(this,adContainer);
    }

}
