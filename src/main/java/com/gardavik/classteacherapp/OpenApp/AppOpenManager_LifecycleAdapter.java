/*
 * Links an AppOpenManager to androidx lifecycle dispatch: the lifecycle calls callMethods for each
 * event, and only ON_START becomes a call to the stored receiver's onStart.
 */
package com.gardavik.classteacherapp.OpenApp;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

/**
 * Forwards the ON_START lifecycle event to {@link AppOpenManager#onStart()}.
 */
@SuppressWarnings({"deprecation"})
public class AppOpenManager_LifecycleAdapter implements GeneratedAdapter {
    final AppOpenManager mReceiver;

    AppOpenManager_LifecycleAdapter(AppOpenManager receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
            MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // The onAny pass is skipped because no handler here listens to every event, so onStart is
        // reached only from the specific-event pass.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            // With a logger, approveCall lets onStart run only if that call has not already been
            // approved in this dispatch, so the receiver is not started twice for one event; with
            // no logger the call goes straight through.
            if (!hasLogger || logger.approveCall("onStart", 1)) {
                mReceiver.onStart();
            }
            return;
        }
    }
}
