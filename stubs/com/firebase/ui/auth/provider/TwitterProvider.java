// Stand-in for the sign-in library's TwitterProvider: builds the twitter.com credential.
package com.firebase.ui.auth.provider;

import com.firebase.ui.auth.IdpResponse;
import com.google.firebase.auth.AuthCredential;

public class TwitterProvider {

    /**
     * A twitter.com credential from the response's token and secret.
     */
    public static AuthCredential createAuthCredential(IdpResponse response) {
        return new AuthCredential("twitter.com", response.getIdpToken(), response.getIdpSecret());
    }
}
