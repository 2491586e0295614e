/*
 * A wrapper that looks up the title bar's child views by id once, from a root that holds both the
 * bar and the content container. Each setTitle overload first hides both right-side views and then
 * shows the text or icon asked for, so the last call decides what shows. Layout changes work
 * through RelativeLayout rules: setLeftTitleStyle moves the title, and setFloat puts the content
 * below the bar or lets it start at the top.
 */
package com.xp.core.framework;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xp.yizhi.R;

/**
 * The title bar of a base screen: back on the left, the title, and a text or an icon on the
 * right. In float mode it lies over the content instead of above it.
 */
public class TitleBar {

    private final View titleLayout;
    /**
     * The content container, kept here so setFloat can change its rules.
     */
    private final View content;
    private final View leftLayout;
    private final ImageView leftImage;
    private final TextView title;
    private final View rightLayout;
    private final ImageView rightImage;
    private final TextView rightText;

    /**
     * Package-private, so the base screens build it. Every id must exist under root, or later
     * calls throw NullPointerException.
     */
    TitleBar(View root) {
        titleLayout = root.findViewById(R.id.rl_title_bar);
        content = root.findViewById(R.id.fl_base_content);
        leftLayout = root.findViewById(R.id.ll_title_left);
        leftImage = root.findViewById(R.id.iv_title_left);
        title = root.findViewById(R.id.title);
        rightLayout = root.findViewById(R.id.ll_title_right);
        rightImage = root.findViewById(R.id.iv_title_right);
        rightText = root.findViewById(R.id.tv_title_right);
    }

    public View getTitleLayout() {
        return titleLayout;
    }

    public ImageView getLeftImage() {
        return leftImage;
    }

    public ImageView getRightImage() {
        return rightImage;
    }

    public TextView getRightTextView() {
        return rightText;
    }

    public void setBackgroundColor(int color) {
        titleLayout.setBackgroundColor(color);
    }

    void setTitle(boolean showBack, String text) {
        // INVISIBLE rather than GONE keeps the back area's space in the layout.
        leftLayout.setVisibility(showBack ? View.VISIBLE : View.INVISIBLE);
        title.setText(text);
        // Both right-side views are hidden here, so the overloads below start with nothing shown.
        rightText.setVisibility(View.GONE);
        rightImage.setVisibility(View.GONE);
    }

    void setTitle(boolean showBack, String text, String right) {
        setTitle(showBack, text);
        rightText.setText(right);
        // The right icon stays hidden, so these overloads never show the text and the icon
        // together.
        rightText.setVisibility(View.VISIBLE);
    }

    void setTitle(boolean showBack, String text, int rightIcon) {
        setTitle(showBack, text);
        rightImage.setImageResource(rightIcon);
        rightImage.setVisibility(View.VISIBLE);
    }

    /** The title stands on the left, beside the back button. */
    void setLeftTitleStyle() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) title.getLayoutParams();
        // Drops the centring so the title is placed by the rules added below.
        params.removeRule(RelativeLayout.CENTER_IN_PARENT);
        params.addRule(RelativeLayout.RIGHT_OF, R.id.ll_title_left);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        // Setting the params back applies the changed rules on the next layout.
        title.setLayoutParams(params);
        // Aligns the text to the start inside the title view.
        title.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
    }

    void setLeftLayoutClickListener(View.OnClickListener listener) {
        leftLayout.setOnClickListener(listener);
    }

    void setRightLayoutClickListener(View.OnClickListener listener) {
        rightLayout.setOnClickListener(listener);
    }

    void setVisibility(int visibility) {
        titleLayout.setVisibility(visibility);
    }

    void setFloat(boolean isFloat) {
        // The cast requires the content container's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) content.getLayoutParams();
        if (isFloat) {
            // Without BELOW, the content starts at the top of the parent, in the same space as the
            // bar.
            params.removeRule(RelativeLayout.BELOW);
        } else {
            // Adding the rule when it is already set only sets the same anchor again.
            params.addRule(RelativeLayout.BELOW, R.id.rl_title_bar);
        }
        content.setLayoutParams(params);
    }
}
