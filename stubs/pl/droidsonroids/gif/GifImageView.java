// Stand-in for pl.droidsonroids.gif.GifImageView from android-gif-drawable. The real package is
// served, but its native GIF decoder is an Android (bionic) library that cannot load under
// Robolectric. This one is a plain ImageView: it shows its drawable without decoding animation.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView used for GIF overlays; shows its drawable as an ImageView does.
 */
public class GifImageView extends ImageView {

    /**
     * Only an ImageView here; the library's view decodes and animates GIF sources.
     */
    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
