/*
 * Constant keys and values for common registers. The env register holds one of the VALUE_ENV
 * strings, and AsProfilerManager treats a missing env register as VALUE_ENV_PRO.
 */
package com.evrirex.lib.xesdebug.asprofiler.no.op;

/*

KEY                     DEFAULT VALUE               OTHER VALUE

KEY_ENV                 VALUE_ENV_PRO               VALUE_ENV_TEST, VALUE_ENV_UAT

*/
public interface RegisterKeys {
    String KEY_ENV = "NEXT_ENV";
    String KEY_H5 = "H5";
    String KEY_TX = "TX";

    String VALUE_ENV_PRO = "ENV_PRO";
    String VALUE_ENV_TEST = "ENV_TEST";
    String VALUE_ENV_UAT = "ENV_UAT";

    String TYPE_ENV_TEST = "TEST";
    String TYPE_ENV_PRO = "PRO";
    String TYPE_ENV_UAT = "UAT";

    @Deprecated
    String KEY_TEST_ENV = "TEST ENV";

}
