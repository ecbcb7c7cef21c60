package com.bravalia.video.allvideodownloader.utils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravalia.video.allvideodownloader.R;
import com.bravalia.video.allvideodownloader.adapters.QualityList;
import com.bravalia.video.allvideodownloader.model.hls.Format;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.List;

/**
 * Bottom sheet listing the formats of a video, one to choose, with a Download button.
 */
public class BSUtils_D {

    private Context mContext;
    private Format mSelected;
    private boolean mIsDownloadClicked;

    public BSUtils_D(Context context) {
        mContext = context;
    }

    /**
     * The first format starts selected, as QualityList shows it checked. Download hands the
     * selected format back; closing the sheet any other way calls onBsHidden.
     */
    public void showListSheet(String title, String subTitle, List<Format> list, String tag, BSCallBack callBack) {
        BottomSheetDialog dialog = new BottomSheetDialog(mContext);
        View view = View.inflate(mContext, R.layout.bs_quality_list, null);
        dialog.setContentView(view);

        ((TextView) view.findViewById(R.id.tvTitleBsQualityList)).setText(title);
        mSelected = list.isEmpty() ? null : list.get(0);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerBsQualityList);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(new QualityList(mContext, list, tag, format -> mSelected = format));

        view.findViewById(R.id.btnDownloadBsQualityList).setOnClickListener(v -> {
            if (mSelected == null) return;
            mIsDownloadClicked = true;
            dialog.dismiss();
            callBack.onDownloadClicked(mSelected);
        });
        dialog.setOnDismissListener(d -> {
            if (!mIsDownloadClicked) callBack.onBsHidden();
        });
        // Opened expanded, so the Download button shows below a long list.
        dialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        dialog.show();
    }

    public interface BSCallBack {
        void onDownloadClicked(Format format);

        void onBsHidden();
    }
}
