/*
 * Start screen that asks for storage permissions and starts a gallery pick for each of three
 * editors, using the request code to remember which editor was chosen. When the pick returns, the
 * picked Uri and its resolved file path are stored in shared static fields, and the matching
 * editor is started and reads them from there. Creation opens the list of saved images directly.
 */
package com.lanmero.cutphotoeditor;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.zenrono.mblibrary.network.AppSizer;

/**
 * Start screen. Cut Photo, Poster and Photo Editor first let the user pick a photo, then open their
 * editor with it in GlobleFun.images (the Uri) and image (its file path). Creation lists the saved
 * images.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Request codes of the three picks; each names the editor that opens with the picked photo.
     */
    static final int PICK_CUT = 1;
    static final int PICK_POSTER = 2;
    static final int PICK_EDITOR = 3;

    /**
     * Written on each successful pick and read by the editors; PhotoeditorActivity, for one,
     * decodes it with BitmapFactory.
     */
    public static String image;
    Button cut_photo, poster, photo_editor, creation;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        // Request code 1 here does not clash with PICK_CUT, because permission answers go to
        // onRequestPermissionsResult, not onActivityResult.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        new AppSizer(this, getSupportFragmentManager());

        cut_photo = findViewById(R.id.cut_photo);
        poster = findViewById(R.id.poster);
        photo_editor = findViewById(R.id.photo_editor);
        creation = findViewById(R.id.creation);
        cut_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick(PICK_CUT);
            }
        });
        poster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick(PICK_POSTER);
            }
        });
        photo_editor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick(PICK_EDITOR);
            }
        });
        creation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, CreationActivity.class));
            }
        });
    }

    public void pick(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one without a Uri, returns and leaves the shared fields unchanged.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // Both fields are written before the request code is checked, so an unknown code still
        // replaces them.
        GlobleFun.images = data.getData();
        image = getPath(data.getData());
        Class<?> editor;
        if (requestCode == PICK_CUT) {
            editor = CutPasteActivity.class;
        } else if (requestCode == PICK_POSTER) {
            editor = PosterActivity.class;
        } else if (requestCode == PICK_EDITOR) {
            editor = PhotoeditorActivity.class;
        } else {
            return;
        }
        startActivity(new Intent(MainActivity.this, editor));
    }

    /**
     * The file path from the DATA column, else the Uri's own path.
     */
    public String getPath(Uri uri) {
        // Only the DATA column is asked for, because it holds a file path for media-store images.
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            try {
                int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                // getColumnIndex gives −1 when the provider lacks the column, and the row or its
                // value may also be missing; each of these cases falls through to the Uri path.
                if (column_index >= 0 && cursor.moveToFirst() && cursor.getString(column_index) != null) {
                    return cursor.getString(column_index);
                }
            } finally {
                // This runs on the early return as well, so the cursor is closed on every path.
                cursor.close();
            }
        }
        return uri.getPath();
    }
}
