/*
 * Keeps a phone field formatted for the chosen country. After every edit the text goes through
 * that country's PhoneInputFilter, is rewritten if the formatted form differs, and the filter's
 * validity goes to the valid callback. Picking a country from the pop-up switches the filter and
 * reformats the current text at once. The index country selects the same position in filters,
 * COUNTRY_CODES and the pop-up items, so all three must stay in the same order. Callers get the
 * number without spaces, the calling code and the country code.
 */
package com.evrirex.parentsmeeting.module.metalogin.widget.phoneinput;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrirex.parentsmeeting.module.metalogin.databinding.LayoutPhoneCuntryPopBinding;
import com.evrirex.parentsmeeting.module.metalogin.databinding.LayoutPhoneInputBinding;

/**
 * Phone number input with its country: the number is grouped with spaces by the country's
 * filter, which also says whether it is complete; the country comes from a pop-up list.
 */
public class PhoneInputEdit extends LinearLayout {
    /**
     * Uses the same order as filters and the pop-up items; index 0 is the default.
     */
    private static final String[] COUNTRY_CODES = {"CN", "HK", "MO", "TW", "SG", "MY", "TH", "VN"};
    private final LayoutPhoneInputBinding binding;
    /**
     * Each filter keeps the validity of the last text it filtered, so isValid depends on refilter
     * having run with the current country.
     */
    private final PhoneInputFilter[] filters = {new ChinaFilter(), new HKinputFIlter(), new MOinputFIlter(),
            new TWinputFilter(), new SGPinputFilter(), new MASinputFilter(), new THAinputFilter(), new VNinputFilter()};
    private int country;
    /**
     * True while refilter writes its own result, so the watcher does not filter that output again.
     */
    private boolean formatting;
    private PhoneInputValidCallback validCallback;
    private PopuShowCallback popuShowCallback;
    private EtFocusChangeCallback focusCallback;
    private PopupWindow popup;

    public interface PhoneInputValidCallback {
        void onValid(boolean isValid);
    }

    public interface PopuShowCallback {
        void onShow(boolean hasShow);
    }

    public interface EtFocusChangeCallback {
        void onFocusChange(boolean hasFocus);
    }

    public PhoneInputEdit(Context context) {
        this(context, null);
    }

    public PhoneInputEdit(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhoneInputEdit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = LayoutPhoneInputBinding.inflate(LayoutInflater.from(context), this, true);
        binding.phoneInputDelete.setVisibility(GONE);
        // The default prefix is shown, but filters[0] has filtered nothing yet, so isValid starts
        // out false for ChinaFilter.
        binding.phoneInputSpinner.setText("+" + filters[0].getPhonePrefix());
        binding.phoneInputDelete.setOnClickListener(v -> binding.phoneInputEditText.setText(""));
        binding.llPhoneSpinner.setOnClickListener(v -> showCountries());
        binding.phoneInputEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (focusCallback != null) {
                focusCallback.onFocusChange(hasFocus);
            }
        });
        binding.phoneInputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Skips the change made by refilter itself.
                if (!formatting) {
                    refilter();
                }
            }
        });
    }

    private void refilter() {
        String raw = binding.phoneInputEditText.getText().toString();
        String shown = filters[country].onFilter(raw);
        // Writing only when the text differs avoids a second setText on input that is already
        // formatted.
        if (!shown.equals(raw)) {
            formatting = true;
            binding.phoneInputEditText.setText(shown);
            // The caret moves to the end, so after an edit in the middle the caret jumps to the
            // end.
            binding.phoneInputEditText.setSelection(shown.length());
            formatting = false;
        }
        binding.phoneInputDelete.setVisibility(TextUtils.isEmpty(shown) ? GONE : VISIBLE);
        if (validCallback != null) {
            // Reports on every edit and every country switch, even when validity did not change.
            validCallback.onValid(isValid());
        }
    }

    private void showCountries() {
        LayoutPhoneCuntryPopBinding pop = LayoutPhoneCuntryPopBinding.inflate(LayoutInflater.from(getContext()));
        TextView[] items = {pop.popCountry1, pop.popCountry2, pop.popCountry3, pop.popCountry4,
                pop.popCountry5, pop.popCountry6, pop.popCountry7, pop.popCountry8};
        // A new PopupWindow is created on each open, with focusable set to true.
        popup = new PopupWindow(pop.getRoot(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        for (int i = 0; i < items.length; i++) {
            // Copies i into an effectively final variable so the lambda can capture it.
            final int which = i;
            items[i].setText("+" + filters[i].getPhonePrefix());
            // Marks the current country in the list.
            items[i].setSelected(i == country);
            items[i].setOnClickListener(v -> {
                // Switches the filter and reformats before the pop-up closes and onShow(false) is
                // sent.
                selectCountry(which);
                popup.dismiss();
            });
        }
        // Reports the close whether it comes from a pick or from anything else that dismisses the
        // pop-up.
        popup.setOnDismissListener(() -> {
            if (popuShowCallback != null) {
                popuShowCallback.onShow(false);
            }
        });
        popup.showAsDropDown(binding.llPhoneSpinner);
        if (popuShowCallback != null) {
            popuShowCallback.onShow(true);
        }
    }

    private void selectCountry(int which) {
        country = which;
        binding.phoneInputSpinner.setText("+" + filters[which].getPhonePrefix());
        // Runs the current text through the new filter at once, so grouping and validity follow
        // the new country without further typing.
        refilter();
    }

    public void setValidCallback(PhoneInputValidCallback callback) {
        this.validCallback = callback;
    }

    public void setPopuShowCallback(PopuShowCallback callback) {
        this.popuShowCallback = callback;
    }

    public void setEtFocusChangeCallback(EtFocusChangeCallback callback) {
        this.focusCallback = callback;
    }

    public void setPhoneNumber(String phone) {
        // setText triggers the watcher, so the number is formatted and validated as if typed. A
        // null value clears the field.
        binding.phoneInputEditText.setText(phone == null ? "" : phone);
    }

    /** The number as typed, without the grouping spaces. */
    public String getPhoneNumber() {
        // For example, the shown text "138 0013 8000" gives "13800138000".
        return binding.phoneInputEditText.getText().toString().replace(" ", "");
    }

    /** The calling code of the chosen country, e.g. "86". */
    public String getPhonePrefix() {
        return filters[country].getPhonePrefix();
    }

    /** The chosen country, e.g. "CN". */
    public String getPhoneCode() {
        return COUNTRY_CODES[country];
    }

    public boolean isValid() {
        // Reads the validity stored by the last onFilter call, not the current text.
        return filters[country].isValid();
    }

    /** Mainland numbers: 11 digits starting with 1, shown as 3 4 4. */
    private static class ChinaFilter implements PhoneInputFilter {
        private boolean valid;

        @Override
        public String onFilter(String phone) {
            // Spaces are stripped before regrouping so earlier grouping does not pile up. Other
            // characters are kept as they are.
            String digits = phone == null ? "" : phone.replace(" ", "");
            // Anything past 11 characters is cut, so a pasted 12-digit string keeps its first 11.
            if (digits.length() > 11) {
                digits = digits.substring(0, 11);
            }
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < digits.length(); i++) {
                // Spaces go before the 4th and 8th characters, so "13800138000" becomes "138 0013
                // 8000".
                if (i == 3 || i == 7) {
                    sb.append(' ');
                }
                sb.append(digits.charAt(i));
            }
            // Stores the validity for isValid(). "1380013" gives false, while 11 digits starting
            // with 1 give true.
            valid = isValid(sb.toString());
            return sb.toString();
        }

        @Override
        public boolean isValid() {
            return valid;
        }

        @Override
        public boolean isValid(String phone) {
            // Spaces are ignored, and the rest must be a 1 followed by ten digits, so letters or a
            // leading 2 fail.
            return phone != null && phone.replace(" ", "").matches("1\\d{10}");
        }

        @Override
        public String getPhonePrefix() {
            return "86";
        }
    }
}
