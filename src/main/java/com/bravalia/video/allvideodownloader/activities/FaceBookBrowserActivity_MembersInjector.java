/*
 * Dagger members injector that fills FaceBookBrowserActivity's fields from providers passed in at
 * construction. Each injectMembers call assigns sharedPreferences from its provider's get, and
 * that provider decides whether the instance is shared.
 */
package com.bravalia.video.allvideodownloader.activities;

import android.content.SharedPreferences;

import com.bravalia.video.allvideodownloader.presenter.VimeoPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FaceBookBrowserActivity_MembersInjector implements MembersInjector<FaceBookBrowserActivity> {
    private final Provider<SharedPreferences> sharedPreferencesProvider;
    private final Provider<VimeoPresenter> vimeoPresenterProvider;

    /**
     * Parameter order is presenter then preferences, and create passes them through in the same
     * order.
     */
    public FaceBookBrowserActivity_MembersInjector(Provider<VimeoPresenter> vimeoPresenter, Provider<SharedPreferences> sharedPreferences) {
        this.vimeoPresenterProvider = vimeoPresenter;
        this.sharedPreferencesProvider = sharedPreferences;
    }

    public static MembersInjector<FaceBookBrowserActivity> create(Provider<VimeoPresenter> vimeoPresenter, Provider<SharedPreferences> sharedPreferences) {
        return new FaceBookBrowserActivity_MembersInjector(vimeoPresenter, sharedPreferences);
    }

    @Override
    public void injectMembers(FaceBookBrowserActivity faceBookBrowserActivity) {
        // A null target throws NullPointerException rather than being skipped, so a missed
        // injection shows at once.
        if (faceBookBrowserActivity != null) {
            faceBookBrowserActivity.sharedPreferences = this.sharedPreferencesProvider.get();
        } else {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
    }
}
