package com.pelnefen.app.engine.utils;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;

public class ConsoleLogger {
    /**
     * A page's console line, tagged with the index of the web view that wrote it.
     */
    public static void log(int webViewIndex, ConsoleMessage message) {
        String text = "[" + webViewIndex + "] " + message.message() + " (" + message.sourceId() + ":" + message.lineNumber() + ")";
        if (message.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
            ErrorReporter.error("console", text);
        } else {
            ErrorReporter.debug("console", text);
        }
    }
}
