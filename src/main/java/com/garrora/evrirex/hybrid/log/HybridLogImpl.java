/*
 * Callback implementation that writes every log message and every event to the local file through
 * HybridFileWriter. Nothing reaches the disk until setupLocal has set the path.
 */
package com.garrora.evrirex.hybrid.log;

import com.garrora.evrirex.hybrid.api.log.TalLogCallback;
import com.garrora.evrirex.hybrid.api.log.TalLogType;
import com.garrora.evrirex.hybrid.api.log.event.TalEventCallback;
import com.garrora.evrirex.hybrid.api.log.event.TalEventEntity;

class HybridLogImpl implements TalLogCallback, TalEventCallback {

    @Override
    public void printLog(TalLogType type, String msg) {
        //写入日志
        HybridFileWriter.writeLog(type.name(), msg);
    }

    @Override
    public void callEvent(TalEventEntity eventEntity) {
        HybridFileWriter.writeEvent(eventEntity.toJson());
    }
}
