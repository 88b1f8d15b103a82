/*
 * Starts a module using two request codes, one for the plugin side and one for the activity side.
 */
package com.evrirex.lib.xesrouter.route.module.moduleInterface;

public interface IModuleStarter {

    void start(int pluginRequestCode, int activityRequestCode);
}
