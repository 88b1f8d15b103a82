/*
 * Checks and starts initialization of the TalAccSdk singleton. InitTallaccSdkTask runs directly on
 * the caller's thread, and only when an instance exists and is not yet initialized.
 */
package com.evrirex.common.login;

import com.garrora.user.fusion.manager.TalAccSdk;
import com.evrirex.common.tasks.InitTallaccSdkTask;

public class LoginTalAccUtils {


  public static   boolean loginIsInit(){

        TalAccSdk instance = TalAccSdk.getInstance();
        return instance!=null&&instance.isInited();
    }

  public static void   initTalAccSDK(){

        TalAccSdk instance = TalAccSdk.getInstance();
      if(instance!=null&&!instance.isInited()){
          new InitTallaccSdkTask(true).run();
      }


    }
}
