/*
 * Wraps a code field, its clear icon and a get-code button, and reports to one listener when the
 * button is pressed or the field's text changes. The owner reports phone validity through
 * enableAuthCodeView and disAbleAuthCodeView, which is stored in phoneValid. While the button
 * counts down, those calls only store the flag, and cancelCountDown applies it later. Starting the
 * count-down when the button is pressed is left to the listener.
 */
package com.evrirex.parentsmeeting.module.metalogin.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.evrirex.parentsmeeting.module.metalogin.databinding.LayoutAuthcodeBinding;

/**
 * SMS code input: the code field, its clear icon and the "get code" button that counts down.
 * The button can be pressed only while the phone number is valid (enableAuthCodeView) and no
 * count-down runs.
 */
public class AuthCodeLayout extends RelativeLayout {
    private final LayoutAuthcodeBinding binding;
    private AuthCodeViewStateListener listener;
    private EtFocusChangeCallback focusCallback;
    /**
     * Holds the last phone validity given by the owner. cancelCountDown uses it to decide whether
     * the button comes back enabled.
     */
    private boolean phoneValid;

    public interface AuthCodeViewStateListener {
        void onClick(View v);

        void onInputCodeChange(boolean hasInput);
    }

    public interface EtFocusChangeCallback {
        void onFocusChange(boolean hasFocus);
    }

    public AuthCodeLayout(Context context) {
        this(context, null);
    }

    public AuthCodeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AuthCodeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing attachToParent as true puts the inflated layout directly inside this
        // RelativeLayout.
        binding = LayoutAuthcodeBinding.inflate(LayoutInflater.from(context), this, true);
        binding.ivAuthcodeClear.setVisibility(GONE);
        binding.tvGetAuthcode.setEnabled(false);
        // Clearing the text triggers the watcher below, which hides the icon and reports no input.
        binding.ivAuthcodeClear.setOnClickListener(v -> binding.etAuthcode.setText(""));
        binding.tvGetAuthcode.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
        });
        binding.etAuthcode.setOnFocusChangeListener((v, hasFocus) -> {
            if (focusCallback != null) {
                focusCallback.onFocusChange(hasFocus);
            }
        });
        binding.etAuthcode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only input counts as empty because isValid trims it, so "  " hides
                // the icon and reports false.
                binding.ivAuthcodeClear.setVisibility(isValid() ? VISIBLE : GONE);
                if (listener != null) {
                    // This runs on every edit, not only when the field switches between empty and
                    // filled.
                    listener.onInputCodeChange(isValid());
                }
            }
        });
    }

    public void setAuthCodeViewListener(AuthCodeViewStateListener listener) {
        this.listener = listener;
    }

    public void setEtFocusChangeCallback(EtFocusChangeCallback callback) {
        this.focusCallback = callback;
    }

    public String getAuthCode() {
        return binding.etAuthcode.getText().toString().trim();
    }

    /**
     * A code has been typed; its form is checked by the account SDK when it is sent.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(getAuthCode());
    }

    public void enableAuthCodeView() {
        phoneValid = true;
        // During a count-down the button stays disabled and only the flag changes.
        if (!binding.tvGetAuthcode.isCounting()) {
            binding.tvGetAuthcode.setEnabled(true);
        }
    }

    public void disAbleAuthCodeView() {
        phoneValid = false;
        if (!binding.tvGetAuthcode.isCounting()) {
            binding.tvGetAuthcode.setEnabled(false);
        }
    }

    public void startCountDow() {
        binding.tvGetAuthcode.startCountDow();
    }

    public void cancelCountDown() {
        binding.tvGetAuthcode.cancelCountDown();
        // Overrides whatever enabled state the button's own cancel left, using the last phone
        // validity. For example, if the number was emptied while counting, the button stays off.
        binding.tvGetAuthcode.setEnabled(phoneValid);
    }
}
