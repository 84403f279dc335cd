/*
 * Loads one Typeface from the assets once in the constructor; apply then walks the view tree
 * depth-first, setting it on each TextView and recursing into the children of each ViewGroup.
 */
package unnamed;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Sets one font from the assets on every TextView under a root view.
 */
public class FontApplier {
    private final Typeface typeface;

    public FontApplier(AssetManager assets, String fontName) {
        typeface = Typeface.createFromAsset(assets, fontName);
    }

    public void apply(View root) {
        // Subclasses of TextView, such as Button and EditText, match here too.
        if (root instanceof TextView) {
            ((TextView) root).setTypeface(typeface);
        } else if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                apply(group.getChildAt(i));
            }
        }
    }
}
