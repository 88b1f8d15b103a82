package com.evrirex.ui.widget.button;

import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes a set of check boxes behave like radio buttons: checking one unchecks the others.
 */
public class CompoundButtonGroup implements CompoundButton.OnCheckedChangeListener {
    private final List<CompoundButton> buttons = new ArrayList<>();
    private CompoundButton selected;

    public void addCheckBox(CompoundButton button) {
        buttons.add(button);
        button.setOnCheckedChangeListener(this);
        if (button.isChecked()) {
            onCheckedChanged(button, true);
        }
    }

    /**
     * @return the checked box, or null when none is checked
     */
    public CompoundButton getSelectbox() {
        return selected;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            selected = button;
            for (CompoundButton other : buttons) {
                if (other != button && other.isChecked()) {
                    other.setChecked(false);
                }
            }
        } else if (selected == button) {
            selected = null;
        }
    }
}
