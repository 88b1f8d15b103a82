/*
 * Builds a new CorLabUiConfigByText on each call. For type 2 or 3 it writes a yellow or a cyan
 * colour resource into index 0 of the array that getLabRectRes returns.
 */
package com.elbevio.ubiqask.modules.widget.labtext.utils;

import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.widget.labtext.CorLabUiConfigByText;

public class CorLabUiConfigHelperByText {

    /**
     * Same rule as CorLabUiConfigHelper: types 2 and 3 replace the first rect colour.
     */
    public static CorLabUiConfigByText getCorLabUiConfig(int type) {
        CorLabUiConfigByText corLabUiConfig = new CorLabUiConfigByText();

        // Any other type, zero and negative values included, returns the new instance without any
        // change.
        if (type == 2) {
            corLabUiConfig.getLabRectRes()[0] = R.color.color_lable_yellow;
        } else if (type == 3) {
            corLabUiConfig.getLabRectRes()[0] = R.color.color_lable_cyan;
        }

        return corLabUiConfig;
    }
}
