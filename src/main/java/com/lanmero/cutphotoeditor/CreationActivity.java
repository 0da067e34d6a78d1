/*
 * Lists the files in a CutCut folder at the root of external storage, passing their names and
 * paths to CreationAdapter, or shows a no-image message when none are found. A banner is added
 * only when GlobPr reports a network. The home button shows an interstitial, and the activity
 * finishes once that ad reports closing. The interstitial is released in onDestroy.
 */
package com.lanmero.cutphotoeditor;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lanmero.cutphotoeditor.Aadpter.CreationAdapter;

import java.io.File;
import java.util.ArrayList;

public class CreationActivity extends Activity
{
  ArrayList<String> image = new ArrayList<>();
  ArrayList<String> name = new ArrayList<>();
  /**
   * Resolved when the activity object is built, before onCreate runs.
   */
  File CutCut = new File(Environment.getExternalStorageDirectory(), "CutCut");
  private File[] listOneFile;
  ListView creation;
  ImageView back, save;
  TextView c_name, no_image;
  InterstitialAds interstitialAds;

  @Override
  protected void onDestroy()
  {

    super.onDestroy();
    // interstitialAds is assigned in onCreate, so this relies on onCreate having reached that
    // point.
    interstitialAds.onDestroy();
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.creation_activity);
    back = findViewById(R.id.back);
    back.setVisibility(View.GONE);
    save = findViewById(R.id.save);
    save.setImageResource(R.drawable.icon_home);

    c_name = findViewById(R.id.c_name);
    no_image = findViewById(R.id.no_image);
    c_name.setVisibility(View.VISIBLE);
    c_name.setText("Creation");

    save.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // The field is read at click time, which comes after onCreate assigns it further down.
        interstitialAds.showAds();

      }
    });

    interstitialAds = new InterstitialAds(new InterstitialAdCallback()
    {
      @Override
      public void onIAdsClose()
      {
        // Leaving the screen waits for the ad's close callback rather than happening on the click
        // itself.
        finish();

      }

      @Override
      public void onIOAdsFailed()
      {



      }

      @Override
      public void onIProgressShow()
      {



      }

      @Override
      public void onIProgressDismiss()
      {

      }
    });

    RelativeLayout rl_ads = findViewById(R.id.ads_layout);
    if (GlobPr.isNetworkAvailable(CreationActivity.this))
    {
      banner_ads();
      rl_ads.setVisibility(View.VISIBLE);
    }
    else
    {
      rl_ads.invalidate();
      rl_ads.setVisibility(View.GONE);
    }


    // The list is built only if it is still empty and the path is a directory; otherwise the
    // adapter gets empty lists.
    if (image.size() == 0 && CutCut.isDirectory())
    {
      listOneFile = CutCut.listFiles();
      // listFiles() returns null when the folder cannot be read
      if (listOneFile != null)
      {
        for (int i = 0; i < listOneFile.length; i++)
        {
          // Name and path are added in the same step, so index i of both lists refers to the same
          // file.
          name.add(listOneFile[i].getName());
          image.add(listOneFile[i].getAbsolutePath());

        }
      }

    }

    creation = findViewById(R.id.creation);
    CreationAdapter creationAdapter = new CreationAdapter(CreationActivity.this, name, image);
    creation.setAdapter(creationAdapter);

    // Runs after the adapter is set, so visibility matches the loaded list.
    show_list();
  }

  public void banner_ads()
  {
    BannerAds bannerAds = new BannerAds();
    bannerAds.loadBanner(CreationActivity.this, findViewById(R.id.banner_container));

  }


  public void show_list()
  {
    if (image.size() > 0)
    {
      no_image.setVisibility(View.GONE);
      creation.setVisibility(View.VISIBLE);

    }
    else
    {
      no_image.setVisibility(View.VISIBLE);
      creation.setVisibility(View.GONE);
    }
  }
}
