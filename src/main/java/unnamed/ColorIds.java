package unnamed;

import money.cashing.pixalot.R;

/**
 * The survey screens' color resources, under the names the screens use.
 */
public final class ColorIds {
    private ColorIds() {
    }

    public static final int disabledColor = R.color.disabledColor;
}
