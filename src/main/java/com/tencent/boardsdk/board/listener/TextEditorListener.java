package com.tencent.boardsdk.board.listener;

import com.tencent.boardsdk.config.TextConfig;

/**
 * Drives the app's text input box for the TEXT tool.
 */
public interface TextEditorListener {
    void onTextConfigChagne(TextConfig config);

    void onTextHide();

    void onTextInputLayoutChange(int x, int y, TextConfig config);

    void onTextReEdit(String text, long seq, int x, int y, TextConfig config);
}
