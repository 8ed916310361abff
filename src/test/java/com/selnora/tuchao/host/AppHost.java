package com.selnora.tuchao.host;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.selnora.tuchao.TestAdjApplication;
import com.selnora.tuchao.Waits;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of the start: runs the app under Robolectric from its launcher activity and reads one
 * command a line from standard input (show, tap, type, enter, touch, back, wait, shot, quit), printing the screen after
 * each. Activities that the app starts are started here in turn, and the phone's own apps answer
 * ({@link Phone}); results go back to the caller.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    /** One started screen: its controller, and who started it for which request code. */
    public static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final Screen caller;
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, Intent intent, Screen caller, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.caller = caller;
            this.requestCode = requestCode;
        }

        public Activity activity() {
            return controller.get();
        }
    }

    final List<Screen> stack = new ArrayList<>();
    public Screen lastClosed;
    public PrintStream out = System.out;
    CharSequence lastToast;
    /** The content view that the shown soft keyboard makes shorter. */
    View shortened;

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppHost.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // the phone's clock reads the date and time of day, as a phone's does
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        gateway.Gateway.start();
        Phone.install();
        start(null, launcherIntent(), -1);
        settle(1000);
        show();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) continue;
            out.println("> " + line);
            String[] parts = line.split("\\s+", 3);
            try {
                switch (parts[0]) {
                    case "quit": return;
                    case "show": break;
                    case "tap": tap(line.substring(4).trim()); break;
                    case "type": type(parts[1], parts.length > 2 ? parts[2] : ""); break;
                    case "enter": enter((TextView) find(parts[1])); break;
                    case "touch": touch(find(parts[1]), Float.parseFloat(parts[2])); break;
                    case "back": back(); break;
                    case "wait": settle((long) (Double.parseDouble(parts[1]) * 1000)); break;
                    case "shot": shot(parts[1]); break;
                    default: out.println("unknown command: " + parts[0]); continue;
                }
                settle(300);
            } catch (Throwable t) {
                out.println("error: " + t);
                t.printStackTrace(out);
            }
            show();
        }
    }

    static Intent launcherIntent() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        intent.setComponent(new ComponentName(app.getPackageName(), info.activityInfo.name));
        return intent;
    }

    /** Starts the activity that the intent names, has the phone's app answer it, or says that it leaves the app. */
    @SuppressWarnings("unchecked")
    public void start(Screen caller, Intent intent, int requestCode) {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info != null && app.getPackageName().equals(info.activityInfo.packageName)) {
                component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            }
        }
        Class<? extends Activity> cls = null;
        try {
            if (component != null) cls = (Class<? extends Activity>) Class.forName(component.getClassName());
        } catch (ClassNotFoundException e) {
            cls = null;
        }
        if (cls == null) {
            // the phone's own apps (camera, cropper, gallery, address book) answer as on a phone
            Intent answer = Phone.answer(intent);
            out.println((answer != null ? "(the phone answers: " : "(leaves the app: ") + intent + ")");
            if (caller != null && requestCode >= 0) {
                shadowOf(caller.activity()).callOnActivityResult(requestCode,
                        answer != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, answer);
            }
            return;
        }
        if (caller != null && !caller.activity().isFinishing()) {
            caller.controller.pause();
        }
        attach();
        imm().hideSoftInputFromWindow(null, 0);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        Screen screen = new Screen(controller, intent, caller, requestCode);
        stack.add(screen);
        controller.setup();
        // its first frame is drawn at once
        shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
        // the current focus is the view that has it, as on a phone
        Activity activity = controller.get();
        View decor = activity.getWindow().getDecorView();
        shadowOf(activity).setCurrentFocus(decor.findFocus());
        decor.getViewTreeObserver().addOnGlobalFocusChangeListener((from, to) -> shadowOf(activity).setCurrentFocus(to));
        if (caller != null && !caller.activity().isFinishing()) {
            caller.controller.stop();
        }
    }

    /**
     * Runs the main looper for the given time of the app's clock, letting the background work finish at
     * each step, and starts what the app starts and closes what it finishes.
     */
    public void settle(long millis) {
        attach();
        for (long t = 0; t < millis; t += 50) {
            Waits.step();
        }
    }

    /**
     * Lets each step of Waits start and close screens, and the soft keyboard take room; screens are laid
     * out as on a phone, a frame each 16 ms of the app's clock, not over and over until none asks again.
     */
    void attach() {
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        ((TestAdjApplication) RuntimeEnvironment.getApplication()).screens = this::screens;
        shadowOf(imm()).setSoftInputVisibilityHandler(this::keyboard);
    }

    static InputMethodManager imm() {
        return (InputMethodManager) RuntimeEnvironment.getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /** The soft keyboard, while shown, takes 260 dp from the bottom of the top screen's content, as on a phone. */
    void keyboard(boolean shown) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (shortened != null) shortened.setPadding(0, 0, 0, 0);
            shortened = shown && top() != null ? top().activity().findViewById(android.R.id.content) : null;
            if (shortened != null) shortened.setPadding(0, 0, 0, (int) (260 * shortened.getResources().getDisplayMetrics().density));
        });
    }

    /** Starts what the app starts and closes what it finishes, until nothing changes. */
    void screens() {
        boolean changed;
        do {
            changed = false;
            // Robolectric logs each start twice, in one list for all activities (with its request
            // code) and in the application's: the screen on top started it; its twin is dropped.
            // (An activity that has closed may still start one: then there is no caller.)
            ShadowActivity.IntentForResult next;
            Screen any;
            while ((any = top() != null ? top() : lastClosed) != null
                    && (next = shadowOf(any.activity()).getNextStartedActivityForResult()) != null) {
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                start(top(), next.intent, next.requestCode);
                changed = true;
            }
            Intent fromApp;
            while ((fromApp = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                start(top(), fromApp, -1);
                changed = true;
            }
            for (Screen s : new ArrayList<>(stack)) {
                if (s.activity().isFinishing() || s.activity().isDestroyed()) {
                    close(s);
                    changed = true;
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        } while (changed);
    }

    void close(Screen s) {
        boolean wasTop = s == top();
        stack.remove(s);
        lastClosed = s;
        ShadowActivity shadow = shadowOf(s.activity());
        Screen back = s.caller != null && stack.contains(s.caller) ? s.caller : top();
        imm().hideSoftInputFromWindow(null, 0);
        if (s.caller != null && s.requestCode >= 0 && stack.contains(s.caller)) {
            shadowOf(s.caller.activity()).callOnActivityResult(s.requestCode, shadow.getResultCode(), shadow.getResultIntent());
        }
        if (!s.activity().isDestroyed()) {
            s.controller.pause().stop().destroy();
        }
        if (wasTop && back != null && back == top()) {
            back.controller.restart().resume();
        }
    }

    public Screen top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /** The windows on screen, the topmost last: the activity's and those of dialogs and popups over it. */
    List<View> windows() {
        // the screens below the top one are stopped: their windows are hidden, as on a phone
        List<View> below = new ArrayList<>();
        for (int i = 0; i < stack.size() - 1; i++) below.add(stack.get(i).activity().getWindow().getDecorView());
        List<View> roots = shownWindows();
        roots.removeAll(below);
        if (roots.isEmpty() && top() != null) roots.add(top().activity().getWindow().getDecorView());
        return roots;
    }

    /** The shown windows of the app: activities', dialogs' and popups', the topmost last. */
    public static List<View> shownWindows() {
        List<View> roots = new ArrayList<>();
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            java.lang.reflect.Field field = global.getDeclaredField("mRoots");
            field.setAccessible(true);
            for (Object root : new ArrayList<>((List<?>) field.get(instance))) {
                View view = (View) root.getClass().getMethod("getView").invoke(root);
                if (view != null && view.isShown()) roots.add(view);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return roots;
    }

    void show() {
        Screen top = top();
        out.println("== " + (top == null ? "(no screen)" : top.activity().getClass().getName()));
        List<View> windows = windows();
        for (int i = 0; i < windows.size(); i++) {
            if (i > 0) out.println("-- window " + i);
            print(windows.get(i), "");
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && toast != lastToast) out.println("toast: \"" + toast + "\"");
        lastToast = toast;
    }

    void print(View view, String indent) {
        if (!view.isShown()) return;
        String id = idName(view);
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
        if (view instanceof EditText && (text == null || text.length() == 0)) {
            CharSequence hint = ((EditText) view).getHint();
            text = hint == null ? null : "(" + hint + ")";
        }
        boolean hasText = text != null && text.length() > 0;
        if (id != null || hasText) {
            out.println(indent + (id == null ? "-" : id) + "  " + view.getClass().getSimpleName()
                    + (hasText ? "  \"" + text.toString().replace('\n', ' ') + "\"" : ""));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + " ");
        }
    }

    static String idName(View view) {
        if (view.getId() == View.NO_ID) return null;
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * The shown view with that id name, or else with that text, in the topmost window that has one;
     * "a/b" is the view b inside the view a (for ids that repeat inside compound views).
     */
    View find(String key) {
        String[] path = key.split("/");
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View v = windows.get(i);
            for (String part : path) {
                View found = v == null ? null : find(v, part, true);
                v = found != null ? found : v == null ? null : find(v, part, false);
            }
            if (v != null) return v;
        }
        throw new IllegalArgumentException("no shown view \"" + key + "\"");
    }

    View find(View view, String key, boolean byId) {
        if (!view.isShown()) return null;
        if (byId ? key.equals(idName(view))
                : view instanceof TextView && key.equals(String.valueOf(((TextView) view).getText()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), key, byId);
                if (found != null) return found;
            }
        }
        return null;
    }

    void tap(String key) {
        if (!click(find(key))) out.println("(\"" + key + "\" is disabled: the tap does nothing)");
    }

    /**
     * Clicks the view, or the nearest view with a click listener or list item that holds it; as on a phone,
     * a disabled one is not clicked, and false is returned.
     */
    public static boolean click(View view) {
        View target = view;
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.hasOnClickListeners() || v instanceof CompoundButton) {
                target = v;
                break;
            }
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return true;
            }
        }
        if (!target.isEnabled()) return false;
        target.performClick();
        return true;
    }

    void type(String key, String text) {
        View view = find(key);
        view.requestFocus();
        ((TextView) view).setText(text);
    }

    /** What the keyboard's action key (search, send, done) does on the field. */
    public static void enter(TextView field) {
        int action = field.getImeOptions() & EditorInfo.IME_MASK_ACTION;
        field.onEditorAction(action == EditorInfo.IME_ACTION_UNSPECIFIED ? EditorInfo.IME_ACTION_DONE : action);
    }

    /** A finger's touch on the view at that fraction of its width, half way down (a rating bar's stars). */
    public static void touch(View view, float fraction) {
        float x = fraction * view.getWidth(), y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    void back() {
        List<View> windows = windows();
        View topWindow = windows.isEmpty() ? null : windows.get(windows.size() - 1);
        if (top() != null && topWindow != null && topWindow != top().activity().getWindow().getDecorView()) {
            topWindow.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
            topWindow.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
            return;
        }
        if (top() != null) top().activity().onBackPressed();
    }

    void shot(String file) throws Exception {
        View decor = top().activity().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        out.println("(screenshot written to " + file + ")");
    }
}
