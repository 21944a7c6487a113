/*
 * Stand-in for the phone: runs the app under Robolectric, pointed at the stand-in server, and reads
 * typed commands, one a line, printing the screen after each. It is the host's part and no more:
 * it launches the activities the app starts, runs the services it starts, sets up the manifest's
 * providers, and passes on taps, text, picks and permissions as the phone's system would.
 *
 *   mvn -q test-compile exec:exec          (commands on standard input; "help" lists them)
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.classteacherapp.NavigationLayout;
import com.gardavik.classteacherapp.Retrofit.ApiClient;
import com.google.android.material.navigation.NavigationView;

import net.gotev.uploadservice.UploadService;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import okhttp3.OkHttpClient;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Phone {

    static final String HELP = String.join("\n",
            "tap ID [row N]          tap a view by its id name (in row N of the list on screen)",
            "type ID [row N] TEXT    type TEXT into a field (in row N of the list)",
            "select ID TEXT          choose a spinner item by its text",
            "choose TEXT             choose a popup-menu, dialog button or drawer item by its text",
            "date DD-MM-YYYY         set the date in the open date picker",
            "file PATH               answer the open file chooser with a file",
            "allow                   allow the requested permissions",
            "back                    press back",
            "wait                    let three seconds pass on the phone, and pending replies land",
            "open CLASS [K=V ...]    open an activity (e.g. .FreePDF.FreePDFActivity ChapterID=12)",
            "png PATH                save a PNG of the screen",
            "screen                  print the screen",
            "exit                    close the phone");

    public static Server server;

    final Application app = RuntimeEnvironment.getApplication();
    final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    final List<String> events = new ArrayList<>();
    Intent pendingForResult;
    int toasts;
    int downloads, notifications;

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Request.method(Phone.class, "session"));
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The stand-in server (started once a JVM) and the settings that point the app at it. */
    public static synchronized Server server() throws IOException {
        if (server == null) {
            // As on a phone: Retrofit then answers on the main looper.
            System.setProperty("java.vm.name", "Dalvik");
            server = new Server(Integer.getInteger("standin.port", 0));
            System.setProperty("classteacher.server", server.url());
        }
        return server;
    }

    public Phone() throws IOException {
        server();
        RuntimeEnvironment.setQualifiers("w411dp-h891dp");
        // Each phone is a new process: the process lifecycle counts its activities from none again,
        // and FileProvider keeps no earlier phone's storage folders.
        try {
            for (String counter : new String[]{"mStartedCounter", "mResumedCounter"}) {
                java.lang.reflect.Field field = ProcessLifecycleOwner.class.getDeclaredField(counter);
                field.setAccessible(true);
                field.setInt(ProcessLifecycleOwner.get(), 0);
            }
            for (String sent : new String[]{"mPauseSent", "mStopSent"}) {
                java.lang.reflect.Field field = ProcessLifecycleOwner.class.getDeclaredField(sent);
                field.setAccessible(true);
                field.setBoolean(ProcessLifecycleOwner.get(), true);
            }
            java.lang.reflect.Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Manifest providers are created lazily under Robolectric; the phone's system starts this one with the app.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, app.getPackageName() + ".lifecycle-process");
    }

    @Test
    public void session() throws IOException {
        System.out.println("stand-in server at " + server().url() + " (report files under " + server.reportDir + ")");
        System.out.println(start(NavigationLayout.class, new Intent()));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            if (line.trim().equals("exit")) break;
            System.out.println("> " + line);
            try {
                System.out.println(run(line));
            } catch (RuntimeException e) {
                System.out.println("! " + e);
            }
        }
    }

    public String start(Class<? extends Activity> activity, Intent intent) {
        intent.setComponent(new ComponentName(app, activity));
        launch(intent);
        settle();
        return screen();
    }

    /** Runs one command and answers the screen after it. */
    public String run(String line) {
        String[] w = line.trim().split("\\s+", 3);
        String rest = line.trim().contains(" ") ? line.trim().substring(w[0].length()).trim() : "";
        switch (w[0]) {
            case "tap": {
                View v = rest.contains(" row ") ? inRow(w[1], Integer.parseInt(rest.replaceAll(".* row ", ""))) : find(w[1]);
                if (v == null || !v.isShown()) throw new IllegalArgumentException("no view " + rest + " on screen");
                // performClick runs the click handler without any touch events, so code listening
                // for touches rather than clicks does not see the tap.
                v.performClick();
                break;
            }
            case "type": {
                String text = w.length > 2 ? w[2] : "";
                EditText field;
                if (text.matches("row \\d+.*")) {
                    String[] row = text.split("\\s+", 3);
                    field = (EditText) inRow(w[1], Integer.parseInt(row[1]));
                    text = row.length > 2 ? row[2] : "";
                } else {
                    field = (EditText) find(w[1]);
                }
                // Text is set in one step, so no key events or IME actions reach the field as
                // typing on a phone would send them.
                field.setText(text);
                break;
            }
            case "select": {
                Spinner spinner = (Spinner) find(w[1]);
                Adapter adapter = spinner.getAdapter();
                int index = -1;
                for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                    if (String.valueOf(adapter.getItem(i)).equals(w[2])) index = i;
                }
                if (index < 0) throw new IllegalArgumentException("no item " + w[2]);
                spinner.setSelection(index);
                break;
            }
            case "choose": choose(rest); break;
            case "date": {
                String[] d = w[1].split("-");
                DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
                picker.updateDate(Integer.parseInt(d[2]), Integer.parseInt(d[1]) - 1, Integer.parseInt(d[0]));
                picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
                picker.dismiss();
                break;
            }
            case "file": pick(new File(rest)); break;
            // Grants just the two storage permissions, whatever was asked, and calls no
            // onRequestPermissionsResult, unlike the system's dialog, which answers the asking
            // activity with each permission's result.
            case "allow": shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE); break;
            case "back": {
                Dialog dialog = dialog();
                // Back goes to the newest showing dialog first, else to the top activity; a
                // showing popup menu is not dismissed first, as it would be on a phone.
                if (dialog != null) dialog.onBackPressed();
                else top().onBackPressed();
                break;
            }
            // Time passes only on the main looper's clock; background threads and the server run
            // in real time, so the three seconds do not pass for them.
            case "wait": shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); break;
            case "screen": break;
            case "open": {
                String[] parts = rest.split("\\s+");
                Intent intent = new Intent();
                intent.setClassName(app, parts[0].startsWith(".") ? app.getPackageName() + parts[0] : parts[0]);
                for (int i = 1; i < parts.length; i++) intent.putExtra(parts[i].split("=", 2)[0], parts[i].split("=", 2)[1]);
                launch(intent);
                break;
            }
            case "png": png(new File(rest)); break;
            case "help": return HELP;
            default: throw new IllegalArgumentException("unknown command, try help");
        }
        settle();
        return screen();
    }

    public Activity top() {
        return stack.peek().get();
    }

    Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) return shown.get(i);
        }
        return null;
    }

    View root() {
        Dialog dialog = dialog();
        return dialog != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    public View find(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        View v = id == 0 ? null : root().findViewById(id);
        if (v == null) throw new IllegalArgumentException("no view " + idName + " on screen");
        return v;
    }

    View inRow(String idName, int row) {
        RecyclerView list = firstList(top().getWindow().getDecorView());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(row);
        if (holder == null) {
            list.scrollToPosition(row);
            settle();
            holder = list.findViewHolderForAdapterPosition(row);
        }
        return holder.itemView.findViewById(app.getResources().getIdentifier(idName, "id", app.getPackageName()));
    }

    static RecyclerView firstList(View v) {
        if (v instanceof RecyclerView && v.isShown()) return (RecyclerView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView found = firstList(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    void choose(String text) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        if (popup != null && shadowOf(popup).isShowing()) {
            for (int i = 0; i < popup.getMenu().size(); i++) {
                MenuItem item = popup.getMenu().getItem(i);
                if (item.getTitle().toString().equalsIgnoreCase(text)) {
                    popup.dismiss();
                    shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
                    return;
                }
            }
        }
        Dialog dialog = dialog();
        if (dialog instanceof AlertDialog || dialog instanceof androidx.appcompat.app.AlertDialog) {
            for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL}) {
                Button button = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(which)
                        : ((androidx.appcompat.app.AlertDialog) dialog).getButton(which);
                if (button != null && button.getText().toString().equalsIgnoreCase(text)) {
                    button.performClick();
                    return;
                }
            }
        }
        NavigationView drawer = top().findViewById(app.getResources().getIdentifier("nav_view", "id", app.getPackageName()));
        if (drawer != null) {
            for (int i = 0; i < drawer.getMenu().size(); i++) {
                MenuItem item = drawer.getMenu().getItem(i);
                if (item.getTitle().toString().equalsIgnoreCase(text)) {
                    drawer.getMenu().performIdentifierAction(item.getItemId(), 0);
                    return;
                }
            }
        }
        throw new IllegalArgumentException("nothing to choose named " + text);
    }

    /** Answers the open file chooser as a file manager would: a content Uri of the file. */
    void pick(File source) {
        if (pendingForResult == null) throw new IllegalStateException("no file chooser is open");
        try {
            File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS);
            dir.mkdirs();
            File copy = new File(dir, source.getName());
            Files.copy(source.toPath(), copy.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            // The Uri comes from the app's own FileProvider authority, over a copy in external
            // Downloads, whereas a real file manager would answer with a Uri of its own provider.
            Uri uri = FileProvider.getUriForFile(app, app.getPackageName() + ".fileprovider.provider", copy);
            Activity activity = top();
            shadowOf(activity).receiveResult(pendingForResult, Activity.RESULT_OK, new Intent().setData(uri));
            pendingForResult = null;
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    void png(File file) {
        View v = root().getRootView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
        events.add("saved " + file);
    }

    void launch(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // The covered activity is only paused, not stopped, unlike Android, which stops it
            // once the new one fills the screen; finishActivities later resumes it from that
            // paused state.
            if (!stack.isEmpty()) stack.peek().pause();
            // Every launch pushes a new instance: intent flags such as FLAG_ACTIVITY_CLEAR_TOP or
            // NEW_TASK and manifest launch modes are not applied, as Android would apply them.
            stack.push(Robolectric.buildActivity(cls, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Idles the main looper until no reply is pending and the app starts nothing more. */
    public void settle() {
        OkHttpClient client = (OkHttpClient) ApiClient.getApiClient().callFactory();
        OkHttpClient main = (OkHttpClient) ApiClient.getMainRetrofit().callFactory();
        for (int quiet = 0, round = 0; quiet < 3 && round < 600; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            boolean busy = handOn() | finishActivities();
            busy |= client.dispatcher().runningCallsCount() + main.dispatcher().runningCallsCount() + server.inFlight() > 0
                    || !UploadService.getTaskList().isEmpty();
            quiet = busy ? 0 : quiet + 1;
            if (busy) sleep(20);
        }
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** What the app asked of the system: activities, services, and intents for other apps. */
    boolean handOn() {
        boolean busy = false;
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            busy = true;
            // Services other than UploadService are taken off the queue and dropped without
            // running, where Android would create and start them.
            if (UploadService.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildService(UploadService.class, started).create().startCommand(0, 1);
                events.add("upload service started");
            }
        }
        while ((started = shadowOf(app).getNextStartedActivity()) != null) {
            busy = true;
            Intent inner = started.getParcelableExtra(Intent.EXTRA_INTENT);
            // Only a chooser wrapping ACTION_GET_CONTENT is held for the file command; a bare
            // GET_CONTENT intent falls to receive and is merely recorded, where a phone would open
            // a picker for either.
            if (inner != null && Intent.ACTION_GET_CONTENT.equals(inner.getAction())) {
                pendingForResult = started;
                events.add("file chooser open: " + describe(inner));
            } else {
                receive(started);
            }
        }
        return busy;
    }

    void receive(Intent intent) {
        // Only intents naming a component of this package are launched; implicit intents, even
        // ones the app's own manifest would match, are recorded as handed to the system, where
        // Android would resolve them.
        if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(app.getPackageName())) {
            launch(intent);
            events.add("opened " + intent.getComponent().getShortClassName());
        } else {
            events.add("handed to the system: " + describe(intent));
        }
    }

    static String describe(Intent intent) {
        if (intent == null) return "";
        StringBuilder text = new StringBuilder(String.valueOf(intent.getAction()));
        if (intent.getData() != null) text.append(" data=").append(intent.getData());
        if (intent.getType() != null) text.append(" type=").append(intent.getType());
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                text.append(' ').append(key.replace("android.intent.extra.", "")).append('=')
                        .append(value instanceof Intent ? "[" + describe((Intent) value) + "]"
                                : value instanceof Object[] ? java.util.Arrays.toString((Object[]) value) : value);
            }
        }
        return text.toString();
    }

    boolean finishActivities() {
        boolean busy = false;
        while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
            busy = true;
            stack.pop().pause().stop().destroy();
            if (!stack.isEmpty()) stack.peek().resume();
        }
        // A screen that finished under the one it started, already paused, ends too.
        for (ActivityController<? extends Activity> below : new ArrayList<>(stack)) {
            if (below.get().isFinishing()) {
                busy = true;
                stack.remove(below);
                below.stop().destroy();
            }
        }
        // An empty stack ends the session with an exception, where Android would return to the
        // home screen.
        if (stack.isEmpty()) throw new IllegalStateException("the app closed");
        return busy;
    }

    public String screen() {
        StringBuilder out = new StringBuilder();
        out.append("[").append(top().getClass().getSimpleName()).append("]\n");
        dump(top().getWindow().getDecorView(), out, "  ");
        Dialog dialog = dialog();
        if (dialog != null) {
            out.append("[dialog ").append(dialog.getClass().getSimpleName()).append("]\n");
            dump(dialog.getWindow().getDecorView(), out, "  ");
        }
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        if (popup != null && shadowOf(popup).isShowing()) {
            out.append("[menu]");
            for (int i = 0; i < popup.getMenu().size(); i++) out.append(" ").append(popup.getMenu().getItem(i).getTitle()).append(" |");
            out.append("\n");
        }
        if (ShadowToast.shownToastCount() > toasts) out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append("\n");
        toasts = ShadowToast.shownToastCount();
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        for (; downloads < shadowOf(dm).getRequestCount(); downloads++) {
            out.append("download queued: ").append(shadowOf(shadowOf(dm).getRequest(downloads)).getUri()).append("\n");
        }
        List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        for (; notifications < all.size(); notifications++) {
            out.append("notification: ").append(shadowOf(all.get(notifications)).getContentTitle()).append(" ")
                    .append(shadowOf(all.get(notifications)).getContentText()).append("\n");
        }
        for (String event : events) out.append(event).append("\n");
        events.clear();
        return out.toString();
    }

    void dump(View v, StringBuilder out, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = "";
        try {
            if (v.getId() > 0) id = v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            id = "";
        }
        if (v instanceof TextView) {
            String text = ((TextView) v).getText().toString();
            if (((TextView) v).getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod) text = text.replaceAll(".", "*");
            if (v instanceof EditText && text.isEmpty() && ((EditText) v).getHint() != null) text = "(" + ((EditText) v).getHint() + ")";
            String box = v instanceof CompoundButton ? (((CompoundButton) v).isChecked() ? "[x] " : "[ ] ") : "";
            String error = ((TextView) v).getError() == null ? "" : "  ! " + ((TextView) v).getError();
            if (!text.isEmpty() || !box.isEmpty()) out.append(indent).append(box).append(text.replace("\n", " / ")).append(id.isEmpty() ? "" : "  #" + id).append(error).append("\n");
        } else if (v instanceof Spinner) {
            out.append(indent).append("<").append(((Spinner) v).getSelectedItem()).append(">  #").append(id).append("\n");
            return;
        } else if (v.hasOnClickListeners() && !id.isEmpty()) {
            out.append(indent).append("(").append(id).append(")\n");
        }
        if (v instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) v;
            boolean grid = list.getLayoutManager() instanceof androidx.recyclerview.widget.GridLayoutManager
                    && ((androidx.recyclerview.widget.GridLayoutManager) list.getLayoutManager()).getSpanCount() > 1;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (grid) {
                    // A calendar: one line a week, each cell's texts side by side.
                    StringBuilder cell = new StringBuilder();
                    dump(list.getChildAt(i), cell, "");
                    out.append(i % 7 == 0 ? indent : "").append(cell.toString().replaceAll("\\s+#\\w+", "").replace("\n", " ").trim())
                            .append(i % 7 == 6 || i == list.getChildCount() - 1 ? "\n" : " | ");
                    continue;
                }
                out.append(indent).append("row ").append(list.getChildAdapterPosition(list.getChildAt(i))).append(":\n");
                dump(list.getChildAt(i), out, indent + "  ");
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), out, indent);
        }
    }
}
