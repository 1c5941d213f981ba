/*
 * Builds a fixed set of shared view animations once, during class initialisation, for use anywhere
 * in the app. Some are created in code with the durations below and others are loaded from
 * animation resources using the application context. Because each field holds a single instance,
 * every view that starts one of them shares its state.
 */
package com.branelia.fruit.util;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

import com.branelia.fruit.R;
import com.branelia.fruit.core.GameContext;

/**
 * Shared view animations.
 * 
 */
public final class Animations {
    /**
     * Durations in milliseconds, passed to setDuration.
     */
    private static int shortDuration = 500;
    private static int longDuration = 1000;
    public static Animation slideUp;
    public static Animation fadeIn;
    public static Animation slideDown;
    public static Animation fadeOut;
    public static Animation shake;
    public static Animation slideInAnim;
    public static Animation slideOutAnim;
    public static Animation noopAlpha;
    public static Animation pushLeftOut;
    public static Animation pushRightOut;
    static {
    	// With RELATIVE_TO_SELF, 1.0f means one full view height, so the view moves up from one
    	// height below its place to its place.
    	slideUp = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
    	slideUp.setDuration(shortDuration);
    	
    	fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(longDuration);
                
        slideDown = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        slideDown.setDuration(longDuration);
                
        fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setDuration(shortDuration);
        
        // RELATIVE_TO_SELF values are multiples of the view's own size, so this moves ten widths
        // left and ten heights down over shortDuration.
        shake = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -10f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 10f);
        shake.setDuration(shortDuration);
        
        // Loading from resources needs GameContext's instance to exist before this class is first
        // touched.
        slideOutAnim = AnimationUtils.loadAnimation(
                GameContext.getInstance().getApplicationContext(), R.anim.slide_out);
        slideInAnim = AnimationUtils.loadAnimation(
                GameContext.getInstance().getApplicationContext(), R.anim.slide_in);
        // Keeps alpha at 1 from start to end and sets no duration.
        noopAlpha = new AlphaAnimation(1f, 1f);
        pushLeftOut= AnimationUtils.loadAnimation(GameContext.getInstance().getApplicationContext(), R.anim.push_left_out);
        pushRightOut= AnimationUtils.loadAnimation(GameContext.getInstance().getApplicationContext(), R.anim.push_right_out);
    }

}
