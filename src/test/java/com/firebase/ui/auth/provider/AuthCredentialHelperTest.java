/*
 * Checks that AuthCredentialHelper turns an IdpResponse from each of three provider ids into a
 * credential carrying that provider and token, that the Twitter credential also carries the
 * secret, and that an unrecognised provider id yields null.
 */
package com.firebase.ui.auth.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.firebase.ui.auth.IdpResponse;
import com.google.firebase.auth.AuthCredential;

import org.junit.Test;

public class AuthCredentialHelperTest {

    @Test
    public void knownProvidersGiveTheirCredentialOthersNull() {
        for (String provider : new String[]{"google.com", "facebook.com", "twitter.com"}) {
            AuthCredential credential = AuthCredentialHelper.getAuthCredential(new IdpResponse(provider, "tok", "sec"));
            assertEquals(provider, credential.getProvider());
            assertEquals("tok", credential.getToken());
        }
        assertEquals("sec", AuthCredentialHelper.getAuthCredential(new IdpResponse("twitter.com", "tok", "sec")).getSecret());
        // A provider id outside the three above must give no credential at all, not one with empty
        // fields.
        assertNull(AuthCredentialHelper.getAuthCredential(new IdpResponse("github.com", "tok", "sec")));
    }
}
