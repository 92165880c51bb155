/*
 * Fetches an app store details page on a background thread and returns the text next to the
 * "Current Version" label, or null.
 */
package com.nortazo.ttdn.utils;

import android.os.AsyncTask;

import com.nortazo.ttdn.Const;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class VersionChecker extends AsyncTask<String, String, String> {

    @Override
    protected String doInBackground(String... params) {
        String newVersion = null;
        try {
            // Jsoup throws IOException on a network failure or after the 3000 ms timeout; the
            // catch leaves newVersion null.
            Document document = Jsoup.connect("https://play.google.com/store/apps/details?id=com.example.package" + "&hl=en&gl=US")
                    .timeout(3000)
                    .userAgent(Const.USER_AGENT)
                    .referrer("http://www.google.com")
                    .get();
            if (document != null) {
                Elements element = document.getElementsContainingOwnText("Current Version");
                for (Element ele : element) {
                    if (ele.siblingElements() != null) {
                        Elements siblingElements = ele.siblingElements();
                        for (Element siblingElement : siblingElements) {
                            // Each sibling overwrites the result, so the last sibling of the last
                            // matching element wins.
                            newVersion = siblingElement.text();
                        }
                    }
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return newVersion;
    }
}
