/*
 * Hook the manager calls with a context to initialize profiler configuration.
 */
package com.evrirex.lib.xesdebug.asprofiler.no.op;

import android.content.Context;

public interface IAsProfilerConfig {
    void init(Context context);
}
