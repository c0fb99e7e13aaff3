/*
 * Shows a pack's tray icon and its website, email and privacy policy links, read from the string
 * extras that StickerNewwscPackDetailsActivity.openPackInfo puts in the intent. A link row is
 * hidden when its extra is null or empty. Otherwise a click opens the link with ACTION_VIEW, or an
 * email chooser for the address.
 */
package com.zalnedex.bollywood.stickers.wastickerapps;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

public class StickerwscNewPackInfoActivity extends BaseBackActivity {
    /**
     * Context.getDrawable(int) exists from API 21. Older versions fall back to
     * Resources.getDrawable.
     */
    private Drawable getDrawableCompat(int icon) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return getDrawable(icon);
        } else {
            return getResources().getDrawable(icon);
        }
    }

    private void onWebsiteClicked(String websiteLink, View view) {
        openWebsite(websiteLink);
    }
    private void onEmailClicked(String emailAddress, View view) {
        sendEmail(emailAddress);
    }

    private void onPrivacyPolicyClicked(String websiteLink, View view) {
        openWebsite(websiteLink);
    }

    private void sendEmail(String emailAddress) {
        // ACTION_SENDTO with a mailto URI limits the chooser to email apps. The address is also
        // put in EXTRA_EMAIL.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", emailAddress, null));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailAddress});
        startActivity(Intent.createChooser(intent, getResources().getString(R.string.info_send_fun_email_to_prompt)));
    }

    private void openWebsite(String websiteLink) {
        // Uri.parse does not validate the link. If no app handles it, startActivity throws
        // ActivityNotFoundException, which is logged.
        Uri initialUri = Uri.parse(websiteLink);
        Intent intent = new Intent(Intent.ACTION_VIEW, initialUri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e("StickerwscNewPackInfoActivity", "no app opens the link:" + websiteLink);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wscsticker_new_pack_info);
        String trayIconUriString = getIntent().getStringExtra("sticker_pack_tray_icon");
        String website = getIntent().getStringExtra("sticker_pack_website");
        String email = getIntent().getStringExtra("sticker_pack_email");
        String privacyPolicy = getIntent().getStringExtra("sticker_pack_privacy_policy");
        TextView trayImage = findViewById(R.id.tray_icon);

        // Try-with-resources closes the stream. A FileNotFoundException from openInputStream is an
        // IOException, so the icon is left unset and the problem is logged instead of crashing.
        try (InputStream stream = getContentResolver().openInputStream(Uri.parse(trayIconUriString))) {
            BitmapDrawable trayDrawable = new BitmapDrawable(getResources(), stream);
            // The tray bitmap gets the intrinsic size of the sticker_3rdparty_email drawable
            // rather than its own pixel size.
            Drawable forDimensions = getDrawableCompat(R.drawable.sticker_3rdparty_email);
            trayDrawable.setBounds(new Rect(0, 0, forDimensions.getIntrinsicWidth(), forDimensions.getIntrinsicHeight()));
            // setCompoundDrawables uses the bounds set just above, unlike
            // setCompoundDrawablesWithIntrinsicBounds, which would size the icon itself.
            trayImage.setCompoundDrawables(trayDrawable, null, null, null);
        } catch (IOException e) {
            Log.e("StickerwscNewPackInfoActivity", "could not find the uri for the tray image:" + trayIconUriString);
        }
        TextView viewWebpage = findViewById(R.id.view_webpage);
        // TextUtils.isEmpty is true for both null and "", so a missing extra hides the row just as
        // an empty one does.
        if (TextUtils.isEmpty(website)) {
            viewWebpage.setVisibility(View.GONE);
        } else {
            viewWebpage.setOnClickListener(view -> onWebsiteClicked(website, view));
        }
        TextView sendEmail = findViewById(R.id.send_email);
        if (TextUtils.isEmpty(email)) {
            sendEmail.setVisibility(View.GONE);
        } else {
            sendEmail.setOnClickListener(view -> onEmailClicked(email, view));
        }

        TextView privacyPolicyView = findViewById(R.id.privacy_policy);
        if (TextUtils.isEmpty(privacyPolicy)) {
            privacyPolicyView.setVisibility(View.GONE);
        } else {
            privacyPolicyView.setOnClickListener(view -> onPrivacyPolicyClicked(privacyPolicy, view));
        }
    }

}
