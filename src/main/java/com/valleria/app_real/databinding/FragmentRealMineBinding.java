/*
 * Wraps an already inflated fragment_real_mine root. bind casts the root to ConstraintLayout, and
 * the private constructor looks up the avatar, the VIP views, the content column and six text rows
 * by id once, so callers read fields instead of searching the tree.
 */
package com.valleria.app_real.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valleria.app_real.R;

/** View binding of fragment_real_mine. */
public final class FragmentRealMineBinding {
    private final ConstraintLayout rootView;
    public final ImageView ivRealAvatar;
    public final TextView ivVipCard;
    public final LinearLayout llVip;
    public final LinearLayout content;
    public final TextView tvRealPolicy;
    public final TextView tvRealServiceTerms;
    public final TextView tvRealOrder;
    public final TextView tvRealRefund;
    public final TextView tvRealContactUs;
    public final TextView tvRealAbout;

    private FragmentRealMineBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
        // Each field is null when the layout has no view with that id; nothing here checks for
        // that.
        this.ivRealAvatar = rootView.findViewById(R.id.iv_real_avatar);
        this.ivVipCard = rootView.findViewById(R.id.iv_vip_card);
        this.llVip = rootView.findViewById(R.id.ll_vip);
        this.content = rootView.findViewById(R.id.content);
        this.tvRealPolicy = rootView.findViewById(R.id.tv_real_policy);
        this.tvRealServiceTerms = rootView.findViewById(R.id.tv_real_service_terms);
        this.tvRealOrder = rootView.findViewById(R.id.tv_real_order);
        this.tvRealRefund = rootView.findViewById(R.id.tv_real_refund);
        this.tvRealContactUs = rootView.findViewById(R.id.tv_real_contact_us);
        this.tvRealAbout = rootView.findViewById(R.id.tv_real_about);
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static FragmentRealMineBinding bind(View rootView) {
        // The cast throws ClassCastException if the given root is not a ConstraintLayout, so the
        // layout's root element must be one.
        return new FragmentRealMineBinding((ConstraintLayout) rootView);
    }
}
