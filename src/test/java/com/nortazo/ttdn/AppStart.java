/*
 * Runs as a Robolectric test on a 411×891 dp xxhdpi screen with native graphics, so views draw
 * real pixels. start() brings up LookupSites, sets MainActivity up and waits, within
 * AppRobot.waitUntil's 20-second limit, until the company list has rows laid out. It then walks
 * the view tree to print texts and renders the decor view into a bitmap.
 */
package com.nortazo.ttdn;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import standin.LookupSites;

/**
 * The app's start on this machine (README): the stand-in sites, then MainActivity through its own
 * start-up; prints what the first screen shows and writes target/app-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        LookupSites.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRobot.waitUntil(() -> {
            RecyclerView list = activity.findViewById(R.id.mstdnRecyclerView);
            // getChildCount counts row views already laid out, not adapter items, so the wait ends
            // only once rows are drawable for the image.
            return list != null && list.getChildCount() > 0;
        });
        View screen = activity.getWindow().getDecorView();
        print(screen);
        // The bitmap takes the decor view's laid-out size; at xxhdpi (3 px per dp) a 411 dp width
        // gives 1233 px.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream does not create
        // folders, so target must already exist or this throws.
        try (FileOutputStream out = new FileOutputStream("target/app-start.png")) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/app-start.png");
    }

    private static void print(View view) {
        // Skipping a non-visible view also skips its whole subtree, so hidden texts are not
        // printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Texts print in depth-first tree order, one line per non-empty TextView.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
