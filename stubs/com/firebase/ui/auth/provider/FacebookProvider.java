// Stand-in for the sign-in library's FacebookProvider: builds the facebook.com credential.
package com.firebase.ui.auth.provider;

import com.firebase.ui.auth.IdpResponse;
import com.google.firebase.auth.AuthCredential;

public class FacebookProvider {

    /**
     * A facebook.com credential from the response's token.
     */
    public static AuthCredential createAuthCredential(IdpResponse response) {
        return new AuthCredential("facebook.com", response.getIdpToken(), null);
    }
}
