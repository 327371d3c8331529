package com.melnovik.infield.handler;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.melnovik.infield.R;

public class CommonHandler {

    /**
     * Shows the fragment in the main content of the activity. The transaction goes on the back
     * stack, so back returns to the previous screen.
     */
    public static void callFragment(AppCompatActivity activity, Fragment fragment) {
        activity.getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.mainContent, fragment)
                .addToBackStack(null)
                .commit();
    }
}
