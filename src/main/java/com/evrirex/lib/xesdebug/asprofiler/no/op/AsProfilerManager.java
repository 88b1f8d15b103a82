/*
 * Singleton that holds the profiler configuration and the register implementations found through
 * ServiceLoader when the class is first loaded. The static initializer looks up an
 * IAsProfilerConfig. Only if one exists does it also load a RegisterUser, a RegisterNet and every
 * CommonRegister, which are keyed by name. Callers then pass their own registers in through the
 * config methods, which hand them to the loaded registers as proxies. The environment is read back
 * through getEnv and isDebugLogin.
 */
package com.evrirex.lib.xesdebug.asprofiler.no.op;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;

/**
 * 一些配置在这里取
 */
public class AsProfilerManager implements IAsProfilerConfig {
    private Context context;
    public static final String SS = "100000";
    private IAsProfilerConfig asProfilerConfig;
    private static AsProfilerManager sAsProfilerManager;
    private static final String TAG = "AsProfilerManager";
    private List<AbsAsProfilerCell> customAsProfilerCell;
    private RegisterUser registerUser;
    private RegisterNet registerNet;

    /**
     * Common registers keyed by getRegisterName; a later register with the same name replaces the
     * earlier one.
     */
    private Map<String, CommonRegister> commonRegisterMap = new HashMap<>();

    /**
     * Null registers and registers with an empty name are ignored.
     */
    public void putCommonRegister(CommonRegister commonRegister) {
        if (commonRegister == null || TextUtils.isEmpty(commonRegister.getRegisterName()) == true) {
            return;
        }
        if (commonRegisterMap == null) {
            commonRegisterMap = new HashMap<>();
        }
        commonRegisterMap.put(commonRegister.getRegisterName(), commonRegister);
    }

    public CommonRegister getCommonRegister(String key) {
        if (commonRegisterMap != null) {
            return commonRegisterMap.get(key);
        }
        return null;
    }

    static {
        try {
            AsProfilerManager asProfilerManager = AsProfilerManager.getInstance();
            ServiceLoader<IAsProfilerConfig> asProfilerConfigs = ServiceLoader.load(IAsProfilerConfig.class);
            // Without a config provider nothing else is loaded, so the user and net registers stay
            // null and the common register map stays empty.
            if (asProfilerConfigs.iterator().hasNext()) {
                IAsProfilerConfig asProfilerConfig = asProfilerConfigs.iterator().next();
                asProfilerManager.setAsProfilerConfig(asProfilerConfig);

                ServiceLoader<RegisterUser> userServiceLoader = ServiceLoader.load(RegisterUser.class);
                // next() throws if no RegisterUser provider exists; the catch below logs it, and
                // the net and common register lookups are then skipped.
                asProfilerManager.setRegisterUser(userServiceLoader.iterator().next());

                ServiceLoader<RegisterNet> netServiceLoader = ServiceLoader.load(RegisterNet.class);
                asProfilerManager.setRegisterNet(netServiceLoader.iterator().next());

                ServiceLoader<CommonRegister> commonRegisterServiceLoader = ServiceLoader.load(CommonRegister.class);
                for (CommonRegister cr : commonRegisterServiceLoader) {
                    asProfilerManager.putCommonRegister(cr);
                }
                Log.d(TAG, "IAsProfilerConfig");
            } else {
                Log.d(TAG, "IAsProfilerConfig.else");
            }
        } catch (Exception e) {
            Log.e(TAG, "IAsProfilerConfig", e);
        }
    }


    public static synchronized AsProfilerManager getInstance() {
        if (sAsProfilerManager == null) {
            sAsProfilerManager = new AsProfilerManager();
        }
        return sAsProfilerManager;
    }

    @Override
    public void init(Context context) {
        if (asProfilerConfig != null) {
            asProfilerConfig.init(context);
            this.context = context;
        }
    }

    /**
     * Cells added when no config was loaded are dropped.
     */
    public void addAsProfilerCell(AbsAsProfilerCell asProfilerCell) {
        if (asProfilerConfig != null) {
            if (customAsProfilerCell == null) {
                customAsProfilerCell = new ArrayList<>();
            }
            customAsProfilerCell.add(asProfilerCell);

        }
    }

    /**
     * Returns null until the first cell is accepted.
     */
    public List<AbsAsProfilerCell> getCustomAsProfilerCell() {
        return customAsProfilerCell;
    }

    public Context getContext() {
        return context;
    }

    private void setAsProfilerConfig(IAsProfilerConfig asProfilerConfig) {
        this.asProfilerConfig = asProfilerConfig;
    }

    private void setRegisterUser(RegisterUser registerUser) {
        this.registerUser = registerUser;
    }

    public RegisterUser getRegisterUser() {
        return registerUser;
    }

    public RegisterNet getRegisterNet() {
        return registerNet;
    }

    public void setRegisterNet(RegisterNet registerNet) {
        this.registerNet = registerNet;
    }

    /**
     * Stores the given register as the proxy of the loaded one; does nothing when no RegisterUser
     * was loaded.
     */
    public void configUser(RegisterUser get) {
        if (registerUser != null) {
            registerUser.set(get);
        }
    }

    /**
     * The argument must be non-null because its name is read directly; a name with no loaded
     * register is ignored.
     */
    public void configCommonRegister(CommonRegister get) {
        CommonRegister commonRegister = getCommonRegister(get.getRegisterName());
        if (commonRegister != null) {
            commonRegister.set(get);
        }
    }


    /**
     * Same proxy hand-off as configUser, for the loaded RegisterNet.
     */
    public void configNet(RegisterNet get) {
        if (registerNet != null) {
            registerNet.set(get);
        }
    }


    /**
     * True only when an env register is loaded and its data equals VALUE_ENV_TEST; ENV_UAT,
     * ENV_PRO or null data give false.
     */
    public boolean isDebugLogin() {
        boolean is = false;
        if (commonRegisterMap != null) {
            CommonRegister commonRegister = commonRegisterMap.get(RegisterKeys.KEY_ENV);
            if (commonRegister != null) {
                if (TextUtils.equals(RegisterKeys.VALUE_ENV_TEST, commonRegisterMap.get(RegisterKeys.KEY_ENV).getData())) {
                    is = true;
                }
            }
        }
        Log.d(TAG, "isDebugLogin: " + is);
        return is;
    }

    /**
     * Falls back to VALUE_ENV_PRO only when no env register exists; otherwise it returns the
     * register's data, which is null unless the subclass overrides getData.
     */
    public String getEnv() {
        CommonRegister commonRegister = commonRegisterMap.get(RegisterKeys.KEY_ENV);
        if (commonRegister != null) {
            return commonRegister.getData();
        }
        return RegisterKeys.VALUE_ENV_PRO;
    }
}
