// Stand-in for the sign-in library's GoogleProvider: builds the google.com credential.
package com.firebase.ui.auth.provider;

import com.firebase.ui.auth.IdpResponse;
import com.google.firebase.auth.AuthCredential;

public class GoogleProvider {

    /**
     * A google.com credential from the response's token.
     */
    public static AuthCredential createAuthCredential(IdpResponse response) {
        return new AuthCredential("google.com", response.getIdpToken(), null);
    }
}
