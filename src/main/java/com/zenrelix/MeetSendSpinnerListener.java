/*
 * Spinner listener that shows MeetSendActivity's type hint while position 0 is selected and hides
 * it for any later position.
 */
package com.zenrelix;

import android.view.View;
import android.widget.AdapterView;

final class MeetSendSpinnerListener implements AdapterView.OnItemSelectedListener {

    final MeetSendActivity activity;

    MeetSendSpinnerListener(MeetSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
            long id) {
        // Position 0 counts as no choice, so selecting it again brings the hint back; clearing the
        // selection changes nothing.
        if (position > 0) {
            activity.typeHint.setVisibility(View.GONE);
        } else {
            activity.typeHint.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {}

}
