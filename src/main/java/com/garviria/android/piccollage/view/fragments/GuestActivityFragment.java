/*
 * Shows the activity section to a guest with a sign-in button. The button opens SignInActivity for
 * a result and passes the preference key under which that screen keeps the entered name. On
 * RESULT_OK for this request, the name is read back from the default shared preferences and handed
 * to PicAuth, then the options menu is rebuilt. Any other result or request code is ignored.
 */
package com.garviria.android.piccollage.view.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.garviria.android.picard.R;
import com.garviria.android.piccollage.auth.PicAuth;
import com.garviria.android.signin.SignInActivity;
import com.garviria.android.utils.PreferencesHelper;

/**
 * The activity section for a guest: asks them to sign in, through the sign-in screen.
 */
public class GuestActivityFragment extends SectionFragment {

    /**
     * Request code that onActivityResult matches to recognize the sign-in result.
     */
    private static final int REQUEST_SIGN_IN = 1;

    /** The sign-in screen keeps the name it takes under this key. */
    private static final String PREF_SIGN_IN_NAME = "pref_sign_in_name";

    @Override
    protected int getTitleId() {
        return R.string.nav_activity;
    }

    @Override
    protected CharSequence getText() {
        return getString(R.string.guest_sign_in);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        Button signIn = (Button) view.findViewById(R.id.section_action);
        signIn.setText(R.string.sign_in);
        // The shared section layout holds this button, and this section makes it visible.
        signIn.setVisibility(View.VISIBLE);
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getContext(), SignInActivity.class)
                        .putExtra(SignInActivity.EXTRA_SESSION_KEY, PREF_SIGN_IN_NAME), REQUEST_SIGN_IN);
            }
        });
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SIGN_IN && resultCode == Activity.RESULT_OK) {
            // If the sign-in screen stored nothing under the key, null is passed to signIn.
            PicAuth.getInstance().signIn(PreferencesHelper.getPreferences().getString(PREF_SIGN_IN_NAME, null));
            // Asks the hosting activity to rebuild its options menu once the guest has signed in.
            getActivity().supportInvalidateOptionsMenu();
        }
    }
}
