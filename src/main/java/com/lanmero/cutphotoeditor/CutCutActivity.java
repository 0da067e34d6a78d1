/*
 * Runs the photo editing screen, where the image in pick_image sits under a StickerView that holds
 * movable stickers. The category strip (catagry_stickerlist) and the item strip (catagry_sticker)
 * share Storeimage and cat_name. Tapping a category name lists the folder of that name on external
 * storage into Storeimage and rebinds the item strip. tap_mode then decides whether tapping an
 * item adds a sticker or replaces the background. A separate strip lists every device gallery
 * image, and the effect thumbnails apply effects to pick_image. Saving captures the screen_short
 * layout to a JPEG and shows an interstitial, and closing the ad either opens the share screen
 * with that file or finishes the activity.
 */
package com.lanmero.cutphotoeditor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Layout;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyLog;
import com.lanmero.cutphotoeditor.Aadpter.GallaryAdapter;
import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.DeleteIconEvent;
import com.xiaopo.flying.sticker.FlipHorizontallyEvent;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;
import com.xiaopo.flying.sticker.ZoomIconEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class CutCutActivity extends Activity {
    /**
     * Static, so it is shared across instances and reachable from other classes. This class only
     * writes it, setting it to 121 when a gallery image is tapped.
     */
    public static int value;


    /**
     * Built in onCreate. save_image and the dialog's Back button both call showAds, and the close
     * callback decides what happens next by checking imageFile.
     */
    InterstitialAds interstitialAds;
    ImageView store_button, back;
    /**
     * The four mode buttons. Each one shows one of the three panels below and hides the other two.
     */
    RelativeLayout sticker, background, Gallary, edit_button;
    ImageView pick_image, save;
    StickerView stickerview;
    /**
     * Stays null until save_image has written a file. That is how the ad close callback tells a
     * finished save apart from a plain Back.
     */
    private File imageFile;
    /**
     * Filled by save_image with the /CutCut folder under external storage, just before that folder
     * is made.
     */
    String folderpath;

    LinearLayout background_layout, sticker_layout, filter_layout;
    /**
     * catagry_sticker shows the files of the current category, baground_categry shows gallery
     * images, and catagry_stickerlist shows the category names.
     */
    RecyclerView catagry_sticker, baground_categry, catagry_stickerlist;
    /**
     * tap_mode selects what a tap in catagry_sticker does: 1 adds a sticker, 2 sets the background,
     * and any other value (0 until a mode button is pressed) only decodes the file. no records the
     * index of the last tapped item.
     */
    int tap_mode, no;
    /**
     * store_prefix is the store path prefix ("Sticker/" or "wallpaper/"), and cat_name is the
     * selected category. They start as the sticker strip that onCreate shows, with its first
     * category selected.
     */
    String cat_name = "Cartoon", cat_id, store_prefix = "Sticker/";
    ArrayList<Category> categoryArrayList = new ArrayList<>();
    /**
     * Absolute paths of the files in the current category's folder. Every StickerShowAdapter here
     * is built on this same list object, so a tap position in catagry_sticker indexes straight
     * into it.
     */
    ArrayList<String> Storeimage = new ArrayList<>();
    /**
     * Paths from the most recent MediaStore query, in the same order as the gallery strip's
     * adapter.
     */
    ArrayList<String> gallery_images = new ArrayList<>();
    private ProgressDialog progressDialog;
    TextView c_name;
    private ProgressDialog mProgressDialog;
    /**
     * Scratch array for the listFiles result. It is reused by every listing step and only read
     * inside the loop that copies it into Storeimage.
     */
    private File[] listOneFile;
    /**
     * First holds the effect preview decoded in filter_effect. A gallery tap or image_rotated
     * replaces it later.
     */
    Bitmap pick_bitmap;

    /**
     * The names shown in the category strip right now. A category tap looks up its name here by
     * position, and that name is also the folder name that gets listed.
     */
    ArrayList<String> category_list;
    CateAdapter cateAdapter;

    /**
     * Each name is also a folder name directly under external storage. folder() tries to create a
     * folder for every entry in this array and in sticker_list.
     */
    String[] bg_list = {"Beach", "Season", "Travel", "Scene", "Religious", "Plane", "Bike", "Animal", "Game", "Landmark", "Romantic", "Cra", "Vintage"};
    String[] sticker_list = {"Cartoon", "Festival", "Food", "Fun", "Hot", "Nature", "Style"};

    String[] bg_idlist = {"72157678566994218", "72157706625226715", "72157705221808961", "72157676469796887", "72157689655629463", "72157706773191804", "72157706625109975", "72157706565390935", "72157706709872324", "72157678652492318",
            "72157703350085142", "72157678632014848", "72157703350085142", "72157678652492318"};
    String[] sticker_idlist = {"72157706709636264", "72157705158475321", "72157705158512211", "72157678567344778", "72157703266213502", "72157706710094404", "72157689596291633", "72157676410116747", "72157678567560868", "72157706710230094"};

    /**
     * Sets up the full-screen layout, ads, view bindings, the category strip, the sticker icons
     * and the listener, then adds the GlobleFun.bitmap sticker.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView adds content, so these two
        // calls must stay ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.cutcut_activity);


        // The ad area is made visible, and the banner loaded, only when GlobPr reports a network.
        RelativeLayout ads_layout = findViewById(R.id.ads_layout);
        interstitialAds = new InterstitialAds(new InterstitialAdCallback() {
            @Override
            public void onIProgressShow() {

            }

            @Override
            public void onIProgressDismiss() {

            }

            // Runs whenever the interstitial closes, whether it was opened by a save or by the
            // dialog's Back button.
            @Override
            public void onIAdsClose() {
                // For example, after a successful save imageFile is set, so the share screen opens
                // with its path. After Back without any save it is still null, so the activity
                // finishes.
                if (imageFile!=null){
                    share(imageFile.getAbsolutePath());
                }else {
                    finish();
                }

            }

            @Override
            public void onIOAdsFailed() {

            }
        });

        if (GlobPr.isNetworkAvailable(this)) {
            ads_layout.setVisibility(View.VISIBLE);
            banner_ads();
        }
        // folder() must run before any category is listed so that the category folders exist.
        // init() must run before the layout managers below, because it binds catagry_stickerlist
        // and catagry_sticker.
        folder();
        init();
        progressDialog = new ProgressDialog(CutCutActivity.this);
        // Both strips scroll horizontally. The item strip's manager is set again each time a
        // listing rebinds it.
        LinearLayoutManager layoutManager = new LinearLayoutManager(CutCutActivity.this,
                LinearLayoutManager.HORIZONTAL, false);
        catagry_stickerlist.setLayoutManager(layoutManager);
        LinearLayoutManager layoutManager2
                = new LinearLayoutManager(CutCutActivity.this,
                LinearLayoutManager.HORIZONTAL, false);
        catagry_sticker.setLayoutManager(layoutManager2);
        // Runs after init() because the effect click handlers apply effects to pick_image.
        filter_effect();
        back = findViewById(R.id.back);
        save = findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Locked before save_image captures the layout. Nothing in this file unlocks it
                // again.
                stickerview.setLocked(true);
                save_image();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Both lists start empty, and the item strip gets no adapter until a mode button, a
        // category tap or a store result fills it.
        categoryArrayList.clear();
        Storeimage.clear();
        // Initial category strip shows sticker categories. tap_mode stays 0 until a mode button is
        // pressed, so a tap on a sticker item before that places nothing.
        category_list = new ArrayList<String>(Arrays.asList(sticker_list));
        cateAdapter = new CateAdapter(CutCutActivity.this, category_list);
        catagry_stickerlist.setAdapter(cateAdapter);
        // Each icon gets an event handler and a corner given by its second argument (0, 3 and 1
        // here), so delete, zoom and flip sit at three different corners of the selected sticker.
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(
                ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp), 0);
        deleteIcon.setIconEvent(new DeleteIconEvent());
        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(
                ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp), 3);
        zoomIcon.setIconEvent(new ZoomIconEvent());
        BitmapStickerIcon flipIcon = new BitmapStickerIcon(
                ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip_white_18dp), 1);
        flipIcon.setIconEvent(new FlipHorizontallyEvent());
        stickerview.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon));
        stickerview.setBackgroundColor(Color.TRANSPARENT);
        stickerview.setLocked(false);
        // Constrained mode keeps stickers inside the StickerView bounds while they are dragged.
        stickerview.setConstrained(true);
        TextSticker sticker = new TextSticker(this);
        sticker.setDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.sticker_transparent_background));
        sticker.setText("Hello, world!");
        sticker.setTextColor(Color.BLACK);
        sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        sticker.resizeText();
        // Every callback only writes a debug log under VolleyLog.TAG, so sticker edits change no
        // state in this activity.
        stickerview.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {
                Log.d(VolleyLog.TAG, "onStickerAdded");
            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {
                Log.d(VolleyLog.TAG, "onStickerClicked");
            }

            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {
                Log.d(VolleyLog.TAG, "onStickerDeleted");
            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {
                Log.d(VolleyLog.TAG, "onStickerDragFinished");
            }

            public void onStickerTouchedDown(@NonNull Sticker sticker) {
                Log.d(VolleyLog.TAG, "onStickerTouchedDown");
            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {
                Log.d(VolleyLog.TAG, "onStickerZoomFinished");
            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {
                Log.d(VolleyLog.TAG, "onStickerFlipped");
            }

            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {
                Log.d(VolleyLog.TAG, "onDoubleTapped: double tap will be with two click");
            }
        });
        // Adds the bitmap held in the static GlobleFun.bitmap as the first sticker, before any
        // user action.
        load_sticker(new BitmapDrawable(getResources(), GlobleFun.bitmap));

    }

    /**
     * Binds the views and registers every mode, store and strip click handler. It must run after
     * setContentView, or findViewById would find none of these views.
     */
    public void init() {
        stickerview = findViewById(R.id.Stickerview);
        store_button = findViewById(R.id.store_button);

        pick_image = findViewById(R.id.pick_image);
        sticker = findViewById(R.id.sticker_button);
        background = findViewById(R.id.background_button);
        Gallary = findViewById(R.id.gallary_button);
        edit_button = findViewById(R.id.edit_button);
        catagry_sticker = findViewById(R.id.catagry_sticker);
        baground_categry = findViewById(R.id.baground_categry);
        catagry_stickerlist = findViewById(R.id.catagry_stickerlist);

        background_layout = findViewById(R.id.background_layout);
        sticker_layout = findViewById(R.id.sticker_layout);
        filter_layout = findViewById(R.id.filter_layout);

        c_name = findViewById(R.id.c_name);
        // The title text is set in code on each start, not left to the layout.
        c_name.setVisibility(View.VISIBLE);
        c_name.setText("Cut Out");
        // Sticker mode resets to the Cartoon category and lists the Cartoon folder. The
        // selected-item index 0 matches it, because Cartoon is first in sticker_list.
        sticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tap_mode = 1;
                store_prefix = "Sticker/";
                background_layout.setVisibility(View.GONE);
                filter_layout.setVisibility(View.GONE);
                sticker_layout.setVisibility(View.VISIBLE);
                categoryArrayList.clear();
                Storeimage.clear();
                cat_name = "Cartoon";
                category_list = new ArrayList<String>(Arrays.asList(sticker_list));
                cateAdapter = new CateAdapter(CutCutActivity.this, category_list);
                catagry_stickerlist.setAdapter(cateAdapter);
                cateAdapter.setSelectedItem(0);
                File myNewFolder = new File(Environment.getExternalStorageDirectory(), "Cartoon");
                // Storeimage was cleared just above, so this test always passes here.
                if (Storeimage.size() == 0) {
                    // If the folder is missing, the list stays empty and the strip is bound to an
                    // empty adapter.
                    if (myNewFolder.isDirectory()) {
                        listOneFile = myNewFolder.listFiles();
                        for (int i = 0; i < listOneFile.length; i++) {
                            Storeimage.add(listOneFile[i].getAbsolutePath());
                        }
                    }
                    LinearLayoutManager layoutManager = new LinearLayoutManager(CutCutActivity.this,
                            LinearLayoutManager.HORIZONTAL, false);
                    catagry_sticker.setLayoutManager(layoutManager);
                    // A new adapter is bound on each press, wrapping the shared Storeimage list.
                    StickerShowAdapter stickerShowAdapter = new StickerShowAdapter(CutCutActivity.this, Storeimage);
                    catagry_sticker.setAdapter(stickerShowAdapter);
                }

            }
        });

        // Opens the store for the current mode and category with request code 0, which
        // onActivityResult checks for.
        store_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GlobPr.isNetworkAvailable(CutCutActivity.this)) {
                    // For example, in background mode with Travel selected this is "wallpaper/" +
                    // "Travel" = "wallpaper/Travel". The plain category name goes in the stickerid
                    // extra.
                    String sticker_name = store_prefix.concat(cat_name);
                    Intent intent = new Intent(CutCutActivity.this, StoreActivty.class);
                    intent.putExtra("stickername", sticker_name);
                    intent.putExtra("stickerid", cat_name);
                    startActivityForResult(intent, 0);
                } else {
                    Toast.makeText(CutCutActivity.this, "Check your internet", Toast.LENGTH_SHORT).show();
                }
            }
        });
        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Background mode reuses the sticker strip and lists. Only tap_mode = 2 makes taps
                // set pick_image instead of adding a sticker.
                tap_mode = 2;
                store_prefix = "wallpaper/";
                background_layout.setVisibility(View.GONE);
                sticker_layout.setVisibility(View.VISIBLE);
                filter_layout.setVisibility(View.GONE);
                categoryArrayList.clear();
                Storeimage.clear();
                category_list = new ArrayList<String>(Arrays.asList(bg_list));
                // Beach is first in bg_list, so it matches setSelectedItem(0) below.
                cat_name = "Beach";
                cateAdapter = new CateAdapter(CutCutActivity.this, category_list);
                catagry_stickerlist.setAdapter(cateAdapter);
                cateAdapter.setSelectedItem(0);
                File myNewFolder = new File(Environment.getExternalStorageDirectory(), "Beach");
                if (Storeimage.size() == 0) {
                    if (myNewFolder.isDirectory()) {
                        listOneFile = myNewFolder.listFiles();
                        for (int i = 0; i < listOneFile.length; i++) {
                            Storeimage.add(listOneFile[i].getAbsolutePath());
                        }
                    }
                    LinearLayoutManager layoutManager = new LinearLayoutManager(CutCutActivity.this,
                            LinearLayoutManager.HORIZONTAL, false);
                    catagry_sticker.setLayoutManager(layoutManager);
                    StickerShowAdapter stickerShowAdapter = new StickerShowAdapter(CutCutActivity.this, Storeimage);
                    catagry_sticker.setAdapter(stickerShowAdapter);
                }
            }
        });
        // Only switches panels. tap_mode is unchanged, so the item strip keeps its last behaviour.
        edit_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filter_layout.setVisibility(View.VISIBLE);
                background_layout.setVisibility(View.GONE);
                sticker_layout.setVisibility(View.GONE);

            }
        });
        // Shows the gallery panel, rebuilding its layout manager and adapter on every press.
        Gallary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(CutCutActivity.this,
                        LinearLayoutManager.HORIZONTAL, false);
                baground_categry.setLayoutManager(layoutManager);
                // The gallery list is re-queried on every press. gallery_images is replaced, so the
                // tap handler below always indexes the list that is currently shown.
                gallery_images = getAllShownImagesPath(CutCutActivity.this);
                GallaryAdapter gallaryAdapter = new GallaryAdapter(CutCutActivity.this,
                        gallery_images);
                baground_categry.setAdapter(gallaryAdapter);
                background_layout.setVisibility(View.VISIBLE);
                sticker_layout.setVisibility(View.GONE);
                filter_layout.setVisibility(View.GONE);
            }
        });
        // Decodes the tapped file at full size on every tap. BitmapFactory returns null for a file
        // it cannot decode.
        ItemClickSupport.addTo(catagry_sticker).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View view) {
                // Records the tapped index, whatever tap_mode is.
                no = position;
                Bitmap bitmap = BitmapFactory.decodeFile(Storeimage.get(position));
                // Mode 1 adds the image as a new sticker on top of any existing ones. Mode 2 swaps
                // the picture under them and leaves every sticker in place.
                if (tap_mode == 1) {
                    BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                    load_sticker(drawable);
                } else if (tap_mode == 2) {
                    pick_image.setImageBitmap(bitmap);
                }

            }
        });
        // Picks a gallery image as the new background and records it in three places: value,
        // GlobleFun.images and pick_bitmap.
        ItemClickSupport.addTo(baground_categry).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View view) {
                Bitmap bitmap = BitmapFactory.decodeFile(gallery_images.get(position));
                BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                value=121;
                // Uri.fromFile builds a file scheme URI from the absolute path that MediaStore
                // returned.
                GlobleFun.images = Uri.fromFile(new File(gallery_images.get(position)));
                // Decoded again here, so pick_bitmap and pick_image hold the same bitmap object.
                pick_bitmap = BitmapFactory.decodeFile(gallery_images.get(position));
                pick_image.setImageBitmap(pick_bitmap);
            }
        });
        // Switches category inside the current mode. cat_name is updated first, so the store
        // button and onActivityResult then use this category.
        ItemClickSupport.addTo(catagry_stickerlist).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View view) {
                Storeimage.clear();
                // The name comes from category_list, so it names a sticker category or a
                // background category, depending on which mode built the list last.
                cat_name = category_list.get(position);
                String sticker_name = category_list.get(position);
                File myNewFolder = new File(Environment.getExternalStorageDirectory(), sticker_name);
                // Storeimage was cleared at the top of this handler, so the listing and rebind
                // always run.
                if (Storeimage.size() == 0) {
                    if (myNewFolder.isDirectory()) {
                        listOneFile = myNewFolder.listFiles();
                        for (int i = 0; i < listOneFile.length; i++) {
                            Storeimage.add(listOneFile[i].getAbsolutePath());
                        }
                    }
                    LinearLayoutManager layoutManager = new LinearLayoutManager(CutCutActivity.this,
                            LinearLayoutManager.HORIZONTAL, false);
                    catagry_sticker.setLayoutManager(layoutManager);
                    StickerShowAdapter stickerShowAdapter = new StickerShowAdapter(CutCutActivity.this, Storeimage);
                    catagry_sticker.setAdapter(stickerShowAdapter);
                }

                // The highlight moves only after the new list is bound.
                cateAdapter.setSelectedItem(position);
            }
        });


    }

    /**
     * Wraps the drawable in a TextSticker whose text is three spaces. The drawable becomes the
     * visible content, and resizeText fits that blank text at a size of 14 or less. The second
     * argument to addSticker is the placement passed to StickerView.
     */
    public void load_sticker(Drawable drawable) {
        stickerview.addSticker(
                new TextSticker(getApplicationContext())
                        .setDrawable(drawable)
                        .setText("   ")
                        .setMaxTextSize(14)
                        .resizeText(), 2);

    }

    /**
     * Tries to create 24 folders directly under external storage. They cover every name in
     * sticker_list and bg_list, plus Word, City, Love and Poster.
     */
    public void folder() {
        File direct = new File(Environment.getExternalStorageDirectory(), "Cartoon");
        try {
            // mkdir returns false, without throwing, when the folder already exists or cannot be
            // made, so both branches only print. Each folder has its own try, so one exception
            // does not stop the rest.
            if (direct.mkdir()) {
                System.out.println("Directory created");
            } else {
                System.out.println("Directory is not created");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        File direct2 = new File(Environment.getExternalStorageDirectory(), "Festival");
        try {
            if (direct2.mkdir()) {
                System.out.println("Directory created");
            } else {
                System.out.println("Directory is not created");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        File direct3 = new File(Environment.getExternalStorageDirectory(), "Food");
        try {
            if (direct3.mkdir()) {
                System.out.println("Directory created");
            } else {
                System.out.println("Directory is not created");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        File direct4 = new File(Environment.getExternalStorageDirectory(), "Fun");
        try {
            if (direct4.mkdir()) {
                System.out.println("Directory created");
            } else {
                System.out.println("Directory is not created");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        File direct5 = new File(Environment.getExternalStorageDirectory(), "Hot");
        try {
            if (direct5.mkdir()) {
                System.out.println("Directory created");
            } else {
                System.out.println("Directory is not created");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        File direct6 = new File(Environment.getExternalStorageDirectory(), "Nature");
        try {
            if (direct6.mkdir()) {
                System.out.println("Directory created");
            } else {
                System.out.println("Directory is not created");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        File direct7 = new File(Environment.getExternalStorageDirectory(), "Romantic");
        try {
            if (direct7.mkdir()) {
                System.out.println("Directory created");
            } else {
                System.out.println("Directory is not created");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        File direct8 = new File(Environment.getExternalStorageDirectory(), "Season");
        try {
            if (direct8.mkdir()) {
                System.out.println("Directory created");
            } else {
                System.out.println("Directory is not created");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        File direct9 = new File(Environment.getExternalStorageDirectory(), "Style");
        try {
            if (direct9.mkdir()) {
                System.out.println("Directory created");
            } else {
                System.out.println("Directory is not created");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        File direct10 = new File(Environment.getExternalStorageDirectory(), "Word");
        try {
            if (direct10.mkdir()) {
                System.out.println("Directory created");
            } else {
                System.out.println("Directory is not created");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        File direct11 = new File(Environment.getExternalStorageDirectory(), "Beach");
        try {
            if (direct11.mkdir()) {
                System.out.println("Directory created");
            } else {
                System.out.println("Directory is not created");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        File direct12 = new File(Environment.getExternalStorageDirectory(), "Travel");
        try {
            if (direct12.mkdir()) {
                System.out.println("Directory created");
            } else {
                System.out.println("Directory is not created");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        File direct13 = new File(Environment.getExternalStorageDirectory(), "Scene");
        try {
            if (direct13.mkdir()) {
                System.out.println("Directory created");
            } else {
                System.out.println("Directory is not created");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        File direct14 = new File(Environment.getExternalStorageDirectory(), "Religious");
        try {
            if (direct14.mkdir()) {
                System.out.println("Directory created");
            } else {
                System.out.println("Directory is not created");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        File direct15 = new File(Environment.getExternalStorageDirectory(), "Plane");
        try {
            if (direct15.mkdir()) {
                System.out.println("Directory created");
            } else {
                System.out.println("Directory is not created");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        File direct16 = new File(Environment.getExternalStorageDirectory(), "Cra");
        try {
            if (direct16.mkdir()) {
                System.out.println("Directory created");
            } else {
                System.out.println("Directory is not created");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        File direct17 = new File(Environment.getExternalStorageDirectory(), "Bike");
        try {
            if (direct17.mkdir()) {
                System.out.println("Directory created");
            } else {
                System.out.println("Directory is not created");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        File direct18 = new File(Environment.getExternalStorageDirectory(), "Animal");
        try {
            if (direct18.mkdir()) {
                System.out.println("Directory created");
            } else {
                System.out.println("Directory is not created");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        File direct19 = new File(Environment.getExternalStorageDirectory(), "Game");
        try {
            if (direct19.mkdir()) {
                System.out.println("Directory created");
            } else {
                System.out.println("Directory is not created");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        File direct20 = new File(Environment.getExternalStorageDirectory(), "Landmark");
        try {
            if (direct20.mkdir()) {
                System.out.println("Directory created");
            } else {
                System.out.println("Directory is not created");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        File direct21 = new File(Environment.getExternalStorageDirectory(), "Vintage");
        try {
            if (direct21.mkdir()) {
                System.out.println("Directory created");
            } else {
                System.out.println("Directory is not created");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        File direct22 = new File(Environment.getExternalStorageDirectory(), "City");
        try {
            if (direct22.mkdir()) {
                System.out.println("Directory created");
            } else {
                System.out.println("Directory is not created");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        File direct23 = new File(Environment.getExternalStorageDirectory(), "Love");
        try {
            if (direct23.mkdir()) {
                System.out.println("Directory created");
            } else {
                System.out.println("Directory is not created");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        File direct24 = new File(Environment.getExternalStorageDirectory(), "Poster");
        try {
            if (direct24.mkdir()) {
                System.out.println("Directory created");
            } else {
                System.out.println("Directory is not created");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Returns a new list each call with the DATA path of every row in the external images table,
     * in the provider's default order. It is empty when there are no images.
     */
    public ArrayList<String> getAllShownImagesPath(Context context) {
        ArrayList<String> listOfAllImages = new ArrayList<String>();
        String absolutePathOfImage = null;
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = context.getContentResolver().query(uri, projection, null,
                null, null);
        // getColumnIndexOrThrow throws IllegalArgumentException if the projection lacks the
        // column, rather than returning -1.
        int column_index_data = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        int column_index_folder_name = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        // A new cursor starts before its first row, so moveToNext visits each row exactly once.
        while (cursor.moveToNext()) {
            absolutePathOfImage = cursor.getString(column_index_data);
            listOfAllImages.add(absolutePathOfImage);
        }
        cursor.close();
        return listOfAllImages;
    }

    /**
     * Each thumbnail shows the shared preview bitmap with one effect, and tapping it applies that
     * same effect to pick_image. For example, ef5 previews applyEffect6 and applies applyEffect6
     * on tap. ef0 maps to effect 1, efN to effect N+1, and ef22 to no effect.
     */
    public void filter_effect() {
        ImageView ef0 = findViewById(R.id.efffect_0);
        ImageView ef1 = findViewById(R.id.efffect_1);
        ImageView ef2 = findViewById(R.id.efffect_2);
        ImageView ef3 = findViewById(R.id.efffect_3);
        ImageView ef4 = findViewById(R.id.efffect_4);
        ImageView ef5 = findViewById(R.id.efffect_5);
        ImageView ef6 = findViewById(R.id.efffect_6);
        ImageView ef7 = findViewById(R.id.efffect_7);
        ImageView ef8 = findViewById(R.id.efffect_8);
        ImageView ef9 = findViewById(R.id.efffect_9);
        ImageView ef10 = findViewById(R.id.efffect_10);
        ImageView ef11 = findViewById(R.id.efffect_11);
        ImageView ef12 = findViewById(R.id.efffect_12);
        ImageView ef13 = findViewById(R.id.efffect_13);
        ImageView ef14 = findViewById(R.id.efffect_14);
        ImageView ef15 = findViewById(R.id.efffect_15);
        ImageView ef16 = findViewById(R.id.efffect_16);
        ImageView ef17 = findViewById(R.id.efffect_17);
        ImageView ef18 = findViewById(R.id.efffect_18);
        ImageView ef19 = findViewById(R.id.efffect_19);
        ImageView ef20 = findViewById(R.id.efffect_20);
        ImageView ef21 = findViewById(R.id.efffect_21);
        ImageView ef22 = findViewById(R.id.efffect_22);

        // One bitmap, decoded once, is set on all 23 thumbnails. Each thumbnail then gets its own
        // effect call below.
        pick_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.fff);


        ef1.setImageBitmap(pick_bitmap);
        ef0.setImageBitmap(pick_bitmap);
        ef2.setImageBitmap(pick_bitmap);
        ef3.setImageBitmap(pick_bitmap);
        ef4.setImageBitmap(pick_bitmap);
        ef5.setImageBitmap(pick_bitmap);
        ef6.setImageBitmap(pick_bitmap);
        ef7.setImageBitmap(pick_bitmap);
        ef8.setImageBitmap(pick_bitmap);
        ef9.setImageBitmap(pick_bitmap);
        ef10.setImageBitmap(pick_bitmap);
        ef11.setImageBitmap(pick_bitmap);
        ef12.setImageBitmap(pick_bitmap);
        ef13.setImageBitmap(pick_bitmap);
        ef14.setImageBitmap(pick_bitmap);
        ef15.setImageBitmap(pick_bitmap);
        ef16.setImageBitmap(pick_bitmap);
        ef17.setImageBitmap(pick_bitmap);
        ef18.setImageBitmap(pick_bitmap);
        ef19.setImageBitmap(pick_bitmap);
        ef20.setImageBitmap(pick_bitmap);
        ef21.setImageBitmap(pick_bitmap);
        ef22.setImageBitmap(pick_bitmap);


        // The preview effect on each thumbnail is the same one its click handler applies, keeping
        // the index offset described above.
        Effects.applyEffectNone(ef22);
        Effects.applyEffect1(ef0);
        Effects.applyEffect2(ef1);
        Effects.applyEffect3(ef2);
        Effects.applyEffect4(ef3);
        Effects.applyEffect5(ef4);
        Effects.applyEffect6(ef5);
        Effects.applyEffect7(ef6);
        Effects.applyEffect8(ef7);
        Effects.applyEffect9(ef8);
        Effects.applyEffect10(ef9);
        Effects.applyEffect11(ef10);
        Effects.applyEffect12(ef11);
        Effects.applyEffect13(ef12);
        Effects.applyEffect14(ef13);
        Effects.applyEffect15(ef14);
        Effects.applyEffect16(ef15);
        Effects.applyEffect17(ef16);
        Effects.applyEffect18(ef17);
        Effects.applyEffect19(ef18);
        Effects.applyEffect20(ef19);
        Effects.applyEffect21(ef20);
        Effects.applyEffect22(ef21);

        // FIT_XY stretches the preview to each thumbnail's bounds, ignoring its aspect ratio.
        ef1.setScaleType(ImageView.ScaleType.FIT_XY);
        ef0.setScaleType(ImageView.ScaleType.FIT_XY);
        ef2.setScaleType(ImageView.ScaleType.FIT_XY);
        ef3.setScaleType(ImageView.ScaleType.FIT_XY);
        ef4.setScaleType(ImageView.ScaleType.FIT_XY);
        ef5.setScaleType(ImageView.ScaleType.FIT_XY);
        ef6.setScaleType(ImageView.ScaleType.FIT_XY);
        ef7.setScaleType(ImageView.ScaleType.FIT_XY);
        ef8.setScaleType(ImageView.ScaleType.FIT_XY);
        ef9.setScaleType(ImageView.ScaleType.FIT_XY);
        ef10.setScaleType(ImageView.ScaleType.FIT_XY);
        ef11.setScaleType(ImageView.ScaleType.FIT_XY);
        ef12.setScaleType(ImageView.ScaleType.FIT_XY);
        ef13.setScaleType(ImageView.ScaleType.FIT_XY);
        ef14.setScaleType(ImageView.ScaleType.FIT_XY);
        ef15.setScaleType(ImageView.ScaleType.FIT_XY);
        ef16.setScaleType(ImageView.ScaleType.FIT_XY);
        ef17.setScaleType(ImageView.ScaleType.FIT_XY);
        ef18.setScaleType(ImageView.ScaleType.FIT_XY);
        ef19.setScaleType(ImageView.ScaleType.FIT_XY);
        ef20.setScaleType(ImageView.ScaleType.FIT_XY);
        ef21.setScaleType(ImageView.ScaleType.FIT_XY);
        ef22.setScaleType(ImageView.ScaleType.FIT_XY);


        // The ef22 thumbnail calls applyEffectNone on pick_image, the same call used to draw its
        // preview.
        ef22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Effects.applyEffectNone(pick_image);
            }
        });

        ef1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Effects.applyEffect2(pick_image);
            }
        });

        ef0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Effects.applyEffect1(pick_image);
            }
        });
        ef2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Effects.applyEffect3(pick_image);
            }
        });
        ef3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Effects.applyEffect4(pick_image);
            }
        });


        ef4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Effects.applyEffect5(pick_image);
            }
        });

        ef5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Effects.applyEffect6(pick_image);
            }
        });
        ef6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Effects.applyEffect7(pick_image);
            }
        });

        ef7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Effects.applyEffect8(pick_image);
            }
        });


        ef8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Effects.applyEffect9(pick_image);
            }
        });
        ef9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Effects.applyEffect10(pick_image);
            }
        });

        ef10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Effects.applyEffect11(pick_image);
            }
        });
        ef11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Effects.applyEffect12(pick_image);
            }
        });
        ef12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Effects.applyEffect13(pick_image);
            }
        });
        ef13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Effects.applyEffect14(pick_image);
            }
        });
        ef14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Effects.applyEffect15(pick_image);
            }
        });
        ef15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Effects.applyEffect16(pick_image);
            }
        });

        ef16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Effects.applyEffect17(pick_image);
            }
        });
        ef17.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Effects.applyEffect18(pick_image);
            }
        });
        ef18.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Effects.applyEffect19(pick_image);
            }
        });
        ef19.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Effects.applyEffect20(pick_image);
            }
        });

        ef20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Effects.applyEffect21(pick_image);
            }
        });
        ef21.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Effects.applyEffect22(pick_image);
            }
        });

    }

    /**
     * Captures the screen_short layout as shown, including the background, stickers and any
     * effect, and writes it under /CutCut on external storage, making the folder where it is
     * missing. Only after the file is written does the interstitial show, and its close callback
     * opens the share screen. On any Throwable the ad is not shown, so the screen stays as it is,
     * and a toast says the image was not saved.
     */
    public void save_image() {
        // The toast appears before any work starts, whether or not the save succeeds.
        Toast.makeText(this, "Save", Toast.LENGTH_SHORT).show();
        Date now = new Date();
        try {
            // The name is the Date.toString text, which changes once per second, followed by
            // "CutCut.jpeg".
            String imagename = now + "CutCut.jpeg";
            folderpath = Environment.getExternalStorageDirectory().toString() + "/CutCut";
            RelativeLayout relativeLayout = findViewById(R.id.screen_short);
            // The drawing cache holds the layout as last drawn, including the locked stickers. A
            // null cache makes createBitmap throw, which the catch turns into the failure toast.
            relativeLayout.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(relativeLayout.getDrawingCache());
            relativeLayout.setDrawingCacheEnabled(false);
            File dir = new File(folderpath);
            // mkdirs also creates missing parents, and its false result is ignored. If the folder
            // still does not exist, the FileOutputStream constructor throws into the catch.
            dir.mkdirs();
            File file = new File(dir, imagename);
            // try-with-resources closes the stream even when compress throws. The exception still
            // reaches the outer catch.
            try (FileOutputStream fout = new FileOutputStream(file)) {
                // JPEG at quality 100, the highest the encoder accepts.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
                fout.flush();
            }
            // Set only once the file is written, so a failed save never opens the share screen.
            imageFile = file;
            interstitialAds.showAds();
        } catch (Throwable e) {
            e.printStackTrace();
            Toast.makeText(this, "Image could not be saved", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hands the saved path to ShareActivity in the "imagesave" extra, then finishes so that Back
     * from the share screen does not return here.
     */
    public void share(String path) {
        Intent intent = new Intent(CutCutActivity.this, ShareActivity.class);
        intent.putExtra("imagesave", path);
        startActivity(intent);
        finish();
    }

    /**
     * Reads the EXIF orientation and stores an upright bitmap in pick_bitmap. A missing tag, or
     * metadata that can't be read, gives 0, which falls to the default and leaves the image as
     * decoded. Mirrored orientations are not rotated either.
     */
    public void image_rotated(String path) {
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        int orientation = exif == null ? 0 : exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
        // The file is decoded whatever the orientation, and the bitmap is rotated only for the
        // three pure rotation cases below.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                pick_bitmap = rotateImage(bitmap, 90);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                pick_bitmap = rotateImage(bitmap, 180);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                pick_bitmap = rotateImage(bitmap, 270);
                break;
            case ExifInterface.ORIENTATION_NORMAL:
            default:
                pick_bitmap = bitmap;
        }

    }

    /**
     * Rotates about the origin. createBitmap with the matrix places the result inside new bounds,
     * so a 400x300 source turned 90 degrees comes out 300x400. The true flag turns on bilinear
     * filtering.
     */
    public static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    @Override
    public void onBackPressed() {
        back_dialog();
    }

    /**
     * A dialog that cannot be dismissed, so the user must choose. Save runs the same path as the
     * save button, and Back shows the interstitial. When a save has not yet set imageFile, closing
     * that ad finishes the activity.
     */
    public void back_dialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Do you want to close this application ?")
                .setCancelable(false)
                .setPositiveButton("Save", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Locked as by the save button, so no selection border is saved.
                        stickerview.setLocked(true);
                        save_image();
                    }
                })
                .setNegativeButton("Back", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        interstitialAds.showAds();
                    }
                });
        builder.show();
    }

    /**
     * Returns null for a null uri and the DATA column of the first row when the query returns a
     * cursor. It returns uri.getPath() when the cursor is null.
     */
    public String getPath(Uri uri) {
        if (uri == null) {
            return null;
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        if (cursor != null) {
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // moveToFirst positions the cursor on the single row expected for one image URI before
            // the string is read.
            cursor.moveToFirst();
            String s = cursor.getString(column_index);
            cursor.close();
            return s;
        }
        return uri.getPath();
    }

    /**
     * Handles the store's result. Request code 0 with RESULT_OK relists the folder named by
     * cat_name, whichever mode is active, and rebinds the item strip.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any exception during the relist is caught and ignored, leaving the strip as it was.
        try {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == 0 && resultCode == RESULT_OK) {
                Storeimage.clear();
                File myNewFolder = new File(Environment.getExternalStorageDirectory(), cat_name);
                if (myNewFolder.isDirectory()) {
                    listOneFile = myNewFolder.listFiles();
                    for (int i = 0; i < listOneFile.length; i++) {
                        Storeimage.add(listOneFile[i].getAbsolutePath());
                    }
                }
                LinearLayoutManager layoutManager = new LinearLayoutManager(CutCutActivity.this,
                        LinearLayoutManager.HORIZONTAL, false);
                catagry_sticker.setLayoutManager(layoutManager);
                StickerShowAdapter stickerShowAdapter = new StickerShowAdapter(CutCutActivity.this, Storeimage);
                catagry_sticker.setAdapter(stickerShowAdapter);
                stickerShowAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Called from onCreate only when a network is available. It loads a banner into
     * banner_container.
     */
    public void banner_ads() {
        LinearLayout adContainer = findViewById(R.id.banner_container);
        BannerAds bannerAds = new BannerAds();
        bannerAds.loadBanner(this,adContainer);
    }
}
