/*
 * A ConstraintLayout Group that hands two of its callbacks to optional hooks set from outside.
 * updatePreLayout runs the Group's own pass first and then the GroupUpdatePreLayout hook.
 * Visibility changes are logged, and onVisibilityChanged forwards to GroupVisibility only when the
 * change is on this group itself.
 */
package com.evrirex.parentsmeeting.module.play.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

public class ErrorGroup extends Group {

    GroupUpdatePreLayout groupUpdatePreLayout;
    GroupVisibility groupVisibility;

    private Logger logger = LoggerFactory.getLogger("ErrorGroup");

    public ErrorGroup(Context context) {
        super(context);
    }

    public ErrorGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGroupUpdatePreLayout(GroupUpdatePreLayout groupUpdatePreLayout) {
        this.groupUpdatePreLayout = groupUpdatePreLayout;
    }

    public void setGroupVisibility(GroupVisibility groupVisibility) {
        this.groupVisibility = groupVisibility;
    }

    @Override
    public void updatePreLayout(ConstraintLayout container) {
        super.updatePreLayout(container);
        if (groupUpdatePreLayout != null) {
            groupUpdatePreLayout.updatePreLayout(container);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Field initializers run after the super constructor, so if the View code calls this
        // during construction, logger is still null; the check covers that.
        if (logger != null) {
            logger.d("setVisibility:visibility=" + visibility);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        if (logger != null) {
            logger.d("onVisibilityChanged:visibility=" + visibility);
        }
        if (groupVisibility != null) {
            // onVisibilityChanged also fires when an ancestor's visibility changes; this filter
            // limits the hook to changes on the group itself.
            if (changedView == this) {
                groupVisibility.onVisibilityChanged(changedView, visibility);
            }
        }
    }
}
