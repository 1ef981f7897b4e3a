/*
 * Picks one support fragment from the launching intent and shows it as the whole content view.
 * Later back presses ask that same fragment whether to close its detail pane or leave the
 * activity.
 */
package survey;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Hosts one support screen, chosen by the "screen" extra: "faq", "history" or "email". Back with
 * the history's detail pane open returns to the list.
 */
public class SupportActivity extends FragmentActivity {
    public static final String EXTRA_SCREEN = "screen";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on a fresh start: after recreation the fragment manager restores the shown
        // fragment, and a second replace would throw away that fragment and its state.
        if (savedInstanceState == null) {
            String screen = getIntent().getStringExtra(EXTRA_SCREEN);
            Fragment fragment;
            if ("history".equals(screen)) {
                fragment = HistoryFragment.newInstance();
            } else if ("email".equals(screen)) {
                fragment = SupportEmailFragment.newInstance();
            } else {
                fragment = FaqFragment.newInstance();
            }
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        }
    }

    @Override
    public void onBackPressed() {
        Fragment current = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (current instanceof HistoryFragment && ((HistoryFragment) current).getDetailVisibility() == View.VISIBLE) {
            ((HistoryFragment) current).showListContainer();
        } else {
            super.onBackPressed();
        }
    }
}
