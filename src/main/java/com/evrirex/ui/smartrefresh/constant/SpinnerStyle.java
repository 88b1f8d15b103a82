package com.evrirex.ui.smartrefresh.constant;

/**
 * How a header follows the pull: Translate moves it down with the content, Scale stretches it
 * over the pulled distance, FixedBehind keeps it in place behind the content.
 */
public enum SpinnerStyle {
    Translate,
    Scale,
    FixedBehind
}
