// Stand-in for the youth Banner 1.4.x ImageLoaderInterface (not served here): how a Banner makes and fills its image views.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

public interface ImageLoaderInterface<T extends View> extends Serializable {

    /**
     * Shows one of the banner's images (path is the list element as given) in the view.
     */
    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
