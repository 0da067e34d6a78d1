/*
 * Shows the image whose path arrives in the "imagesave" extra and offers four share buttons. The
 * file is loaded into the view through Glide and also decoded once into a bitmap that every button
 * reuses. Each button first checks the network, then inserts that bitmap into MediaStore and sends
 * an ACTION_SEND with the returned content URI through a chooser. Three of the buttons target one
 * fixed package, and the fourth leaves the target open. Home shows the interstitial, whose close
 * callback, like back, goes to MainActivity through closeAct.
 */
package com.lanmero.cutphotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;

public class ShareActivity extends Activity {
    Bitmap bitmap;
    String imagePath;
    InterstitialAds interstitialAds;

    /**
     * Shared exit path for the ad close callback and the back button. It opens MainActivity and
     * finishes this screen.
     */
    public void closeAct(){
        Intent intent =  new Intent(ShareActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.share_layout);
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
               closeAct();
            }
        });

        RelativeLayout ads_layout = findViewById(R.id.ads_layout);
        // The banner is loaded into ads_layout itself, which is shown only when a network is
        // available.
        if (GlobPr.isNetworkAvailable(this)) {
            ads_layout.setVisibility(View.VISIBLE);
            BannerAds bannerAds =new BannerAds();
            bannerAds.loadBanner(this,findViewById(R.id.ads_layout));
        }
        ImageButton ib_what,ib_insta,ib_face,ib_share;
        ImageView image,back,home;
        TextView c_name;
        ib_what = findViewById(R.id.ib_what);
        ib_insta = findViewById(R.id.ib_insta);
        ib_face = findViewById(R.id.ib_face);
        ib_share = findViewById(R.id.ib_share);
        image = findViewById(R.id.image);
        back = findViewById(R.id.back);
        // The view with id save serves as a home button here, with its icon swapped to icon_home.
        home = findViewById(R.id.save);
        c_name = findViewById(R.id.c_name);

        home.setImageResource(R.drawable.icon_home);
        c_name.setVisibility(View.VISIBLE);
        c_name.setText("Save Photo!!");

        back.setVisibility(View.GONE);
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                interstitialAds.showAds();


            }
        });

        // Set by PosterActivity.share. It is null if the extra is absent.
        imagePath = getIntent().getStringExtra("imagesave");
        Glide.with(this)
                .load(imagePath)
                .into(image);
        // Decoded once and reused by every share button. Each tap inserts a new MediaStore entry,
        // so sharing twice stores two copies.
        bitmap= BitmapFactory.decodeFile(imagePath);
        ib_what.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 if (GlobPr.isNetworkAvailable(ShareActivity.this)) {
                // insertImage stores the bitmap in the shared image collection and returns the new
                // entry's URI as a string, which other apps can open.
                String inserted = MediaStore.Images.Media.insertImage(getContentResolver(),bitmap,"title",null);
                // null when the picture could not be read or stored
                if (inserted == null) {
                    Toast.makeText(ShareActivity.this, "Image could not be shared",Toast.LENGTH_SHORT).show();
                    return;
                }
                Uri imageUri = Uri.parse(inserted);
                Intent shareintent = new Intent(Intent.ACTION_SEND);
                // setPackage limits the intent to that one app's activities.
                shareintent.setPackage("com.whatsapp");
                shareintent.setType("image/*");
                shareintent.putExtra(Intent.EXTRA_STREAM, imageUri);
                startActivity(Intent.createChooser(shareintent,"share image using"));
            }else {
                Toast.makeText(ShareActivity.this, "Cheak your network conection",Toast.LENGTH_SHORT).show();
            }
            }
        });
        ib_insta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GlobPr.isNetworkAvailable(ShareActivity.this)) {
                    // Same steps as the button above, with a different target package.
                    String inserted = MediaStore.Images.Media.insertImage(getContentResolver(),bitmap,"title",null);
                    if (inserted == null) {
                        Toast.makeText(ShareActivity.this, "Image could not be shared",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Uri imageUri = Uri.parse(inserted);
                    Intent shareInstagram = new Intent(Intent.ACTION_SEND);
                    shareInstagram.setPackage("com.instagram.android");
                    shareInstagram.setType("image/*");
                    shareInstagram.putExtra(Intent.EXTRA_STREAM, imageUri);
                    startActivity(Intent.createChooser(shareInstagram, "share image using"));
                }else {
                    Toast.makeText(ShareActivity.this, "Cheak your network conection",Toast.LENGTH_SHORT).show();
                }

            }
        });

        ib_face.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GlobPr.isNetworkAvailable(ShareActivity.this)) {
                    // Same steps again, with a third fixed package.
                    String inserted = MediaStore.Images.Media.insertImage(getContentResolver(),bitmap,"title",null);
                    if (inserted == null) {
                        Toast.makeText(ShareActivity.this, "Image could not be shared",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Uri imageUri = Uri.parse(inserted);
                    Intent shareintent = new Intent(Intent.ACTION_SEND);
                    shareintent.setPackage("com.facebook.katana");
                    shareintent.setType("image/*");
                    shareintent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    startActivity(Intent.createChooser(shareintent,"share image using"));
                }else {
                    Toast.makeText(ShareActivity.this, "Cheak your network conection",Toast.LENGTH_SHORT).show();
                }
            }
        });
        ib_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GlobPr.isNetworkAvailable(ShareActivity.this)) {
                    String inserted = MediaStore.Images.Media.insertImage(getContentResolver(),bitmap,"title",null);
                    if (inserted == null) {
                        Toast.makeText(ShareActivity.this, "Image could not be shared",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Uri imageUri = Uri.parse(inserted);
                    Intent shareintent = new Intent(Intent.ACTION_SEND);
                    shareintent.setType("image/*");
                    shareintent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    startActivity(Intent.createChooser(shareintent,"share image using"));
                }else {
                    Toast.makeText(ShareActivity.this, "Cheak your network conection",Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    @Override
    public void onBackPressed() {
       // Back skips the interstitial and goes straight to MainActivity.
       closeAct();
    }
}
