/*
 * Shows a three-column grid of image URLs fetched from the store and saves a tapped image to
 * external storage. onCreate reads the two extras, hides the save button, titles the screen with
 * stickerid and binds the grid to the Storeimage list. It then queues a JSON array request whose
 * response refills that list in place. A tap passes the URL at that grid position to download,
 * which queues a raw byte request on the requestQueue created in onCreate. Volley delivers both
 * responses on the main thread, where the file write and the toasts run.
 */
package com.lanmero.cutphotoeditor;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.zenrono.mblibrary.network.APIClient;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Store screen. Lists the images of the store key in the "stickername" extra and downloads a
 * tapped one into the folder named by the "stickerid" extra at the external storage root, then
 * returns RESULT_OK so the caller lists that folder again.
 */
public class StoreActivty extends Activity {
    ImageView back, save;
    TextView c_name;
    RecyclerView store_list;
    String stickername, stickerid;
    /**
     * Holds the image URLs in grid position order; onResponse refills it in place, and taps index
     * into it by adapter position.
     */
    ArrayList<String> Storeimage = new ArrayList<>();
    /**
     * One queue carries both the list request and every download request.
     */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.store_activity);
        stickername = getIntent().getStringExtra("stickername");
        stickerid = getIntent().getStringExtra("stickerid");

        back = findViewById(R.id.back);
        save = findViewById(R.id.save);
        save.setVisibility(View.GONE);
        c_name = findViewById(R.id.c_name);
        c_name.setVisibility(View.VISIBLE);
        // The title is the target folder name, the same string download uses as the directory
        // under external storage.
        c_name.setText(stickerid);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        store_list = findViewById(R.id.store_list);
        store_list.setLayoutManager(new GridLayoutManager(StoreActivty.this, 3));
        final StickerShowAdapter stickerShowAdapter = new StickerShowAdapter(StoreActivty.this, Storeimage);
        store_list.setAdapter(stickerShowAdapter);

        requestQueue = Volley.newRequestQueue(this);
        // The store answers a JSON array of image URLs for the key, e.g. "Sticker/Cartoon".
        JsonArrayRequest listRequest = new JsonArrayRequest(Request.Method.GET, APIClient.baseUrl() + "store/" + stickername, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Clearing first makes a repeated response replace the grid contents
                        // instead of appending duplicates.
                        Storeimage.clear();
                        // If reading an element throws, the loop stops there; URLs added before it
                        // stay and are still shown by the notify below.
                        try {
                            for (int i = 0; i < response.length(); i++) {
                                Storeimage.add(response.getString(i));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        stickerShowAdapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only a toast appears; the grid keeps what it held, which is empty on
                // the first load.
                Toast.makeText(StoreActivty.this, "Store not available, try again", Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(listRequest);

        ItemClickSupport.addTo(store_list).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // The grid is built from Storeimage, so the adapter position is also the index of
                // the tapped URL.
                download(Storeimage.get(position));
            }
        });
    }

    /**
     * Fetches the raw bytes of url and writes them under the file name the URL ends with.
     */
    public void download(final String url) {
        // Subclassing Request lets the body arrive as untouched bytes, so image data is never
        // parsed as text or JSON.
        Request<byte[]> fileRequest = new Request<byte[]>(Request.Method.GET, url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(StoreActivty.this, "Download failed", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
                // Passes the body through unchanged and attaches a cache entry parsed from the
                // response headers, so Volley can answer a repeat download from its cache when the
                // headers allow.
                return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            protected void deliverResponse(byte[] response) {
                // mkdirs also creates missing parents; its false result when the folder already
                // exists is ignored, and a real failure shows up as the IOException below.
                File folder = new File(Environment.getExternalStorageDirectory(), stickerid);
                folder.mkdirs();
                // The file name is everything after the last '/', e.g. .../cartoon/c7.png gives
                // c7.png; a URL with no '/' gives index -1 and so the whole URL. A file already
                // there with that name is overwritten.
                File file = new File(folder, url.substring(url.lastIndexOf('/') + 1));
                try {
                    FileOutputStream fOut = new FileOutputStream(file);
                    fOut.write(response);
                    fOut.close();
                    Toast.makeText(StoreActivty.this, "Downloaded", Toast.LENGTH_SHORT).show();
                    // RESULT_OK stays set even if a later download fails, because nothing sets
                    // another result; the caller receives it when this screen finishes.
                    setResult(RESULT_OK);
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(StoreActivty.this, "Download failed", Toast.LENGTH_SHORT).show();
                }
            }
        };
        requestQueue.add(fileRequest);
    }
}
