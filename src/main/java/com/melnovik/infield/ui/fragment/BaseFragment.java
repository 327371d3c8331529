package com.melnovik.infield.ui.fragment;

import android.view.animation.Animation;

import androidx.fragment.app.Fragment;

import com.labo.kaji.fragmentanimations.CubeAnimation;
import com.labo.kaji.fragmentanimations.FlipAnimation;

public class BaseFragment extends Fragment
{
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim)
    {
        Animation animation;
        if (enter)
        {
            // Entering fragments get a cube animation and leaving ones a flip, both 500 ms.
            // transit and nextAnim are ignored, so every transaction uses these.
            animation = CubeAnimation.create(3, enter, 500);
        }
        else
        {
            animation = FlipAnimation.create(4, enter, 500);
        }
        return animation;

    }


}
