/*
 * Shows an image above the button text, fetching it from a URL on a fresh thread and posting the
 * decoded bitmap back to the UI thread. imageUrl records the latest request, so the results of
 * older requests are dropped when they arrive.
 */
package com.weldania.fi.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import java.io.InputStream;
import java.net.URL;

/**
 * A button with a text under an image: its default image until the image at its URL has loaded.
 */
public class NetworkImageButton extends Button {

    private String imageUrl = null;

    public NetworkImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDefaultImage(int id) {
        // The id goes in the top slot, since the arguments are left, top, right, bottom.
        setCompoundDrawablesWithIntrinsicBounds(0, id, 0, 0);
    }

    /**
     * Loads the image in the background; a later setImageUrl wins over it.
     */
    public void setImageUrl(final String url) {
        imageUrl = url;
        if (url == null) return;
        new Thread() {
            @Override
            public void run() {
                try {
                    InputStream in = new URL(url).openStream();
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // A null bitmap means the data could not be decoded. A different
                            // imageUrl means a newer call, including one with null, has superseded
                            // this one.
                            if (bitmap != null && url.equals(imageUrl)) {
                                setCompoundDrawablesWithIntrinsicBounds(null, new BitmapDrawable(getResources(), bitmap), null, null);
                            }
                        }
                    });
                } catch (Exception e) {
                    // The default image stays.
                }
            }
        }.start();
    }
}
