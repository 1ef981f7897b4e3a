package unnamed;

import money.cashing.pixalot.R;

/**
 * The survey screens' style resources, under the names the screens use.
 */
public final class StyleIds {
    private StyleIds() {
    }

    public static final int datePickerTheme = R.style.datePickerTheme;
}
