/*
 * Shows a bottom sheet for one file and reports back either the Download tap, with the title, or
 * the sheet being closed without it. The callback is given per call, and the flag that tells the
 * two outcomes apart is kept on the instance.
 */
package com.bravalia.video.allvideodownloader.utils;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.bravalia.video.allvideodownloader.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Bottom sheet showing one file's title and size with a Download button.
 */
public class BSUtils {

    private Activity mActivity;
    /**
     * Lets the dismiss listener know that the sheet closed through Download. Nothing here sets it
     * back to false.
     */
    private boolean mIsDownloadClicked;

    public BSUtils(Activity activity) {
        mActivity = activity;
    }

    /**
     * Download hands the title back; closing the sheet any other way calls onBsHidden.
     */
    public void showSimpleSheet(String title, String size, BSCallBack callBack) {
        BottomSheetDialog dialog = new BottomSheetDialog(mActivity);
        View view = View.inflate(mActivity, R.layout.bs_simple, null);
        dialog.setContentView(view);

        ((TextView) view.findViewById(R.id.tvTitleBsSimple)).setText(title);
        ((TextView) view.findViewById(R.id.tvSizeBsSimple)).setText(size);
        view.findViewById(R.id.btnDownloadBsSimple).setOnClickListener(v -> {
            // This is set before dismiss() because dismiss() runs the dismiss listener, and that
            // listener must then not also call onBsHidden.
            mIsDownloadClicked = true;
            dialog.dismiss();
            callBack.onDownloadClicked(title);
        });
        dialog.setOnDismissListener(d -> {
            if (!mIsDownloadClicked) callBack.onBsHidden();
        });
        dialog.show();
    }

    public interface BSCallBack {
        void onDownloadClicked(String title);

        void onBsHidden();
    }
}
