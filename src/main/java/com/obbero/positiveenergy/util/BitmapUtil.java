/*
 * Loads an image from a URL into an ImageView through xUtils BitmapUtils, decoding as RGB_565. A
 * gray drawable is shown while loading, on failure and when the URL is empty. Paths without a
 * scheme are put behind the HTTPS API host first. display and displayHeader run the same steps.
 */
package com.obbero.positiveenergy.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;

public class BitmapUtil {

	public static void display(Context context, ImageView image, String url) {
		BitmapUtils bitmapUtils = new BitmapUtils(context);
		// Loading and failure use the same gray as the empty-URL branch below, so all three look
		// alike.
		bitmapUtils.configDefaultLoadingImage(new ColorDrawable(Color.GRAY));
		bitmapUtils.configDefaultLoadFailedImage(new ColorDrawable(Color.GRAY));
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);

		if (TextUtils.isEmpty(url)) {
			image.setImageDrawable(new ColorDrawable(Color.GRAY));
		} else {

			if (!url.startsWith("http://api.energy.example")
					&& !url.startsWith("http://") && !url.startsWith("https://")) {
				url = "https://api.energy.example"+url;
			}

			bitmapUtils.display(image, url);
		}
	}

    public static void displayHeader(Context context, ImageView image, String url) {
        BitmapUtils bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadingImage(new ColorDrawable(Color.GRAY));
        bitmapUtils.configDefaultLoadFailedImage(new ColorDrawable(Color.GRAY));
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);

        if (TextUtils.isEmpty(url)) {
            image.setImageDrawable(new ColorDrawable(Color.GRAY));
        } else {

            if (!url.startsWith("http://api.energy.example")
                    && !url.startsWith("http://") && !url.startsWith("https://")) {
                url = "https://api.energy.example"+url;
            }

            bitmapUtils.display(image, url);
        }
    }
}
