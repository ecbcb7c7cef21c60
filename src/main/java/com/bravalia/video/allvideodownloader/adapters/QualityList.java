/*
 * Lists video formats as radio buttons labelled by format id and reports the tapped format to a
 * callback supplied by the owner. A single selectedIndex field is shared by all rows. Each click
 * stores the row's position, notifies the callback, then rebinds every row so that only the row at
 * that index stays checked.
 */
package com.bravalia.video.allvideodownloader.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravalia.video.allvideodownloader.R;
import com.bravalia.video.allvideodownloader.model.hls.Format;

import java.util.List;

public class QualityList extends RecyclerView.Adapter<QualityList.QualityListHolder> {

    private Context mContext;
    private List<Format> mList;
    private RecyclerCallBack mCallBack;
    private String mTag;
    /**
     * Starts at 0, so with a non-empty list the first format shows as checked before any tap,
     * although the callback is not called for it.
     */
    private int selectedIndex;

    public QualityList(Context context, List<Format> list, String tag, RecyclerCallBack callBack) {
        mContext = context;
        mList = list;
        mCallBack = callBack;
        mTag = tag;
    }

    @NonNull
    @Override
    public QualityListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new QualityListHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_quality, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull QualityListHolder holder, int position) {
        Format format = mList.get(position);
        holder.qualityRadioButton.setText(mList.get(position).getFormatId());
        holder.qualityRadioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = position;
                mCallBack.onItemClicked(format);
                // Tapping a RadioButton checks it but leaves the old one checked, so every row is
                // rebound and the check below clears the old one.
                updateSelection();
            }
        });

        if (position == selectedIndex) {
            holder.qualityRadioButton.setChecked(true);
        } else {
            holder.qualityRadioButton.setChecked(false);
        }
    }

    private void updateSelection() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    public class QualityListHolder extends RecyclerView.ViewHolder {
        private RadioButton qualityRadioButton;
        public QualityListHolder(@NonNull View itemView) {
            super(itemView);
            qualityRadioButton = itemView.findViewById(R.id.rb_quality);
        }
    }

    /**
     * Implemented by the owner to act on the chosen format.
     */
    public interface RecyclerCallBack {
        void onItemClicked(Format format);
    }

}
