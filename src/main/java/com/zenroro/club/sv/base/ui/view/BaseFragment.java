/*
 * Turns the three ways a page can appear (resume, a hidden change, and the user-visible hint as
 * set by a pager) into the shown and hidden hooks. A page counts as shown only when it is resumed,
 * not hidden and hinted visible. The loaded flag makes onLazyLoad run once per instance.
 */
package com.zenroro.club.sv.base.ui.view;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's pages: onLazyLoad runs the first time the page is shown, onVisible each time
 * it is shown (after the lazy load) and onHidden each time it leaves the screen.
 */
public class BaseFragment extends Fragment {

    private boolean loaded;

    public void onLazyLoad() {
    }

    public void onVisible() {
    }

    protected void onHidden() {
    }

    private boolean isShown() {
        return isResumed() && !isHidden() && getUserVisibleHint();
    }

    private void shown() {
        if (!loaded) {
            loaded = true;
            onLazyLoad();
        }
        onVisible();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isShown()) {
            shown();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Checks hidden and hint so that a page already out of view does not get onHidden a second
        // time.
        if (!isHidden() && getUserVisibleHint()) {
            onHidden();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!isResumed()) {
            return;
        }
        if (hidden) {
            onHidden();
        } else if (getUserVisibleHint()) {
            shown();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        boolean was = getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        // Before resume, onResume reports the page itself; an unchanged hint calls nothing.
        if (!isResumed() || isHidden() || was == isVisibleToUser) {
            return;
        }
        if (isVisibleToUser) {
            shown();
        } else {
            onHidden();
        }
    }
}
