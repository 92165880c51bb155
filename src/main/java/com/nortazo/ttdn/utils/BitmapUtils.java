package com.nortazo.ttdn.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.List;

public final class BitmapUtils {
    /**
     * Returns null when the view is not shown. The bitmap takes the view's current size, so
     * calling this before layout gives a zero width or height, which createBitmap rejects.
     */
    public static Bitmap getScreenShot(View view) {

        if (!view.isShown()) return null;

        Bitmap yourBitmap;

        int height = view.getHeight(); //Get default screen height and

        int width = view.getWidth();   //default screen width.

        //Create bitmap image with height and width of default screen.
        //Bitmap.Config.ARGB_8888 (For good quality of image.)
        yourBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(yourBitmap); //Create canvas on top of bitmap

        Drawable backgroundDrawable = view.getBackground();

        // The background goes down first so view.draw paints over it. Without one, white fills the
        // canvas so uncovered areas are not left transparent.
        if (backgroundDrawable != null) {
            //If view has a background, draw it on the canvas first.
            backgroundDrawable.draw(canvas);
        } else {
            //If view has no background? Fill with white color.
            canvas.drawColor(Color.WHITE);
        }

        view.draw(canvas);

        return yourBitmap;
    }

    /**
     * Each side is the larger of the bitmap's and the requested size, with the bitmap at the
     * top-left over white: 100x50 with 80x120 gives 100x120.
     */
    public static Bitmap fillWhiteBackground(Bitmap bitmap, Integer width, Integer height) {
        Bitmap newBitmap = Bitmap.createBitmap(
                (
                        (bitmap.getWidth() > width) ? bitmap.getWidth() : width
                ),
                (
                        (bitmap.getHeight() > height) ? bitmap.getHeight() : height
                ),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, new Matrix(), null);

        return newBitmap;
    }


    /**
     * Stacks the bitmaps vertically, left-aligned, then draws name diagonally as a watermark. The
     * list must not be empty.
     */
    public static Bitmap combineImageIntoOne(List<Bitmap> bitmaps, String name) {

        int w = bitmaps.get(0).getWidth(),
                h = 0;

        // Widest bitmap decides the width, heights are stacked with a 1px gap
        for (int i = 0; i < bitmaps.size(); i++) {
            if (i < bitmaps.size() - 1) {
                w = Math.max(w, bitmaps.get(i).getWidth() > bitmaps.get(i + 1).getWidth() ? bitmaps.get(i).getWidth() : bitmaps.get(i + 1).getWidth());
            }
            // Each bitmap adds its height plus 1 px, so heights 100 and 200 give h = 302.
            h += bitmaps.get(i).getHeight() + 1;
        }

        Bitmap temp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(temp);

        Paint paint = new Paint();

        int top = 0;

        for (int i = 0; i < bitmaps.size(); i++) {
            // Each image starts 1 px below the previous one. With heights 100 and 200, the tops
            // are 1 and 1 + 100 + 1 = 102.
            top = (i == 0 ? 0 : top + bitmaps.get(i - 1).getHeight()) + 1;
            canvas.drawBitmap(bitmaps.get(i), 0, top, paint);
        }

        // Diagonal watermark text
        Paint paint2 = new Paint();
        paint2.setColor(Color.parseColor("#065586"));
        paint2.setAlpha(60);
        paint2.setTextSize(48);
        paint2.setAntiAlias(true);
        paint2.setUnderlineText(false);
        paint2.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD_ITALIC));
        // Pivot and text position use integer division: with h = 302, h / 4 * 3 gives 225, not
        // 226.5.
        canvas.rotate(-45, w / 4, h / 4 * 3);
        canvas.drawText(name, w / 10 * 2, h / 10 * 8, paint2);

        return temp;
    }
}
