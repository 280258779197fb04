/*
 * A stand-in for the share accounts' sign-in services (Facebook, Tumblr, au Cloud), which can't be
 * had here. It asks for a user name; OK keeps the session in the app's preferences under the keys
 * the account hands in (the name under the name key, when one is given) and returns. An empty name
 * is refused.
 */
package com.garviria.android.signin;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class SignInActivity extends Activity {
    public static final String EXTRA_SESSION_KEY = "session_key";

    public static final String EXTRA_NAME_KEY = "name_key";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final EditText name = new EditText(this);
        name.setId(android.R.id.edit);
        name.setHint("User name");
        Button ok = new Button(this);
        ok.setId(android.R.id.button1);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String userName = name.getText().toString().trim();
                if (userName.isEmpty()) {
                    name.setError("Enter a user name.");
                } else {
                    signIn(userName);
                }
            }
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(name);
        layout.addView(ok);
        setContentView(layout);
    }

    private void signIn(String userName) {
        String nameKey = getIntent().getStringExtra(EXTRA_NAME_KEY);
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString(getIntent().getStringExtra(EXTRA_SESSION_KEY), userName);
        if (nameKey != null) {
            editor.putString(nameKey, userName);
        }
        editor.apply();
        setResult(RESULT_OK);
        finish();
    }
}
