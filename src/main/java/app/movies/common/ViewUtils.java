/*
 * Static helpers that animate a view in and out of sight over 200 ms. init hides a view at zero
 * alpha; showIn moves it down by its own height and slides it up while it fades in; showOut does
 * the reverse and leaves it GONE.
 */
package app.movies.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Animations of the floating sort menu: its options slide in and out, the main button turns.
 */
public class ViewUtils {

    /** Hides an option before the menu is first opened. */
    public static void init(View v) {
        v.setVisibility(View.GONE);
        v.setAlpha(0f);
    }

    public static void showIn(View v) {
        v.setVisibility(View.VISIBLE);
        v.setTranslationY(v.getHeight());
        // setListener(null) drops the listener left by showOut, which would otherwise set the view
        // GONE when this show animation ends.
        v.animate().setListener(null).setDuration(200).translationY(0).alpha(1f).start();
    }

    public static void showOut(View v) {
        v.animate().setDuration(200).translationY(v.getHeight()).alpha(0f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        v.setVisibility(View.GONE);
                    }
                }).start();
    }

    /** Turns the button to its open (135 degrees) or closed position. */
    public static void rotateFab(View v, boolean open) {
        v.animate().setDuration(200).rotation(open ? 135f : 0f).start();
    }
}
