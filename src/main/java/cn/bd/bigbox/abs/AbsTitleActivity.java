/*
 * Base activity that puts a subclass layout inside a shared screen whose header has a back button,
 * a title and one action slot. The final initLayout sets the shared layout, runs the onPreCreate
 * hook and wires the header. It then inflates the subclass content into the content area and hands
 * that view back through onContentViewCreated. Header taps reach onClick, which sends the back
 * button to onBackClick and the action slot to onActionClick. Each setter shows the action slot
 * with either text or an icon, and hiding the slot also removes its click listener.
 */
package cn.bd.bigbox.abs;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bd.bigbox.R;

public abstract class AbsTitleActivity extends AbsActivity {
    protected View backButton;
    protected View actionButton;
    protected TextView actionTextView;
    protected ImageView actionIconView;

    private TextView titleView;

    /**
     * Must run after setContentView, because every lookup searches the shared layout. It leaves
     * the back button shown and the action slot hidden.
     */
    private void initHeadViews() {
        backButton = findViewById(R.id.head_back_btn);
        titleView = (TextView) findViewById(R.id.title);
        actionButton = findViewById(R.id.head_action_btn);
        actionTextView = (TextView) findViewById(R.id.head_text_action);
        actionIconView = (ImageView) findViewById(R.id.head_ico_action);
        // getHeadTitle is abstract, so the subclass supplies the first title here, and it is
        // underlined like every title set later.
        setTitleText(getHeadTitle());
        setBackButtonVisible(true);
        // Both calls pass false, so their text and icon arguments are ignored and the action slot
        // ends up hidden with no listener.
        setActionButtonText(false, "");
        setActionButtonIcon(false, null);
    }

    private void initContentView() {
        ViewGroup content = (ViewGroup) findViewById(R.id.content_layout);
        // The layout is inflated without a parent, so its root's own layout params are not kept;
        // the match-parent params below are used instead.
        View contentView = getLayoutInflater().inflate(getContentLayoutId(), null);
        content.addView(contentView,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        onContentViewCreated(contentView);
    }

    @Override
    protected final void initLayout() {
        // The order matters: the shared layout must exist before the header lookups, and
        // onPreCreate runs before the header and content are set up.
        setContentView(R.layout.activity_back_title_layout);
        onPreCreate();
        initHeadViews();
        initContentView();
    }

    protected abstract void onContentViewCreated(View contentView);

    protected abstract String getHeadTitle();

    protected abstract int getContentLayoutId();

    protected void onActionClick() {
    }

    protected void onBackClick() {
        // Default back behaviour closes this activity; subclasses can override it.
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

    @Override
    public void setTitle(int titleResId) {
        if (titleView != null) {
            // OR-ing in the underline flag keeps the paint flags that are already set and adds an
            // underline; nothing happens before initHeadViews has found the view.
            titleView.getPaint().setFlags(titleView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
            titleView.setText(getString(titleResId));
        }
    }

    public void setTitleText(String text) {
        if (titleView != null) {
            titleView.getPaint().setFlags(titleView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
            titleView.setText(text);
        }
    }

    protected void onPreCreate() {
    }

    /**
     * INVISIBLE rather than GONE keeps the button's space in the header. Clearing the listener
     * stops a hidden button from calling onBackClick.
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
     * The icon is set only when actionIconResId is positive. With 0 the slot still becomes visible
     * and the text is hidden, but the icon view keeps whatever it showed before.
     */
    protected void setActionButton(boolean visible, int actionIconResId) {
        if (actionButton != null) {
            if (visible) {
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setOnClickListener(this);
                if (actionTextView != null) {
                    actionTextView.setVisibility(View.INVISIBLE);
                }
                if (actionIconView != null && actionIconResId > 0) {
                    actionIconView.setVisibility(View.VISIBLE);
                    actionIconView.setImageResource(actionIconResId);
                }
            } else {
                actionButton.setVisibility(View.INVISIBLE);
                actionButton.setOnClickListener(null);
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
     * Counterpart of the icon setter: it shows the text and hides the icon view. The text view
     * keeps its old text while the slot is hidden.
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
