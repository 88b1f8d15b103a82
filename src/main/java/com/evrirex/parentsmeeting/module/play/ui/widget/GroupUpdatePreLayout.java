/*
 * Hook that ErrorGroup runs after its own pre-layout pass on the container.
 */
package com.evrirex.parentsmeeting.module.play.ui.widget;

import androidx.constraintlayout.widget.ConstraintLayout;

public interface GroupUpdatePreLayout {
    void updatePreLayout(ConstraintLayout container);
}
