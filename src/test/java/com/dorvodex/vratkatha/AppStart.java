package com.dorvodex.vratkatha;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The app's start under Robolectric, its host: opens the launcher, DashboardActivity, prints the
 * texts that each screen shows and writes its screenshot to target/screens. -Dtaps=id,id,... taps
 * those views in turn (id:N taps row N of a list), following each activity that a tap starts, and
 * going back to the one before when a tap finishes the current one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        DeviceHost.setUp();
        Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
        screens.push(Robolectric.buildActivity(DashboardActivity.class).setup());
        DeviceHost.settle(3000);
        int shot = 0;
        show(screens.peek().get(), shot++);
        for (String id : System.getProperty("taps", "").split(",")) {
            if (id.trim().isEmpty())
                continue;
            Activity current = screens.peek().get();
            System.out.println("== tap " + id);
            String[] name = id.trim().split(":");
            View view = current.findViewById(current.getResources().getIdentifier(name[0], "id", current.getPackageName()));
            if (name.length == 1) {
                view.performClick();
            } else {
                AdapterView<?> list = (AdapterView<?>) view;
                int position = Integer.parseInt(name[1]);
                View row = list.getChildAt(position - list.getFirstVisiblePosition());
                View clickable = withClickListener(row);
                if (clickable != null)
                    clickable.performClick();
                else
                    list.performItemClick(row, position, 0);
            }
            Intent next = shadowOf(current).getNextStartedActivity();
            if (current.isFinishing() && screens.size() > 1) {
                screens.pop().pause().stop().destroy();
                screens.peek().restart().start().resume();
            } else if (next != null && next.getComponent() != null
                    && next.getComponent().getPackageName().equals(current.getPackageName())) {
                screens.peek().pause().stop();
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                screens.push(Robolectric.buildActivity(type, next).setup());
            } else if (next != null) {
                System.out.println("(leaves the app: " + next + ")");
            }
            DeviceHost.settle(3000);
            show(screens.peek().get(), shot++);
        }
    }

    private static void show(Activity activity, int shot) throws Exception {
        System.out.println("== " + activity.getClass().getSimpleName());
        printTexts(activity.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("-- dialog");
            printTexts(dialog.getWindow().getDecorView());
        }
        if (ShadowToast.getLatestToast() != null)
            System.out.println("-- toast: " + ShadowToast.getTextOfLatestToast());
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens", String.format("%02d-%s.png", shot, activity.getClass().getSimpleName()));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file);
    }

    /** The row itself or the first view in it that has a click listener, else null. */
    private static View withClickListener(View view) {
        if (view.hasOnClickListeners())
            return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withClickListener(((ViewGroup) view).getChildAt(i));
            if (found != null)
                return found;
        }
        return null;
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}
