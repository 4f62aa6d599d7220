/*
 * Inflates activity_splash and looks up the web and ad containers, a progress bar and its text by
 * id once, in the private constructor, so callers read fields instead of searching the tree.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valleria.aiong.R;

/** View binding of activity_splash. */
public final class ActivitySplashBinding {
    private final View rootView;
    public final FrameLayout webContainer;
    public final FrameLayout adContainer;
    public final ProgressBar progressBar;
    public final TextView tvProgress;

    private ActivitySplashBinding(View rootView) {
        this.rootView = rootView;
        this.webContainer = rootView.findViewById(R.id.web_container);
        this.adContainer = rootView.findViewById(R.id.ad_container);
        this.progressBar = rootView.findViewById(R.id.progress_bar);
        this.tvProgress = rootView.findViewById(R.id.tv_progress);
    }

    public View getRoot() {
        return rootView;
    }

    public static ActivitySplashBinding inflate(LayoutInflater inflater) {
        // No parent is given, so the root element's layout_ attributes are dropped and the
        // container it is added to sizes it.
        return new ActivitySplashBinding(inflater.inflate(R.layout.activity_splash, null, false));
    }
}
