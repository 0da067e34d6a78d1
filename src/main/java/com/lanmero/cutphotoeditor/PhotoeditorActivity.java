package com.lanmero.cutphotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmero.cutphotoeditor.Aadpter.IconAdapter;
import com.lanmero.cutphotoeditor.Aadpter.PhotoEditorAdapter;
import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.DeleteIconEvent;
import com.xiaopo.flying.sticker.FlipHorizontallyEvent;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;
import com.xiaopo.flying.sticker.ZoomIconEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/**
 * Photo editor for the photo picked in MainActivity. The tool menu picks one of Mirror, Sticker,
 * Face, Text and Word; every tool except Mirror shows its own panel under the menu, and a tap in a
 * panel adds a sticker over the photo. Save writes the combined view as a JPEG and hands it to
 * ShareActivity.
 */
public class PhotoeditorActivity extends Activity {
    /**
     * The photo handed to MirrorActivity, which reads it in its onCreate.
     */
    public static Bitmap mirror_bitmap;

    InterstitialAds interstitialAds;
    ImageView back, save, photo_image;
    TextView c_name;
    StickerView stickerview;
    RecyclerView menu_recycleview, face_recycleview, word_recycleview;
    GridView sticker_grid;
    ListView font_list;
    EditText text_edit;
    LinearLayout sticker_layout, face_layout, text_layout, word_layout;
    private File imageFile;
    String folderpath;
    Bitmap pick_bitmap;
    String[] font_all;
    /**
     * Absolute paths of the files in the Word folder, refilled each time the Word tool is chosen.
     * Adapter positions index straight into this list.
     */
    ArrayList<String> Wordimage = new ArrayList<>();

    /**
     * The menu position of each tool is its index here, and the switch in the menu tap handler
     * follows the same order.
     */
    String[] tool_name = {"Mirror", "Sticker", "Face", "Text", "Word"};
    int[] tool_icon = {R.drawable.tool_mirror, R.drawable.tool_sticker, R.drawable.tool_face,
            R.drawable.tool_text, R.drawable.tool_word};
    int[] sticker_image = {R.drawable.sticker_1, R.drawable.sticker_2, R.drawable.sticker_3};
    int[] face_image = {R.drawable.face_1, R.drawable.face_2, R.drawable.face_3};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.photoeditor_activity);

        // Only save shows the ad, so imageFile is always set when it closes.
        interstitialAds = new InterstitialAds(new InterstitialAdCallback() {
            @Override
            public void onIProgressShow() {

            }

            @Override
            public void onIProgressDismiss() {

            }

            @Override
            public void onIAdsClose() {
                share(imageFile.getAbsolutePath());
            }

            @Override
            public void onIOAdsFailed() {

            }
        });

        init();
        c_name.setText("Photo Editor");
        c_name.setVisibility(View.VISIBLE);

        pick_bitmap = BitmapFactory.decodeFile(MainActivity.image);
        photo_image.setImageBitmap(pick_bitmap);

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Locked so the border and handle icons of the active sticker are not saved.
                stickerview.setLocked(true);
                save_image();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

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
        stickerview.setConstrained(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(PhotoeditorActivity.this,
                LinearLayoutManager.HORIZONTAL, false);
        menu_recycleview.setLayoutManager(layoutManager);
        menu_recycleview.setAdapter(new IconAdapter(PhotoeditorActivity.this, tool_name, tool_icon));

        sticker_grid.setAdapter(new StickerAdapter(PhotoeditorActivity.this, sticker_image));

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(PhotoeditorActivity.this,
                LinearLayoutManager.HORIZONTAL, false);
        face_recycleview.setLayoutManager(layoutManager2);
        face_recycleview.setAdapter(new MustFaceAdapter(PhotoeditorActivity.this, face_image));

        try {
            font_all = getAssets().list("fontsadd");
        } catch (IOException e) {
            e.printStackTrace();
            font_all = new String[0];
        }
        font_list.setAdapter(new FontAapter(PhotoeditorActivity.this, font_all));

        LinearLayoutManager layoutManager3 = new LinearLayoutManager(PhotoeditorActivity.this,
                LinearLayoutManager.HORIZONTAL, false);
        word_recycleview.setLayoutManager(layoutManager3);
        word_recycleview.setAdapter(new PhotoEditorAdapter(PhotoeditorActivity.this, Wordimage));

        tools();
    }

    public void init() {
        back = findViewById(R.id.back);
        save = findViewById(R.id.save);
        c_name = findViewById(R.id.c_name);
        photo_image = findViewById(R.id.photo_image);
        stickerview = findViewById(R.id.Stickerview);
        menu_recycleview = findViewById(R.id.menu_recycleview);
        sticker_layout = findViewById(R.id.sticker_layout);
        face_layout = findViewById(R.id.face_layout);
        text_layout = findViewById(R.id.text_layout);
        word_layout = findViewById(R.id.word_layout);
        sticker_grid = findViewById(R.id.sticker_grid);
        face_recycleview = findViewById(R.id.face_recycleview);
        text_edit = findViewById(R.id.text_edit);
        font_list = findViewById(R.id.font_list);
        word_recycleview = findViewById(R.id.word_recycleview);
    }

    /**
     * Wires the tool menu and the taps in each panel.
     */
    public void tools() {
        ItemClickSupport.addTo(menu_recycleview).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View view) {
                sticker_layout.setVisibility(View.GONE);
                face_layout.setVisibility(View.GONE);
                text_layout.setVisibility(View.GONE);
                word_layout.setVisibility(View.GONE);
                switch (position) {
                    case 0:
                        // MirrorActivity reads the photo from mirror_bitmap, and on RESULT_OK
                        // onActivityResult shows its result.
                        mirror_bitmap = pick_bitmap;
                        Intent intent = new Intent(PhotoeditorActivity.this, MirrorActivity.class);
                        startActivityForResult(intent, 1);
                        break;
                    case 1:
                        sticker_layout.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        face_layout.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        text_layout.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        // The Word folder is listed again on each choice, so files added since
                        // then show. A missing folder gives an empty list.
                        Wordimage.clear();
                        File myNewFolder = new File(Environment.getExternalStorageDirectory(), "Word");
                        if (myNewFolder.isDirectory()) {
                            File[] listOneFile = myNewFolder.listFiles();
                            for (int i = 0; i < listOneFile.length; i++) {
                                Wordimage.add(listOneFile[i].getAbsolutePath());
                            }
                        }
                        word_recycleview.getAdapter().notifyDataSetChanged();
                        word_layout.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        sticker_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                load_sticker(ContextCompat.getDrawable(PhotoeditorActivity.this, sticker_image[position]));
            }
        });
        ItemClickSupport.addTo(face_recycleview).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View view) {
                load_sticker(ContextCompat.getDrawable(PhotoeditorActivity.this, face_image[position]));
            }
        });
        font_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Typeface typeface = Typeface.createFromAsset(getAssets(), "fontsadd/" + font_all[position]);
                stickerview.addSticker(
                        new TextSticker(getApplicationContext())
                                .setDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.sticker_transparent_background))
                                .setText(text_edit.getText().toString())
                                .setTypeface(typeface)
                                .setTextColor(Color.BLACK)
                                .resizeText(), 2);
            }
        });
        ItemClickSupport.addTo(word_recycleview).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View view) {
                Bitmap bitmap = BitmapFactory.decodeFile(Wordimage.get(position));
                load_sticker(new BitmapDrawable(getResources(), bitmap));
            }
        });
    }

    /**
     * Adds the drawable as a TextSticker with blank text so that only the image shows.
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
     * Captures screen_short (the photo and its stickers) and writes it under /CutCut on external
     * storage, making the folder where it is missing, then shows the interstitial, whose close
     * opens the share screen. A failed save shows a toast instead.
     */
    public void save_image() {
        Toast.makeText(this, "Save", Toast.LENGTH_SHORT).show();
        Date now = new Date();
        try {
            String imagename = now + "CutCut.jpeg";
            folderpath = Environment.getExternalStorageDirectory().toString() + "/CutCut";
            RelativeLayout relativeLayout = findViewById(R.id.screen_short);
            relativeLayout.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(relativeLayout.getDrawingCache());
            relativeLayout.setDrawingCacheEnabled(false);
            File dir = new File(folderpath);
            dir.mkdirs();
            File file = new File(dir, imagename);
            try (FileOutputStream fout = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
                fout.flush();
            }
            // set only once the file is written, so a failed save never opens the share screen
            imageFile = file;
            interstitialAds.showAds();
        } catch (Throwable e) {
            e.printStackTrace();
            Toast.makeText(this, "Image could not be saved", Toast.LENGTH_SHORT).show();
        }
    }

    public void share(String path) {
        Intent intent = new Intent(PhotoeditorActivity.this, ShareActivity.class);
        intent.putExtra("imagesave", path);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // MirrorActivity returns its snapshot in passbitmap; back gives RESULT_CANCELED and the
        // photo stays as it was.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            pick_bitmap = MirrorActivity.passbitmap;
            photo_image.setImageBitmap(pick_bitmap);
        }
    }
}
