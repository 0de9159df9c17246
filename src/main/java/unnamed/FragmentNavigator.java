package unnamed;

import android.content.Context;
import android.content.Intent;
import android.transition.Slide;
import android.transition.Transition;
import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.altetix.mzrb.mzrb.R;

/** Sets the transition a fragment enters with, before its host puts it in the container. */
public class FragmentNavigator {

    public void navigateTo(Context context, Fragment fragment) {
        Transition enter = new Slide(Gravity.END);
        enter.setDuration(context.getResources().getInteger(R.integer.anim_duration_long));
        fragment.setEnterTransition(enter);
    }

    /** Starts the intent (legacy login's register link; the view is the link tapped). */
    public void navigate(Context context, View view, Intent intent) {
        context.startActivity(intent);
    }
}
