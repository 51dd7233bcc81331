/*
 * Builds a settings screen from an XML resource and wires up three numeric text preferences: a
 * count of remaining uses, an animation duration in seconds, and a progress intensity in percent.
 * Each preference gets its summary from the stored value or a resource default when the screen is
 * created. A bind listener limits the edit field to digits with a length cap and refreshes the
 * summary. A change listener parses the new entry, updates the summary, and rejects the change if
 * parsing fails.
 */
package com.brilazo.maskcontrolapp;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.preference.Preference;
import androidx.preference.PreferenceManager;

import com.takisoft.preferencex.EditTextPreference;
import com.takisoft.preferencex.PreferenceFragmentCompat;

public class SettingsFragment extends PreferenceFragmentCompat {
    private ListPreference mListPreference;

    /**
     * Runs when the fragment builds its preference hierarchy; every listener is attached here, so
     * the behaviour lasts as long as this hierarchy.
     */
    @Override
    public void onCreatePreferencesFix(Bundle savedInstanceState, String rootKey) {
        // The XML must be inflated first; otherwise the findPreference calls below would not find
        // these keys.
        setPreferencesFromResource(R.xml.preferences, rootKey);

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());

        final EditTextPreference etpNumLastUses = findPreference("number_last_uses");
        // The stored string falls back to the preference's current text and is then parsed as an
        // int, so the value must be a plain decimal string at this point.
        int numLastUses = Integer.parseInt(
                preferences.getString("number_last_uses", etpNumLastUses.getText()));
        // The count both picks the plural form and fills the placeholder, so 1 and 5 can produce
        // different wording.
        etpNumLastUses.setSummary(getResources().getQuantityString(R.plurals.numberOfUsesLeft,
                numLastUses, numLastUses));
        etpNumLastUses.setOnBindEditTextListener(new androidx.preference.EditTextPreference.OnBindEditTextListener() {
            @Override
            public void onBindEditText(@NonNull EditText editText) {
                editText.setSelection(editText.length());
                // A plain number class without signed or decimal flags allows only digits, so
                // negative or fractional values cannot be typed.
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                editText.selectAll();
                // Four characters cap the entry at 9999.
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                int numLastUses = Integer.parseInt(editText.getText().toString());
                etpNumLastUses.setSummary(getResources().getQuantityString(R.plurals.numberOfUsesLeft,
                        numLastUses, numLastUses));
            }
        });
        // Returning false rejects the edit, so the value is not persisted and the summary keeps
        // its old text; for example, an empty entry makes parseInt throw and lands in the catch.
        etpNumLastUses.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                try {
                    int numLastUses = Integer.parseInt(newValue.toString());
                    preference.setSummary(getResources().getQuantityString(R.plurals.numberOfUsesLeft,
                            numLastUses, numLastUses));
                    return true;
                } catch (Exception ex) {
                    return false;
                }
            }
        });

        final EditTextPreference etpAnimationDuration = findPreference("clean_animation_duration");
        // The stored string is shown as-is, unparsed, with the seconds label appended.
        etpAnimationDuration.setSummary(preferences.getString("clean_animation_duration",
                String.valueOf(getResources().getInteger(R.integer.default_animation_duration)))
                + " " + getString(R.string.seconds));
        etpAnimationDuration.setOnBindEditTextListener(new androidx.preference.EditTextPreference.OnBindEditTextListener() {
            @Override
            public void onBindEditText(@NonNull EditText editText) {
                editText.setSelection(editText.length());
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                editText.selectAll();
                // Five characters allow up to 99999 seconds.
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
                etpAnimationDuration.setSummary(preferences.getString("clean_animation_duration",
                        String.valueOf(getResources().getInteger(R.integer.default_animation_duration)))
                        + " " + getString(R.string.seconds));
            }
        });
        etpAnimationDuration.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                try {
                    int duration_seconds = Integer.parseInt(newValue.toString());
                    // The summary is built from the parsed int, so an entry of "007" is shown as
                    // 7.
                    preference.setSummary(duration_seconds + " " + getString(R.string.seconds));
                    return true;
                } catch (Exception ex) {
                    return false;
                }
            }
        });

        final EditTextPreference etpProgressIntensity = findPreference("progress_intensity");
        etpProgressIntensity.setSummary(preferences.getString("progress_intensity",
                String.valueOf(getResources().getInteger(R.integer.default_progressbar_intensity_percent))) + "%");
        etpProgressIntensity.setOnBindEditTextListener(new androidx.preference.EditTextPreference.OnBindEditTextListener() {
            @Override
            public void onBindEditText(@NonNull EditText editText) {
                editText.setSelection(editText.length());
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                editText.selectAll();
                // Two characters limit intensity to 0–99, so 100 cannot be typed.
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
                // The summary comes from the already stored value, not from the text being edited.
                etpProgressIntensity.setSummary(preferences.getString("progress_intensity",
                        String.valueOf(getResources().getInteger(R.integer.default_progressbar_intensity_percent))) + "%");
            }
        });
        etpProgressIntensity.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                try {
                    int intensity = Integer.parseInt(newValue.toString());
                    // As with the other two change listeners, a parse failure returns false and
                    // the old value stays.
                    preference.setSummary(intensity + " %");
                    return true;
                } catch (Exception ex) {
                    return false;
                }
            }
        });
    }
}
