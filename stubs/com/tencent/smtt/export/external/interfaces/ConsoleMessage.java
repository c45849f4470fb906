// Stand-in for the X5 web view's com.tencent.smtt.export.external.interfaces.ConsoleMessage: a page's console
// message, read from the android.webkit.ConsoleMessage of the real web view.
package com.tencent.smtt.export.external.interfaces;

public class ConsoleMessage {
    public enum MessageLevel {
        TIP, LOG, WARNING, ERROR, DEBUG
    }

    private android.webkit.ConsoleMessage mMessage;

    public ConsoleMessage(android.webkit.ConsoleMessage message) {
        mMessage = message;
    }

    public MessageLevel messageLevel() {
        return MessageLevel.valueOf(mMessage.messageLevel().name());
    }

    public String message() {
        return mMessage.message();
    }

    public String sourceId() {
        return mMessage.sourceId();
    }

    public int lineNumber() {
        return mMessage.lineNumber();
    }
}
