/*
 * Responds to a tap on the request-update view by hiding the view and showing a spinner that
 * rotates without end. After two seconds it hands off to RequestUpdateDelayTask, which swaps the
 * spinner for the sent message. No network call is made in this code.
 */
package fi.valtavo.perheturva.fragments;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import fi.valtavo.perheturva.R;

class RequestUpdateClickListener implements View.OnClickListener {

    final PersonViewFragment fragment;

    RequestUpdateClickListener(PersonViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.requestUpdateInfo.setVisibility(View.GONE);
        fragment.requestingUpdateView.setVisibility(View.VISIBLE);

        ImageView updateImage = (ImageView)fragment.requestingUpdateView.findViewById(R.id.request_spinner);
        Animation rotation = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.button_icon_updating);
        rotation.setRepeatCount(Animation.INFINITE);

        updateImage.startAnimation(rotation);

        Handler handler = new Handler();
        // The Handler is created on the click's thread, which is the main thread, so the delayed
        // task also runs there and can touch views.
        handler.postDelayed(new RequestUpdateDelayTask(this), 2000);
    }

}
