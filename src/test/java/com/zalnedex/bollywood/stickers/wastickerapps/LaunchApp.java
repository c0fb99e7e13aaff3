package com.zalnedex.bollywood.stickers.wastickerapps;

import android.app.Activity;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

/**
 * Not a test: the README's start command. Starts the app from its launcher intent under
 * Robolectric and prints what its first screen shows.
 */
public class LaunchApp extends AppFlow {
    @Test
    public void start() throws Exception {
        Activity home = launch();
        System.out.println("Screen: " + home.getClass().getSimpleName());
        System.out.println("Title: " + ((Toolbar) home.findViewById(R.id.toolbar)).getTitle());
        RecyclerView categories = home.findViewById(R.id.sticker_recycler);
        for (int i = 0; i < categories.getChildCount(); i++) {
            System.out.println("Category: " + ((TextView) categories.getChildAt(i).findViewById(R.id.hashTagTextView)).getText());
        }
    }
}
