package com.garviria.android.piccollage.auth.account;

/**
 * The Tumblr account; its user's name is kept under "pref_tumblr_user_name".
 */
public class TumblrAccount extends AccountProvider {
    public TumblrAccount() {
        super("tumblr", "pref_tumblr_session", "pref_tumblr_user_name");
    }
}
