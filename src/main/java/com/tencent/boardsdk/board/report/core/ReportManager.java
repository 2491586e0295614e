package com.tencent.boardsdk.board.report.core;

import com.tencent.boardsdk.log.Logger;

/**
 * Telemetry sink; with no reporting service here the events go to the log.
 */
public final class ReportManager {
    private static final ReportManager INSTANCE = new ReportManager();

    private ReportManager() {
    }

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    public void report(ReportEvent event) {
        Logger.i("ReportManager", event.toString());
    }
}
