/*
 * Robolectric tests that start SettingsActivity, take the fragment it placed in the content view,
 * and drive each number preference through its edit dialog. Each test calls open() first; enter()
 * then taps, types and confirms, idling the main looper so the dialog and the saved value exist
 * before checks.
 */
package com.brilazo.maskcontrolapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.InputType;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The jobs of the settings screen, each run from the launcher activity as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    /**
     * Same default preferences file the fragment uses, so tests can seed values before open() and
     * read saves afterwards.
     */
    private final SharedPreferences preferences =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    private SettingsFragment fragment;

    private void open() {
        // setup() carries the activity through to resume, so the fragment transaction has
        // committed and the lookup finds it.
        fragment = (SettingsFragment) Robolectric.buildActivity(SettingsActivity.class).setup().get()
                .getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private String summary(String key) {
        return fragment.findPreference(key).getSummary().toString();
    }

    /** Taps the preference, types the text into its dialog's field and presses OK. */
    private EditText enter(String key, String text) {
        fragment.findPreference(key).performClick();
        // Runs queued main-thread work so the dialog exists before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText field = dialog.findViewById(android.R.id.edit);
        // Every preference tested here must open a numbers-only field.
        assertEquals(InputType.TYPE_CLASS_NUMBER, field.getInputType());
        field.setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return field;
    }

    @Test
    public void opensWithTheStoredValuesOrTheirDefaults() {
        // commit() writes synchronously, so the fragment sees these values in open(); the duration
        // key stays unset to show its default.
        preferences.edit().putString("number_last_uses", "1").putString("progress_intensity", "7").commit();
        open();
        assertEquals("1 use left", summary("number_last_uses"));
        assertEquals("10 seconds", summary("clean_animation_duration"));
        assertEquals("7%", summary("progress_intensity"));
    }

    @Test
    public void numberOfLastUsesTakesFourDigitsAndRefusesANonNumber() {
        open();
        // Typing 123456 leaves 1234 in the field, which is saved and shown in the plural form.
        assertEquals("1234", enter("number_last_uses", "123456").getText().toString());
        assertEquals("1234 uses left", summary("number_last_uses"));
        enter("number_last_uses", "1");
        // The empty entry is refused, so 1 stays stored and reopening shows the singular summary.
        enter("number_last_uses", "");
        assertEquals("1", preferences.getString("number_last_uses", null));
        open();
        assertEquals("1 use left", summary("number_last_uses"));
    }

    @Test
    public void animationDurationTakesFiveDigitsAndShowsTheParsedNumber() {
        open();
        assertEquals("12345", enter("clean_animation_duration", "123456").getText().toString());
        // Storage keeps 007 as typed while the summary shows the parsed 7.
        enter("clean_animation_duration", "007");
        assertEquals("7 seconds", summary("clean_animation_duration"));
        enter("clean_animation_duration", "");
        assertEquals("007", preferences.getString("clean_animation_duration", null));
    }

    @Test
    public void progressIntensityTakesTwoDigitsAndRefusesAnEmptyField() {
        open();
        // With a two-digit cap, typing 123 leaves 12 in the field.
        assertEquals("12", enter("progress_intensity", "123").getText().toString());
        assertEquals("12 %", summary("progress_intensity"));
        // Empty input is refused, leaving 12 stored.
        enter("progress_intensity", "");
        assertEquals("12", preferences.getString("progress_intensity", null));
    }
}
