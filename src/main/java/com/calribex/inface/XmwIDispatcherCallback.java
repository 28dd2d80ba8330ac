/*
 * Single callback through which SDK calls report a result code and its text, which may be empty.
 */
package com.calribex.inface;

/**
 * Result callback handed in by the game: a result code and its data or message.
 */
public interface XmwIDispatcherCallback {
    void onFinished(int code, String data);
}
