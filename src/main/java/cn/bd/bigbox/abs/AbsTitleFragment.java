/*
 * Fragment version of the shared title screen. onCreateView inflates the header-and-content
 * layout, wires the header, adds the subclass layout to the content area and then calls
 * onContentViewCreated. Unlike the activity versions, that hook receives the whole inflated root,
 * header included, and not only the subclass content view. Back and action taps go through onClick
 * to onBackClick and onActionClick. By default, back finishes the host activity and the action
 * does nothing. There is no title view here; titleLayout only gives access to the header area.
 */
package cn.bd.bigbox.abs;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bd.bigbox.R;

public abstract class AbsTitleFragment extends AbsFragment {
    protected View backButton;
    protected View titleLayout;
    protected View actionButton;
    protected TextView actionTextView;
    protected ImageView actionIconView;

    private void inflateContent(View parent, LayoutInflater inflater, ViewGroup container) {
        ViewGroup content = (ViewGroup) parent.findViewById(R.id.content_layout);
        // Passing the container with attachToRoot false lets the layout params resolve without
        // adding the view there. The view is then added to the content area with match-parent
        // params.
        content.addView(inflater.inflate(getContentLayoutId(), container, false),
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    private void initHeadViews(View parent) {
        titleLayout = parent.findViewById(R.id.title_layout);
        backButton = parent.findViewById(R.id.head_back_btn);
        actionButton = parent.findViewById(R.id.head_action_btn);
        actionTextView = (TextView) parent.findViewById(R.id.head_text_action);
        actionIconView = (ImageView) parent.findViewById(R.id.head_ico_action);
        // Defaults: the back button is shown and clickable, and the action slot is hidden with no
        // listener.
        setBackButtonVisible(true);
        setActionButtonText(false, "");
        setActionButtonIcon(false, null);
    }

    protected abstract int getContentLayoutId();

    @Override
    protected abstract void onContentViewCreated(View contentView);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Header views are found before content is added, and onContentViewCreated runs last so
        // the subclass gets the complete tree.
        View parent = inflater.inflate(R.layout.fragment_back_title_layout, null);
        initHeadViews(parent);
        inflateContent(parent, inflater, container);
        onContentViewCreated(parent);
        return parent;
    }

    protected void onActionClick() {
    }

    protected void onBackClick() {
        // This relies on getActivity(), which returns null while the fragment is not attached to
        // an activity.
        getActivity().finish();
    }

    @Override
    public void onClick(View v) {
        // The base class gets the click first; header ids are then routed to the two hooks, and
        // other ids are left to it.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.head_back_btn:
                onBackClick();
                break;
            case R.id.head_action_btn:
                onActionClick();
                break;
        }
    }

    /**
     * INVISIBLE keeps the button's space in the header, and the null listener stops taps on a
     * hidden button.
     */
    protected void setBackButtonVisible(boolean visible) {
        if (backButton != null) {
            if (visible) {
                backButton.setVisibility(View.VISIBLE);
                backButton.setOnClickListener(this);
            } else {
                backButton.setVisibility(View.INVISIBLE);
                backButton.setOnClickListener(null);
            }
        }
    }

    /**
     * When visible, the text view is hidden and the drawable is shown, and that drawable may be
     * null. When hidden, only the slot and its listener change.
     */
    protected void setActionButtonIcon(boolean visible, Drawable actionIcon) {
        if (actionButton != null) {
            if (visible) {
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setOnClickListener(this);
                if (actionTextView != null) {
                    actionTextView.setVisibility(View.INVISIBLE);
                }
                if (actionIconView != null) {
                    actionIconView.setVisibility(View.VISIBLE);
                    actionIconView.setImageDrawable(actionIcon);
                }
            } else {
                actionButton.setVisibility(View.INVISIBLE);
                actionButton.setOnClickListener(null);
            }
        }
    }

    /**
     * Shows the text and hides the icon view. When hidden, the text stays in the view but the slot
     * and its listener are turned off.
     */
    protected void setActionButtonText(boolean visible, String actionText) {
        if (actionButton != null) {
            if (visible) {
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setOnClickListener(this);
                if (actionTextView != null) {
                    actionTextView.setVisibility(View.VISIBLE);
                    actionTextView.setText(actionText);
                }
                if (actionIconView != null) {
                    actionIconView.setVisibility(View.INVISIBLE);
                }
            } else {
                actionButton.setVisibility(View.INVISIBLE);
                actionButton.setOnClickListener(null);
            }
        }
    }
}
