/*
 * FragmentActivity version of the title screen. onCreate sets the shared header layout, runs
 * onPreCreate, wires the header, then inflates the subclass layout into the content area and
 * passes it to onContentViewCreated. Unlike AbsTitleActivity it does not ask for a title and does
 * not underline it, so the header shows what the layout holds until setTitle is called. Header
 * taps go through onClick to onBackClick, which finishes the activity by default, and to
 * onActionClick, which does nothing by default.
 */
package cn.bd.bigbox.abs;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bd.bigbox.R;

public abstract class AbsTitleFragmentActivity extends AbsFragmentActivity {
    protected View backButton;
    protected View actionButton;
    protected TextView titleView;
    protected TextView actionTextView;
    protected ImageView actionIconView;

    private void initHeadViews() {
        backButton = findViewById(R.id.head_back_btn);
        titleView = (TextView) findViewById(R.id.title);
        actionButton = findViewById(R.id.head_action_btn);
        actionTextView = (TextView) findViewById(R.id.head_text_action);

        actionIconView = (ImageView) findViewById(R.id.head_ico_action);
        setBackButtonVisible(true);
        // Both calls pass false, so the action slot starts hidden with no listener and their other
        // arguments are ignored.
        setActionButtonText(false, "");
        setActionButtonIcon(false, null);
    }

    private void initContentView() {
        ViewGroup content = (ViewGroup) findViewById(R.id.content_layout);
        // The layout is inflated without a parent, so its root params are dropped and the
        // match-parent params below are used instead.
        View contentView = getLayoutInflater().inflate(getContentLayoutId(), null);
        content.addView(contentView,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        onContentViewCreated(contentView);
    }

    protected abstract void onContentViewCreated(View contentView);

    protected abstract int getContentLayoutId();

    protected void onActionClick() {
    }

    protected void onBackClick() {
        finish();
    }

    @Override
    public void onClick(View v) {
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
     * The platform setTitle is overridden without calling super, so only the header TextView shows
     * the resource. Before initHeadViews has run, the call does nothing.
     */
    @Override
    public void setTitle(int titleResId) {
        if (titleView != null) {
            titleView.setText(titleResId);
        }
    }

    protected void onPreCreate() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate comes first, and setContentView must come before the findViewById calls
        // in initHeadViews.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back_title_layout);
        onPreCreate();
        initHeadViews();
        initContentView();
    }

    /**
     * INVISIBLE keeps the header layout steady, and the listener is removed so a hidden button
     * cannot call onBackClick.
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
     * null.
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
     * Shows the text and hides the icon view. Hiding the slot turns off only the slot and its
     * listener.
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
