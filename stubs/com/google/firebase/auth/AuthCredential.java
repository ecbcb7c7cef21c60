// Stand-in for the auth library's AuthCredential: a provider id with its token and secret.
package com.google.firebase.auth;

public class AuthCredential {
    private final String mProvider;
    private final String mToken;
    private final String mSecret;

    public AuthCredential(String provider, String token, String secret) {
        mProvider = provider;
        mToken = token;
        mSecret = secret;
    }

    public String getProvider() {
        return mProvider;
    }

    public String getToken() {
        return mToken;
    }

    public String getSecret() {
        return mSecret;
    }
}
