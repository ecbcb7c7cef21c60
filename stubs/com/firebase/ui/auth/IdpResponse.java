// Stand-in for the sign-in library's IdpResponse: a provider type with its token and secret.
package com.firebase.ui.auth;

public class IdpResponse {
    private final String mProviderType;
    private final String mToken;
    private final String mSecret;

    public IdpResponse(String providerType, String token, String secret) {
        mProviderType = providerType;
        mToken = token;
        mSecret = secret;
    }

    public String getProviderType() {
        return mProviderType;
    }

    public String getIdpToken() {
        return mToken;
    }

    public String getIdpSecret() {
        return mSecret;
    }
}
