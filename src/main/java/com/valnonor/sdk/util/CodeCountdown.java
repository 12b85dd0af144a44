package com.valnonor.sdk.util;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * SMS resend countdown: the button is disabled and counts the seconds down, then gets its text back.
 */
public class CodeCountdown extends CountDownTimer {

    private final Button button;
    private final CharSequence text;

    public CodeCountdown(Button button) {
        super(60000, 1000);
        this.button = button;
        this.text = button.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        button.setText((millisUntilFinished + 999) / 1000 + "s");
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        button.setText(text);
    }
}
