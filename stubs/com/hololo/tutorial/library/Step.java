// Stand-in for the tutorial library's Step: a page with a background colour and a drawable.
package com.hololo.tutorial.library;

public class Step {
    private final int mBackgroundColor;
    private final int mDrawable;

    private Step(Builder builder) {
        mBackgroundColor = builder.mBackgroundColor;
        mDrawable = builder.mDrawable;
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    public int getDrawable() {
        return mDrawable;
    }

    public static class Builder {
        private int mBackgroundColor;
        private int mDrawable;

        public Builder setBackgroundColor(int backgroundColor) {
            mBackgroundColor = backgroundColor;
            return this;
        }

        public Builder setDrawable(int drawable) {
            mDrawable = drawable;
            return this;
        }

        public Step build() {
            return new Step(this);
        }
    }
}
