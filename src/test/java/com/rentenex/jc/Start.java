/*
 * A command-line runner: main hands its arguments to a JUnit run of this class and exits 0 when
 * the run succeeds, 1 otherwise, after printing any failure traces. The test method launches the
 * app, applies each argument to the first shown view with the named id, idles the main looper
 * after each, and prints what a user would see.
 */
package com.rentenex.jc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: runs the app's launcher activity under Robolectric and prints its screen. Each argument is
 * done in order on the shown screen: ID=TEXT types TEXT into the view with that id, ID taps it. Then it
 * waits up to 3 s for the app's replies and prints the screen, the last toast and, when the activity has
 * finished, its result code.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // JUnitCore builds the test instance itself, so the arguments travel through a system
        // property; an argument containing a newline would be split in two.
        System.setProperty("start.args", String.join("\n", args));
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Activity activity = Screen.launch();
        // Run without main, the property is unset and no argument is applied.
        String args = System.getProperty("start.args", "");
        for (String arg : args.split("\n")) {
            // Splitting an empty string yields one empty element, which is skipped here.
            if (arg.isEmpty()) {
                continue;
            }
            // The limit of 2 keeps any further "=" in the text: "a=b=c" types "b=c" into a.
            String[] parts = arg.split("=", 2);
            View view = shown(activity.getWindow().getDecorView(), activity.getResources().getIdentifier(parts[0], "id", activity.getPackageName()));
            if (view == null) {
                throw new IllegalArgumentException("no view shown with id " + parts[0]);
            }
            if (parts.length == 2) {
                ((TextView) view).setText(parts[1]);
            } else {
                view.performClick();
            }
            // Idling after each step lets fragment transactions and posted work settle before the
            // next lookup.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // At most 100 rounds of 30 ms, about 3 s, stopping early once the activity finishes; with
        // no arguments it does not wait at all.
        for (int i = 0; !args.isEmpty() && i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        print(activity.getWindow().getDecorView());
        if (ShadowToast.shownToastCount() > 0) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        if (activity.isFinishing()) {
            System.out.println("finished with result " + shadowOf(activity).getResultCode());
        }
    }

    /**
     * Depth-first search returning the first match in child order whose whole chain is shown, so
     * an id present on both pages resolves to the visible one.
     */
    private static View shown(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        // EditText is tested before TextView because it is one; an empty field prints its hint in
        // brackets.
        if (view instanceof EditText) {
            EditText field = (EditText) view;
            System.out.println("[" + (field.length() == 0 ? field.getHint() : field.getText()) + "]");
        } else if (view instanceof TextView) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ImageView) {
            System.out.println("(" + view.getContentDescription() + ")");
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
