// Stand-in for com.marvhong.videoeffect's text-input dialog (obfuscated stickers.g_2; not served by any registry):
// a text field and "确定", which hands the dialog to the listener.
package com.marvhong.videoeffect.stickers;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class TextInputDialog extends Dialog {

    /** Told of "确定"; by default it closes the dialog. */
    public abstract static class OnInputListener {
        public void onConfirm(TextInputDialog dialog) {
            dialog.dismiss();
        }
    }

    private final EditText input;
    private OnInputListener listener;

    public TextInputDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        input = new EditText(context);
        input.setHint("请输入文字");
        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(v -> {
            if (listener != null) listener.onConfirm(this);
        });
        layout.addView(input);
        layout.addView(confirm);
        setContentView(layout);
    }

    public void setOnInputListener(OnInputListener listener) {
        this.listener = listener;
    }

    public String getInputText() {
        return input.getText().toString();
    }
}
