/*
 * Builds a rate-this-app dialog in code, using no layout resources: a bold title with the app
 * label, a short message, and three tappable text rows separated by one-pixel grey lines. Each row
 * reports its choice to the Listener as a small JSON string and then dismisses the dialog. Only
 * the first row also opens the store page for the app's package. onShow fires right after the
 * dialog is shown.
 */
package com.zenrito.GameOpsNE.apprater.utils;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AppRater {


    /**
     * onShow is called once per dialog. onClick receives a JSON object whose clicked field is NOW,
     * LATER or NO.
     */
    public interface Listener {

        void onShow();
        void onClick(String dataObject);

    }


    /**
     * Must run on the UI thread with a Context that can host a Dialog, normally an Activity. Only
     * outside touches are disabled here, so the back key can still cancel the dialog without any
     * onClick.
     */
    public static void showRateDialog(final Context mContext, final Listener listener) {


        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);

        LinearLayout ll = new LinearLayout(mContext);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setBackgroundColor(Color.WHITE);

        TextView tv = new TextView(mContext);
        // Requires the application label to be a string resource, since labelRes is a resource id
        // passed to getString.
        tv.setText("Rate " + mContext.getString(mContext.getApplicationInfo().labelRes));
        tv.setTextSize(18);
        tv.setTypeface(null, Typeface.BOLD);
        tv.setWidth(240);
        tv.setPadding(20, 20, 20, 0);
        tv.setTextColor(Color.BLACK);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        ll.addView(tv);

        tv = new TextView(mContext);
        tv.setText("Please take a moment to rate us.\nThanks for your support!");
        tv.setPadding(20, 0, 20, 16);
        tv.setTextColor(Color.BLACK);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        ll.addView(tv);


        // An empty, one-pixel-high TextView with a grey background acts as a divider; the same
        // pattern repeats between the rows below.
        TextView line = new TextView(mContext);
        line.setHeight(1);
        line.setBackgroundColor(Color.rgb(210, 210, 210));
        ll.addView(line);


        TextView tv1 = new TextView(mContext);
        tv1.setText("Rate It Now");
        tv1.setTypeface(null, Typeface.BOLD);
        tv1.setTextSize(16);
        tv1.setTextColor(Color.rgb(72, 160, 232));
        tv1.setGravity(Gravity.CENTER_HORIZONTAL);
        tv1.setPadding(20, 14, 20, 14);

        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mContext.getPackageName()));
                try {
                    mContext.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // no app store on the device to open the page
                }
                // Reported even when no store could be opened, so the listener cannot tell whether
                // the page appeared.
                listener.onClick("{\"clicked\": \"NOW\"}");
                dialog.dismiss();
            }
        });

        ll.addView(tv1);


        line = new TextView(mContext);
        line.setHeight(1);
        line.setBackgroundColor(Color.rgb(210, 210, 210));
        ll.addView(line);


        TextView tv2 = new TextView(mContext);
        tv2.setText("Remind Me Later");
        tv2.setTextSize(16);
        tv2.setTextColor(Color.rgb(72, 160, 232));
        tv2.setGravity(Gravity.CENTER_HORIZONTAL);
        tv2.setPadding(20, 14, 20, 14);

        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick("{\"clicked\": \"LATER\"}");
                dialog.dismiss();
            }
        });

        ll.addView(tv2);


        line = new TextView(mContext);
        line.setHeight(1);
        line.setBackgroundColor(Color.rgb(210, 210, 210));
        ll.addView(line);


        TextView tv3 = new TextView(mContext);
        tv3.setText("No, Thanks");
        tv3.setTextSize(16);
        tv3.setTextColor(Color.rgb(72, 160, 232));
        tv3.setGravity(Gravity.CENTER_HORIZONTAL);
        tv3.setPadding(20, 14, 20, 14);

        tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick("{\"clicked\": \"NO\"}");
                dialog.dismiss();
            }
        });

        ll.addView(tv3);


        dialog.setContentView(ll);
        dialog.show();

        // Called after show() returns, on the same thread, so a listener sees it before any click.
        listener.onShow();

    }

}
