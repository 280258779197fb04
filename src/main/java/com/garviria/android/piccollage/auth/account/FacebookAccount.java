package com.garviria.android.piccollage.auth.account;

/**
 * The Facebook account; its user's name is kept under "facebook_user_name".
 */
public class FacebookAccount extends AccountProvider {
    public FacebookAccount() {
        super("facebook", "facebook_session", "facebook_user_name");
    }
}
