/*
 * Shows the bitmap from PhotoeditorActivity.mirror_bitmap in several mirrored arrangements and
 * returns the one the user picks. onCreate loads that bitmap into every image view. A horizontal
 * thumbnail strip then drives a switch that makes exactly one of four layouts visible and sets the
 * scales of its image views to 1 or -1 to flip copies of the picture. Save captures the tack_save
 * view into the static passbitmap field and finishes with RESULT_OK. The back button leaves
 * passbitmap unchanged.
 */
package com.lanmero.cutphotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmero.cutphotoeditor.Aadpter.MirrorAdapter;

public class MirrorActivity extends Activity {
    /**
     * The four layouts below are alternatives: every thumbnail choice makes one of them VISIBLE
     * and the other three INVISIBLE.
     */
    LinearLayout eff_layout;
    LinearLayout eff2_layout;
    LinearLayout eff3_layout;
    LinearLayout ef_layout;
    RecyclerView mirror_recycleview;
    /**
     * Thumbnail drawables for the strip, indexed by adapter position. The item-click switch keys
     * on the same position, so these 12 entries line up with cases 0 to 11, and reordering the
     * array changes which arrangement each thumbnail selects.
     */
    int[] mirror_image = {
            R.drawable.m_0,R.drawable.m_1,R.drawable.m_3,R.drawable.m_4,R.drawable.m_2,
            R.drawable.m_9,R.drawable.m_5,R.drawable.m_6,R.drawable.m_8,R.drawable.m_13,R.drawable.m_14,R.drawable.m_15};

    /**
     * All of these show the same bitmap. The switch flips efx/efy only when eff_layout is shown,
     * ef2x/ef2y only with eff2_layout, and the four ef3 views only with eff3_layout.
     */
    ImageView efx,efy,ef2x,ef2y,ef3xtop,ef3ytop,ef3xbottom,ef3ybottom;
    RelativeLayout back_button;
    RelativeLayout save_button;
    Bitmap bitmap;
    ImageView re_mirror_image;
    RelativeLayout tack_save;
    /**
     * The saved result. It is static so it outlives this activity after finish(), and it keeps the
     * last saved image until the next save overwrites it.
     */
    public static  Bitmap passbitmap;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested once content
        // has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.mirror_dialog);

        eff_layout = findViewById(R.id.eff_layput);
        eff2_layout = findViewById(R.id.eff2_layput);
        eff3_layout = findViewById(R.id.eff3_layout);

        ef3xbottom= findViewById(R.id.ef3xbottom);
        ef3ybottom= findViewById(R.id.ef3ybottom);
        ef3xtop= findViewById(R.id.ef3xtop);
        ef3ytop= findViewById(R.id.ef3ytop);

        ef2x = findViewById(R.id.ef2x);
        ef2y = findViewById(R.id.ef2y);
        efx = findViewById(R.id.ef1x);
        efy = findViewById(R.id.ef1y);

        re_mirror_image = findViewById(R.id.re_mirror_image);
        save_button = findViewById(R.id.save_button);
        back_button= findViewById(R.id.back_button);
        tack_save = findViewById(R.id.tack_save);
        mirror_recycleview = findViewById(R.id.re_mirror_recycleview);
        ef_layout = findViewById(R.id.ef_layout);

        // Read once here, so the source bitmap has to be in PhotoeditorActivity.mirror_bitmap
        // before this activity starts; later changes to that field are not picked up.
        bitmap = PhotoeditorActivity.mirror_bitmap;

        // Every view gets the same bitmap; the arrangements differ only in which layout is visible
        // and in the scale signs set by the switch.
        efx.setImageBitmap(bitmap);
        efy.setImageBitmap(bitmap);

        ef2x.setImageBitmap(bitmap);
        ef2y.setImageBitmap(bitmap);

        ef3ytop.setImageBitmap(bitmap);
        ef3xtop.setImageBitmap(bitmap);
        ef3ybottom.setImageBitmap(bitmap);
        ef3xbottom.setImageBitmap(bitmap);

        re_mirror_image.setImageBitmap(bitmap);


        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Default back handling finishes without calling setResult, so passbitmap keeps
                // whatever it held before.
                onBackPressed();
            }
        });

        save_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // capture the rendered mirror layout as the result bitmap
                tack_save.setDrawingCacheEnabled(true);
                // The drawing cache holds tack_save as it is currently drawn, including the flips
                // and visibility picked in the strip, so the saved image matches the screen at the
                // moment of the tap.
                passbitmap = Bitmap.createBitmap(tack_save.getDrawingCache());

                // The incoming intent is returned unchanged; the image travels through passbitmap,
                // not as an extra.
                Intent intent = getIntent();
                setResult(RESULT_OK, intent);
                finish();


            }
        });

                     // Starts in the same state as thumbnail 0, with ef_layout shown; nothing else
                     // changes visibility until a thumbnail is tapped.
                     ef_layout.setVisibility(View.VISIBLE);

        // Horizontal and not reversed, so the thumbnails run left to right in array order.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mirror_recycleview.setLayoutManager(layoutManager);
        MirrorAdapter mirrorAdapter = new MirrorAdapter(this,mirror_image);
        mirror_recycleview.setAdapter(mirrorAdapter);

        ItemClickSupport.addTo(mirror_recycleview).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {

                // Each case sets both scales of every view in its visible group, because scale
                // persists across taps and an omitted call would keep a flip from an earlier
                // choice. For example, after case 1 sets efy scaleX to -1, case 4 must reset it to
                // 1 while flipping efx.
                switch (position) { // show the chosen mirror layout and flip its image views
                    case 0:
                        ef_layout.setVisibility(View.VISIBLE);
                        eff2_layout.setVisibility(View.INVISIBLE);
                        eff_layout.setVisibility(View.INVISIBLE);
                        eff3_layout.setVisibility(View.INVISIBLE);
                     break;
                    case 1:
                        ef_layout.setVisibility(View.INVISIBLE);
                        eff2_layout.setVisibility(View.INVISIBLE);
                        eff_layout.setVisibility(View.VISIBLE);
                        eff3_layout.setVisibility(View.INVISIBLE);

                        // A scale of -1 mirrors a view about its pivot, which defaults to its
                        // centre, so the view stays in place. Here efy becomes a horizontal
                        // reflection of an unflipped efx.
                        efy.setScaleX(-1);
                        efx.setScaleY(1);
                        efy.setScaleY(1);
                        efx.setScaleX(1);
                        break;
                    case 2:
                        ef_layout.setVisibility(View.INVISIBLE);
                        eff_layout.setVisibility(View.INVISIBLE);
                        eff2_layout.setVisibility(View.VISIBLE);
                        eff3_layout.setVisibility(View.INVISIBLE);
                        // Vertical variant: ef2y is turned upside down and ef2x stays upright.
                        ef2y.setScaleY(-1);
                        ef2y.setScaleX(1);
                        ef2x.setScaleY(1);
                        ef2x.setScaleX(1);
                        break;
                    case 3:
                        ef_layout.setVisibility(View.INVISIBLE);
                        eff_layout.setVisibility(View.INVISIBLE);
                        eff2_layout.setVisibility(View.VISIBLE);
                        eff3_layout.setVisibility(View.INVISIBLE);
                        // Same layout as case 2, with the vertical flip moved to ef2x.
                        ef2y.setScaleX(1);
                        ef2x.setScaleX(1);
                        ef2x.setScaleY(-1);
                        ef2y.setScaleY(1);
                        break;
                    case 4:
                        ef_layout.setVisibility(View.INVISIBLE);
                        eff_layout.setVisibility(View.VISIBLE);
                        eff2_layout.setVisibility(View.INVISIBLE);
                        eff3_layout.setVisibility(View.INVISIBLE);
                        // Reverse of case 1: efx is mirrored and efy is left as is.
                        efx.setScaleX(-1);
                        efy.setScaleY(1);
                        efx.setScaleY(1);
                        efy.setScaleX(1);
                        break;
                    case 5:
                        ef_layout.setVisibility(View.INVISIBLE);
                        eff_layout.setVisibility(View.VISIBLE);
                        eff2_layout.setVisibility(View.INVISIBLE);
                        eff3_layout.setVisibility(View.INVISIBLE);
                        // Same layout as cases 1 and 4, but with every scale at 1, so neither copy
                        // is flipped.
                        efx.setScaleX(1);
                        efy.setScaleX(1);
                        efy.setScaleY(1);
                        efx.setScaleY(1);
                        break;
                    case 6:
                        ef_layout.setVisibility(View.INVISIBLE);
                        eff_layout.setVisibility(View.INVISIBLE);
                        eff2_layout.setVisibility(View.INVISIBLE);
                        eff3_layout.setVisibility(View.VISIBLE);

                        // ef3xtop is unflipped, ef3ytop is mirrored, ef3xbottom is upside down,
                        // and ef3ybottom has both scales at -1, which turns it 180 degrees.
                        ef3ytop.setScaleX(-1);
                        ef3ytop.setScaleY(1);
                        ef3xbottom.setScaleX(1);
                        ef3xbottom.setScaleY(-1);
                        ef3xtop.setScaleX(1);
                        ef3xtop.setScaleY(1);
                        ef3ybottom.setScaleY(-1);
                        ef3ybottom.setScaleX(-1);
                      break;
                    case 7:
                        ef_layout.setVisibility(View.INVISIBLE);
                        eff_layout.setVisibility(View.INVISIBLE);
                        eff2_layout.setVisibility(View.INVISIBLE);
                        eff3_layout.setVisibility(View.VISIBLE);
                        // ef3xtop is mirrored, ef3ytop is unflipped, ef3ybottom is upside down,
                        // and ef3xbottom is turned 180 degrees.
                        ef3xtop.setScaleX(-1);
                        ef3xtop.setScaleY(1);
                        ef3ybottom.setScaleX(1);

                        ef3ytop.setScaleX(1);
                        ef3ytop.setScaleY(1);
                        ef3xbottom.setScaleX(-1);
                        ef3xbottom.setScaleY(-1);
                        ef3ybottom.setScaleY(-1);
                        break;
                    case 8:
                        ef_layout.setVisibility(View.INVISIBLE);
                        eff_layout.setVisibility(View.INVISIBLE);
                        eff2_layout.setVisibility(View.INVISIBLE);
                        eff3_layout.setVisibility(View.VISIBLE);

                        // ef3xtop is turned 180 degrees, ef3ytop is upside down, ef3xbottom is
                        // mirrored, and ef3ybottom is unflipped.
                        ef3xtop.setScaleX(-1);
                        ef3xtop.setScaleY(-1);
                        ef3ytop.setScaleY(-1);
                        ef3ytop.setScaleX(1);

                        ef3xbottom.setScaleY(1);
                        ef3ybottom.setScaleX(1);
                        ef3ybottom.setScaleY(1);
                        ef3xbottom.setScaleX(-1);
                        break;
                    case 9:
                        ef_layout.setVisibility(View.INVISIBLE);
                        eff_layout.setVisibility(View.INVISIBLE);
                        eff2_layout.setVisibility(View.INVISIBLE);
                        eff3_layout.setVisibility(View.VISIBLE);

                        // Only the two x views are mirrored; both y views stay as is.
                        ef3xtop.setScaleX(-1);
                        ef3xtop.setScaleY(1);

                        ef3xbottom.setScaleY(1);
                        ef3xbottom.setScaleX(-1);
                        ef3ytop.setScaleY(1);
                        ef3ytop.setScaleX(1);

                        ef3ybottom.setScaleX(1);
                        ef3ybottom.setScaleY(1);
                        break;
                    case 10:
                        ef_layout.setVisibility(View.INVISIBLE);
                        eff_layout.setVisibility(View.INVISIBLE);
                        eff2_layout.setVisibility(View.INVISIBLE);
                        eff3_layout.setVisibility(View.VISIBLE);

                        // ef3xbottom and ef3ytop are mirrored and the other two are unflipped;
                        // this case has no vertical flip.
                        ef3xbottom.setScaleX(-1);

                        ef3ytop.setScaleX(-1);
                        ef3ybottom.setScaleY(1);
                        ef3ybottom.setScaleX(1);

                        ef3xbottom.setScaleY(1);
                        ef3ytop.setScaleY(1);
                        ef3xtop.setScaleX(1);
                        ef3xtop.setScaleY(1);

                        break;
                    // Last case. Any position past 11 matches nothing and changes nothing, so a
                    // thumbnail added to mirror_image needs its own case here.
                    case 11:
                        ef_layout.setVisibility(View.INVISIBLE);
                        eff_layout.setVisibility(View.INVISIBLE);
                        eff2_layout.setVisibility(View.INVISIBLE);
                        eff3_layout.setVisibility(View.VISIBLE);

                        // ef3xtop and ef3ybottom are mirrored and the other two are unflipped.
                        ef3xtop.setScaleX(-1);
                        ef3xtop.setScaleY(1);

                        ef3ybottom.setScaleY(1);
                        ef3ybottom.setScaleX(-1);

                        ef3xbottom.setScaleY(1);
                        ef3xbottom.setScaleX(1);
                        ef3ytop.setScaleX(1);
                        ef3ytop.setScaleY(1);
                        break;
                }


            }
        });

    }
}
