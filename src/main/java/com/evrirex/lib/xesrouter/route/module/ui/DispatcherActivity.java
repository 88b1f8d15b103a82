/*
 * A transparent screen that runs a module's dispatcher, which is named by class in the start
 * intent, lets it launch the target screen, and then closes itself. On a fresh start, onCreate
 * reads the serialized start param and the optional bundle and passes them with this activity to
 * ModulePropertyReflector.runDispatcher; a restored instance skips this so the dispatch never runs
 * twice. A counter guarded by syncObject tracks pending work: startActivityForResult and attach
 * raise it, and onActivityResult and detach lower it. A returned result is forwarded to the caller
 * and the activity finishes, detach finishes it once the count falls to zero, and a tap on the
 * backdrop closes it at any time.
 */
package com.evrirex.lib.xesrouter.route.module.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evrirex.lib.xesrouter.route.module.startParam.DispatcherActivityParam;
import com.evrirex.lib.xesrouter.route.module.utils.ModulePropertyReflector;

import evrirex.lib.xesrouter.R;

/**
 * 模块分发专用界面
 */

public class DispatcherActivity extends AppCompatActivity implements Attachable {

    /**
     * Saved-state flag that lets a recreated instance tell it is being restored rather than
     * started fresh.
     */
    private static final String KEY_ISSAVEINSTANCE = "KEY_ISSAVEINSTANCE";

    public static final String EXTRA_STARTPARAM = "EXTRA_STARTPARAM";//启动参数

    public static final String EXTRA_BUNDLE = "EXTRA_BUNDLE";//跳转参数

    public static final int DEFAULT_REQUESTCODE = -1;//默认requestCode

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispatcher);
        // The whole transparent layout acts as a close area, so a tap dismisses the dispatcher
        // even while it waits for a result.
        findViewById(R.id.layout_transparent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The flag exists only if onSaveInstanceState ran first, so recreation after a process or
        // configuration change won't launch the module again.
        if (isFromRestore(savedInstanceState)) {//恢复界面，不需要重新分发了
            return;
        }

        // IllegalAccessError is an Error rather than an Exception, so ordinary catch (Exception)
        // blocks won't intercept it and a missing param ends the activity's creation.
        DispatcherActivityParam param = (DispatcherActivityParam) getIntent().getSerializableExtra(EXTRA_STARTPARAM);
        if (param == null) {
            throw new IllegalAccessError("unknow dispatcher class.");
        }

        Bundle bundle = getIntent().getBundleExtra(EXTRA_BUNDLE);
        // The bundle may be null when EXTRA_BUNDLE is absent and is passed through unchanged; the
        // dispatcher gets this activity, so it has to launch through startActivityForResult.
        ModulePropertyReflector.runDispatcher(param.dispatcherClassName, this, bundle, param.requestCode);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //意外中断，添加恢复标识
        outState.putBoolean(KEY_ISSAVEINSTANCE, true);
        super.onSaveInstanceState(outState);
    }

    /**
     * Every plain startActivity on this activity fails, including calls made by dispatcher code,
     * so each launch goes through startActivityForResult, where it is counted and its result comes
     * back here.
     */
    @Override
    public void startActivity(Intent intent) {
        //直接使用模块内的startActivity是不行的
        throw new IllegalAccessError("used the wrong start method , only can use startForResult in DispatcherActivity");
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // The count rises only after the launch returns, so if the launch throws, the counter
        // stays unchanged.
        super.startActivityForResult(intent, requestCode);
        synchronized (syncObject) {
            sAttachObjCount++;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each result lowers the counter once, then forwards resultCode and data to whoever
        // started this screen and finishes, whatever count remains.
        super.onActivityResult(requestCode, resultCode, data);
        // 上面跳转的是其他module,在这里直接finish了

        synchronized (syncObject) {
            sAttachObjCount--;
        }
        setResult(resultCode, data);
        finish();
    }


    /**
     * One lock shared by every counter update, since attach and detach may be called off the UI
     * thread.
     */
    private Object syncObject = new Object();
    /**
     * 添加引用对象的数量
     */
    private int sAttachObjCount = 0;

    @Override
    public void attach(Object obj) {
        synchronized (syncObject) {
            sAttachObjCount++;
        }
    }

    @Override
    public void detach(Object obj) {
        synchronized (syncObject) {
            sAttachObjCount--;
            // Uses <= 0 so an unmatched detach still closes the screen; for example, attach,
            // attach, detach leaves 1 and stays open, and one more detach reaches 0 and posts
            // finish to the UI thread.
            if (sAttachObjCount <= 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }
        }
    }

    private boolean isFromRestore(Bundle savedInstanceState) {
        return savedInstanceState != null
                && savedInstanceState.containsKey(KEY_ISSAVEINSTANCE)
                && savedInstanceState.getBoolean(KEY_ISSAVEINSTANCE);
    }
}
