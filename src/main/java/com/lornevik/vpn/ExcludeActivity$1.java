/*
 * Implements TextWatcher for several owners, chosen by classId. Id 0 refilters ExcludeActivity's
 * app list after each edit, 1 refreshes a SearchView's buttons as its query changes, and 2
 * refreshes a TextInputLayout's label, counter and placeholder. Any other id treats the owner as
 * SettingsActivity and cleans and checks its seconds field. Each id casts owner to its type, so
 * the id and owner must match or a ClassCastException follows.
 */
package com.lornevik.vpn;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;

import com.google.android.material.textfield.TextInputLayout;

public final class ExcludeActivity$1 implements TextWatcher {
    public final int classId;
    public final KeyEvent.Callback owner;

    public ExcludeActivity$1(KeyEvent.Callback callback, int classId) {
        this.classId = classId;
        this.owner = callback;
    }

    public final void afterTextChanged(Editable editable) {
        switch (classId) {
            case 0:
                ExcludeActivity excludeActivity = (ExcludeActivity) owner;
                excludeActivity.initRV();
                return;
            default:
                switch (classId) {
                    // Id 1 does nothing after the change; its work is done in onTextChanged.
                    case 1:
                        return;
                    case 2:
                        TextInputLayout textInputLayout = (TextInputLayout) owner;
                        // The label animates unless a saved state is being restored; the counter
                        // and placeholder update only when enabled.
                        textInputLayout.updateLabelState(!textInputLayout.restoringSavedState, false);
                        if (textInputLayout.counterEnabled) {
                            textInputLayout.updateCounter(editable);
                        }
                        if (textInputLayout.placeholderEnabled) {
                            textInputLayout.updatePlaceholderText(editable);
                            return;
                        }
                        return;
                    default:
                        // Spaces and dots are stripped, e.g. "1 2.5" becomes "125"; when that
                        // changed the text, the field is rewritten and the cursor placed at its
                        // end.
                        String replaceAll = editable.toString().replaceAll(" ", "").replaceAll("\\.", "");
                        if (!editable.toString().equals(replaceAll)) {
                            ((SettingsActivity) owner).smart_time_seconds.setText(replaceAll);
                            ((SettingsActivity) owner).smart_time_seconds.setSelection(replaceAll.length());
                        }
                        try {
                            // A value under 2, e.g. "1", shows a warning toast; text that is not a
                            // whole number, including numbers past int range, shows a format
                            // toast, and an empty field stays silent.
                            if (Integer.parseInt(replaceAll) < 2) {
                                Toast.makeText((SettingsActivity) owner, "minimal time can't be less than 2 seconds", 0).show();
                                return;
                            }
                            return;
                        } catch (Exception e) {
                            if (replaceAll.length() > 0) {
                                Toast.makeText((SettingsActivity) owner, "Please enter the numbers correctly", 0).show();
                                return;
                            }
                            return;
                        }
                }
        }
    }

    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        switch (classId) {
            case 0:
                return;
            case 1:
                SearchView searchView = (SearchView) owner;
                // 8 and 0 are View.GONE and View.VISIBLE: the voice button shows only when voice
                // input is enabled, the view is expanded and the query is empty, and in that case
                // the go button is hidden.
                int voiceVisibility = 8;
                Editable text = searchView.mSearchSrcTextView.getText();
                searchView.mUserQuery = text;
                boolean hasText = !TextUtils.isEmpty(text);
                searchView.updateSubmitButton(hasText);
                if (searchView.mVoiceButtonEnabled && !searchView.mIconified && !hasText) {
                    searchView.mGoButton.setVisibility(8);
                    voiceVisibility = 0;
                }
                searchView.mVoiceButton.setVisibility(voiceVisibility);
                // The close button and submit area are refreshed after the query is stored, since
                // both depend on mUserQuery and the text.
                searchView.updateCloseButton();
                searchView.updateSubmitArea();
                charSequence.toString();
                ((SearchView) owner).getClass();
                return;
            default:
                return;
        }
    }
}
