package com.garviria.android.piccollage.auth.account;

/**
 * The au Cloud account; it keeps no user name.
 */
public class AuCloudAccount extends AccountProvider {
    public AuCloudAccount() {
        super("au_cloud", "pref_au_cloud_session", null);
    }
}
