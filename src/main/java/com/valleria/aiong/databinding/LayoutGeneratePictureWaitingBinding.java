/*
 * Inflates layout_generate_picture_waiting through yjSYXBzc and looks up its title bar, image,
 * progress bar and progress text by id once, in the private constructor, so callers read fields
 * rather than searching the view tree.
 */
package com.valleria.aiong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valleria.aiong.R;
import com.valleria.aiong.widget.TitleBar;

/** View binding of layout_generate_picture_waiting; PhotoGeneratingActivity finds the factory by name. */
public final class LayoutGeneratePictureWaitingBinding {
    private final View rootView;
    public final TitleBar titleBar;
    public final ImageView ivLoading;
    public final ProgressBar progressBar;
    public final TextView tvProgress;

    private LayoutGeneratePictureWaitingBinding(View rootView) {
        this.rootView = rootView;
        // Each lookup gives null if the layout lacks that id.
        this.titleBar = rootView.findViewById(R.id.title_bar);
        this.ivLoading = rootView.findViewById(R.id.iv_loading);
        this.progressBar = rootView.findViewById(R.id.progress_bar);
        this.tvProgress = rootView.findViewById(R.id.tv_progress);
    }

    public View getRoot() {
        return rootView;
    }

    public static LayoutGeneratePictureWaitingBinding yjSYXBzc(LayoutInflater inflater) {
        // No parent is passed, so layout_ attributes on the root element are dropped; the
        // container getRoot is added to sets its size.
        return new LayoutGeneratePictureWaitingBinding(
                inflater.inflate(R.layout.layout_generate_picture_waiting, null, false));
    }
}
