/*
 * Inflates activity_template_result through yjSYXBzc and looks up five views by id once, in the
 * private constructor, so callers read the fields instead of searching the view tree again.
 */
package com.valleria.aiong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valleria.aiong.R;
import com.valleria.aiong.widget.TitleBar;

/** View binding of activity_template_result; TemplateResultActivity finds the factory by name. */
public final class ActivityTemplateResultBinding {
    private final View rootView;
    public final TitleBar topTitleBar;
    public final ImageView ivFilterContent;
    public final TextView tvMorning;
    public final TextView tvNight;
    public final RecyclerView recyclerView;

    private ActivityTemplateResultBinding(View rootView) {
        this.rootView = rootView;
        // A field is null when the layout has no view with that id.
        this.topTitleBar = rootView.findViewById(R.id.top_title_bar);
        this.ivFilterContent = rootView.findViewById(R.id.iv_filter_content);
        this.tvMorning = rootView.findViewById(R.id.tv_morning);
        this.tvNight = rootView.findViewById(R.id.tv_night);
        this.recyclerView = rootView.findViewById(R.id.recycler_view);
    }

    public View getRoot() {
        return rootView;
    }

    public static ActivityTemplateResultBinding yjSYXBzc(LayoutInflater inflater) {
        // With no parent given, the layout_ attributes on the root element are not turned into
        // layout params; whatever container getRoot is added to decides its size.
        return new ActivityTemplateResultBinding(
                inflater.inflate(R.layout.activity_template_result, null, false));
    }
}
