/*
 * Maps an identity-provider response to a Firebase AuthCredential by its provider type string. It
 * hands google.com, facebook.com and twitter.com to their own provider classes and returns null
 * for any other type.
 */
package com.firebase.ui.auth.provider;

import com.firebase.ui.auth.IdpResponse;
import com.google.firebase.auth.AuthCredential;

public final class AuthCredentialHelper {

    public static AuthCredential getAuthCredential(IdpResponse response) {
        String providerType = response.getProviderType();
        // The largest char value means "no match", so it falls through to the null return.
        char providerIndex = Character.MAX_VALUE;
        // The hash only narrows the candidate and equals confirms it, so a different string with a
        // colliding hash keeps the no-match index; a null provider type throws here.
        int hashCode = providerType.hashCode();
        if (hashCode != -1830313082) {
            if (hashCode != -1536293812) {
                if (hashCode == -364826023 && providerType.equals("facebook.com")) {
                    providerIndex = 1;
                }
            } else if (providerType.equals("google.com")) {
                providerIndex = 0;
            }
        } else if (providerType.equals("twitter.com")) {
            providerIndex = 2;
        }
        if (providerIndex == 0) {
            return GoogleProvider.createAuthCredential(response);
        }
        if (providerIndex == 1) {
            return FacebookProvider.createAuthCredential(response);
        }
        if (providerIndex != 2) {
            return null;
        }
        return TwitterProvider.createAuthCredential(response);
    }
}
