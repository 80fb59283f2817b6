/*
 * Base class for the fragments that keeps the host Activity from onAttach, loads a slide-up and a
 * slide-down animation in onCreate for subclasses to play, and hides the soft keyboard in
 * onActivityCreated. onAttach runs before onCreate, so activity is already set when the animations
 * are loaded from it.
 */
package video.daily.status.spinner.dailycheck.FullScreen_Ji.ui_App.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import video.daily.status.spinner.dailycheck.R;

public class BaseFragment extends Fragment {
    public Activity activity;
    Animation slideDownAnim, slideUpAnim;

    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    /**
     * The keyboard is hidden using the window token of this fragment's root view, so getView()
     * must already return the created view when this runs.
     */
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        slideUpAnim = AnimationUtils.loadAnimation(activity, R.anim.fun_app_s_up);
        slideDownAnim = AnimationUtils.loadAnimation(activity, R.anim.fun_app_s_down);
    }
}
