package com.melnovik.infield.ui.fragment;

import android.view.animation.Animation;

import androidx.fragment.app.Fragment;

import com.melnovik.infield.constant.Constant;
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
            // Entering fragments get a cube animation and leaving ones a flip.
            // transit and nextAnim are ignored, so every transaction uses these.
            animation = CubeAnimation.create(CubeAnimation.LEFT, enter, Constant.Fragment.DURATION);
        }
        else
        {
            animation = FlipAnimation.create(FlipAnimation.RIGHT, enter, Constant.Fragment.DURATION);
        }
        return animation;

    }


}
