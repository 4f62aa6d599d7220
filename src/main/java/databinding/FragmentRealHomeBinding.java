/*
 * Wraps an already inflated fragment_real_home root, which bind casts to FrameLayout, and looks up
 * its views by id once in the private constructor. The fields come in groups: a scroll view that
 * reports scroll stops, an order text, seven entry frames, seven VideoViews and seven ImageViews.
 * Each media group is the banner followed by items zero to five. Callers read the fields instead
 * of searching the tree.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.valleria.app_real.R;
import com.valleria.common.ui.widgets.SelfNestedScrollView;

/** View binding of fragment_real_home. */
public final class FragmentRealHomeBinding {
    private final FrameLayout rootView;
    public final SelfNestedScrollView scrollView;
    public final TextView orderEntrance;
    public final FrameLayout bannerEntry;
    public final FrameLayout timeCameraEntry;
    public final FrameLayout faceSwapEntry;
    public final FrameLayout hairstyleEntry;
    public final FrameLayout comicFaceEntry;
    public final FrameLayout backgroundEntry;
    public final FrameLayout aiPaintingEntry;
    public final VideoView videoBanner;
    public final VideoView videoItemZero;
    public final VideoView videoItemOne;
    public final VideoView videoItemTwo;
    public final VideoView videoItemThree;
    public final VideoView videoItemFour;
    public final VideoView videoItemFive;
    public final ImageView ivBanner;
    public final ImageView ivItemZero;
    public final ImageView ivItemOne;
    public final ImageView ivItemTwo;
    public final ImageView ivItemThree;
    public final ImageView ivItemFour;
    public final ImageView ivItemFive;

    private FragmentRealHomeBinding(FrameLayout rootView) {
        this.rootView = rootView;
        // Typed as SelfNestedScrollView, so the view under scroll_view must be of that class or
        // this assignment throws ClassCastException.
        this.scrollView = rootView.findViewById(R.id.scroll_view);
        this.orderEntrance = rootView.findViewById(R.id.order_entrance);
        this.bannerEntry = rootView.findViewById(R.id.banner_entry);
        this.timeCameraEntry = rootView.findViewById(R.id.time_camera_entry);
        this.faceSwapEntry = rootView.findViewById(R.id.face_swap_entry);
        this.hairstyleEntry = rootView.findViewById(R.id.hairstyle_entry);
        this.comicFaceEntry = rootView.findViewById(R.id.comic_face_entry);
        this.backgroundEntry = rootView.findViewById(R.id.background_entry);
        this.aiPaintingEntry = rootView.findViewById(R.id.ai_painting_entry);
        // A field is null when the layout has no view with that id; nothing here checks for that.
        this.videoBanner = rootView.findViewById(R.id.video_banner);
        this.videoItemZero = rootView.findViewById(R.id.video_item_zero);
        this.videoItemOne = rootView.findViewById(R.id.video_item_one);
        this.videoItemTwo = rootView.findViewById(R.id.video_item_two);
        this.videoItemThree = rootView.findViewById(R.id.video_item_three);
        this.videoItemFour = rootView.findViewById(R.id.video_item_four);
        this.videoItemFive = rootView.findViewById(R.id.video_item_five);
        this.ivBanner = rootView.findViewById(R.id.iv_banner);
        this.ivItemZero = rootView.findViewById(R.id.iv_item_zero);
        this.ivItemOne = rootView.findViewById(R.id.iv_item_one);
        this.ivItemTwo = rootView.findViewById(R.id.iv_item_two);
        this.ivItemThree = rootView.findViewById(R.id.iv_item_three);
        this.ivItemFour = rootView.findViewById(R.id.iv_item_four);
        this.ivItemFive = rootView.findViewById(R.id.iv_item_five);
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static FragmentRealHomeBinding bind(View rootView) {
        // Throws ClassCastException if the root element is not a FrameLayout.
        return new FragmentRealHomeBinding((FrameLayout) rootView);
    }
}
