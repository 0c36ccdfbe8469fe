/*
 * A tab label whose top drawable stacks two icons. setTabAlpha cross-fades them and switches the
 * text colour at the halfway point. setIconText must be called before setTabAlpha, because the
 * icons are null until then.
 */
package la.dxxd.dxxd.custom_views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.widget.TextView;

/**
 * One tab of TabView: an icon above its text. The tab alpha fades the normal icon into the
 * selected one; the text takes the selected colour from an alpha of 0.5 on.
 */
public class TabItem extends TextView {

    /**
     * Both icons are mutated copies, so changing their alpha here does not affect other drawables
     * loaded from the same resource.
     */
    private Drawable normalIcon;
    private Drawable selectedIcon;
    /**
     * Both colours default to 0, which is fully transparent, until their setters are called.
     */
    private int textColorNormal;
    private int textColorSelected;

    public TabItem(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    /**
     * icons holds the normal and the selected icon.
     */
    public void setIconText(int[] icons, String text) {
        // icons must hold at least two resource ids; index 0 is the normal icon.
        normalIcon = getResources().getDrawable(icons[0]).mutate();
        selectedIcon = getResources().getDrawable(icons[1]).mutate();
        // Stacked in a LayerDrawable with the selected icon on top, so both draw in the same place
        // and blend through their alphas.
        setCompoundDrawablesWithIntrinsicBounds(null, new LayerDrawable(new Drawable[]{normalIcon, selectedIcon}), null, null);
        setText(text);
    }

    public void setTextColorNormal(int color) {
        textColorNormal = color;
    }

    public void setTextColorSelected(int color) {
        textColorSelected = color;
    }

    /**
     * Expects alpha from 0 to 1. For example, 0.3 gives selected 76 (0.3 × 255 = 76.5, truncated)
     * and normal 179, and keeps the normal text colour.
     */
    public void setTabAlpha(float alpha) {
        int selected = (int) (alpha * 255);
        selectedIcon.setAlpha(selected);
        normalIcon.setAlpha(255 - selected);
        setTextColor(alpha < 0.5f ? textColorNormal : textColorSelected);
    }
}
