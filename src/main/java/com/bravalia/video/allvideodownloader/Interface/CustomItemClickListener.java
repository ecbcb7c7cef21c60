/*
 * Callbacks for a row click and a share click, each with the row's position.
 */
package com.bravalia.video.allvideodownloader.Interface;

import android.view.View;

public interface CustomItemClickListener {
    void onItemClick(View view, int position);

    void onShareClick(View view, int position);
}
