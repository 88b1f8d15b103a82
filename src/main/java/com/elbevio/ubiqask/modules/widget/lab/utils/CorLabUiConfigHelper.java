/*
 * Builds a new CorLabUiConfig for a label type. Type 2 sets the first rectangle resource to yellow
 * and type 3 sets it to cyan. Every other type keeps the defaults.
 */
package com.elbevio.ubiqask.modules.widget.lab.utils;

import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.widget.lab.CorLabUiConfig;

public class CorLabUiConfigHelper {

    public static CorLabUiConfig getCorLabUiConfig(int type) {
        CorLabUiConfig corLabUiConfig = new CorLabUiConfig();

        if (type == 2) {
            corLabUiConfig.getLabRectRes()[0] = R.color.color_lable_yellow;
        } else if (type == 3) {
            corLabUiConfig.getLabRectRes()[0] = R.color.color_lable_cyan;
        }

        return corLabUiConfig;
    }
}
