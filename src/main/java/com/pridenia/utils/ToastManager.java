/*
 * Shows short, centered toasts through a single shared Toast. The synchronized getInstance creates
 * it once, and both showText overloads reuse it, so each call swaps that toast's text and shows it
 * again.
 */
package com.pridenia.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastManager {

    private static ToastManager mToastManager;
    private Toast mToast;

    private ToastManager(Context context) {
        // Uses the application context so the static instance does not hold the caller's context,
        // and starts with empty text until showText sets it.
        mToast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
        mToast.setGravity(Gravity.CENTER, 0, 0);
    }

    public synchronized static ToastManager getInstance(Context context) {
        if (mToastManager == null) {
            // Only the first caller's application context is kept.
            mToastManager = new ToastManager(context);
        }
        return mToastManager;
    }

    public void showText(String text) {
        mToast.setText(text);
        mToast.show();
    }

    public void showText(int text) {
        // Here the int is a string resource id, which Toast.setText looks up.
        mToast.setText(text);
        mToast.show();
    }

}
