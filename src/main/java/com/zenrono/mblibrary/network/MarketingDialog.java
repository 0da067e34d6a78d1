/*
 * Shows the fetched offer's two messages, a bundled banner image, and Download and Cancel buttons.
 * Each button stores a new session time through AppPrefConfig before it dismisses the dialog.
 * Download stores a time seven days ahead and opens webUrl, and Cancel stores a time one day
 * ahead. AppSizer reads that stored time to decide when the offer may be requested again. AppSizer
 * shows the dialog directly, or other code can show it through display.
 */
package com.zenrono.mblibrary.network;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.zenrono.mblibrary.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Full-screen offer dialog. It reads AppSizer.notificationModel, which must be set before the view
 * is created; without it the dialog closes at once.
 */
public class MarketingDialog extends DialogFragment {
    /**
     * Only display uses this tag; AppSizer shows the dialog under "marketing_dialog", so a lookup
     * by this tag finds only dialogs opened through display.
     */
    public static final String TAG = "example_dialog";

    public static MarketingDialog display(FragmentManager fragmentManager) {
        MarketingDialog marketingDialog = new MarketingDialog();
        marketingDialog.show(fragmentManager, TAG);
        return marketingDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set in onCreate, before the dialog is built, or the full-screen
        // theme has no effect.
        setStyle(STYLE_NORMAL, R.style.AppTheme_FullScreenDialog);
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            // Set width and height
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            // MATCH_PARENT for both dimensions stretches the window over the screen, and the slide
            // animation plays on show and dismiss.
            dialog.getWindow().setLayout(width, height);
            dialog.getWindow().setWindowAnimations(R.style.AppTheme_Slide);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.example_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restored after the process ended, or shown before any offer came: there is no offer
        // to show.
        if (AppSizer.notificationModel == null) {
            dismissAllowingStateLoss();
            return;
        }

        AppCompatButton download = view.findViewById(R.id.download);
        AppCompatButton cancel = view.findViewById(R.id.cancel);
        AppCompatImageView imageView = view.findViewById(R.id.imageView);
        Glide.with(getContext()).load(R.drawable.banner).into(imageView);
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Download stores now plus seven calendar days. Because AppSizer reads back only
                // the date, the offer can return at the midnight that starts the seventh day from
                // now.
                Date someDate = new Date();
                Calendar someCalendar = Calendar.getInstance();
                someCalendar.setTime(someDate);
                someCalendar.add(Calendar.DATE, 7);
                Date futureDate = someCalendar.getTime();
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                String futureTime = sdf.format(futureDate);
                // The session is saved before the intent is launched, so it is already stored when
                // the viewing app opens.
                AppPrefConfig appPrefConfig = new AppPrefConfig(getContext());
                appPrefConfig.setAppSession(futureTime);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(AppSizer.notificationModel.getWebUrl()));
                startActivity(intent);
                // dismissAllowingStateLoss closes the dialog even after the activity has saved its
                // state, where dismiss would throw.
                dismissAllowingStateLoss();

            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Date someDate = new Date();
                Calendar someCalendar = Calendar.getInstance();
                someCalendar.setTime(someDate);
                // Cancel adds one day, and with date-only parsing the offer returns at the next
                // midnight: pressed at 23:00, it can show again an hour later.
                someCalendar.add(Calendar.DATE, 1);
                Date futureDate = someCalendar.getTime();
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                String futureTime = sdf.format(futureDate);
                AppPrefConfig appPrefConfig = new AppPrefConfig(getContext());
                appPrefConfig.setAppSession(futureTime);
                dismissAllowingStateLoss();
            }
        });

        AppCompatTextView english = view.findViewById(R.id.english);
        AppCompatTextView hindi = view.findViewById(R.id.hindi);
        // Both texts come straight from the parsed reply, and a key missing from the JSON leaves
        // the field null and the view blank.
        english.setText(AppSizer.notificationModel.getMessage());
        hindi.setText(AppSizer.notificationModel.getHindiMessage());
    }
}
