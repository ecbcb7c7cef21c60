package com.bravalia.video.allvideodownloader.presenter;

/**
 * Provided to FaceBookBrowserActivity's injector; it holds no state of its own.
 */
public class VimeoPresenter {
}
