package com.example.vahta4;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Test helper: serves the stand-in site stubs/site on loopback with the JDK's HTTP server and
 * points the site setting vahta4.site at it (a test may change or drop a file in site; asked lists
 * the files read); starts MainActivity as the launcher does and reads its month pages.
 */
class TestApp {
    static final Map<String, String> site = new ConcurrentHashMap<>();
    static final List<String> asked = new CopyOnWriteArrayList<>();

    static {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", exchange -> {
                String name = exchange.getRequestURI().getPath().substring(1);
                asked.add(name);
                String text = site.get(name);
                byte[] body = text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(text == null ? 404 : 200, body.length == 0 ? -1 : body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
            server.start();
            System.setProperty("vahta4.site", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Serves stubs/site as it is and forgets what was asked. */
    static void reset() throws IOException {
        site.clear();
        asked.clear();
        try (DirectoryStream<Path> dir = Files.newDirectoryStream(Paths.get("stubs/site"))) {
            for (Path file : dir)
                site.put(file.getFileName().toString(), new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
        }
    }

    /** Starts MainActivity and lets its background reads finish. */
    static MainActivity start() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    /** Waits for the background reads and runs what they hand to the main thread, until all is quiet. */
    static void settle() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (int quiet = 0, i = 0; quiet < 2 && i < 500; i++) {
            Thread.sleep(10);
            boolean idle = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() && shadowOf(getMainLooper()).isIdle();
            shadowOf(getMainLooper()).idle();
            quiet = idle ? quiet + 1 : 0;
        }
    }

    /** Presses the button with that word, as a person would. */
    static void press(Activity activity, String word) throws InterruptedException {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        settle();
    }

    /** Moves the pager to that position and gives the page it shows. */
    static View show(MainActivity activity, int position) throws InterruptedException {
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(position);
        settle();
        return page(activity);
    }

    /** The month page that the pager shows. */
    static View page(MainActivity activity) {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        return ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
    }

    /** The notice's text, label1. */
    static String label(Activity activity) {
        return ((TextView) activity.findViewById(R.id.label1)).getText().toString();
    }

    static String title(View page) {
        return ((TextView) page.findViewById(R.id.section_label)).getText().toString();
    }

    /** Slot 0..41 of the 6x7 grid; a day slot holds the date and mark, the shift name and the shift icon. */
    static View slot(View page, int slot) {
        LinearLayout rows = page.findViewById(R.id.base_layout);
        return ((ViewGroup) rows.getChildAt(slot / 7)).getChildAt(slot % 7);
    }

    static TextView date(View cell) {
        return (TextView) ((ViewGroup) ((ViewGroup) cell).getChildAt(0)).getChildAt(0);
    }

    static int mark(View cell) {
        return drawn((ImageView) ((ViewGroup) ((ViewGroup) cell).getChildAt(0)).getChildAt(1));
    }

    static String shift(View cell) {
        return ((TextView) ((ViewGroup) cell).getChildAt(1)).getText().toString();
    }

    static int icon(View cell) {
        return drawn((ImageView) ((ViewGroup) cell).getChildAt(2));
    }

    /** The month's hours: the view after the last day slot. */
    static String statistics(View page) {
        return ((TextView) ((ViewGroup) slot(page, 35).getParent()).getChildAt(2)).getText().toString();
    }

    /** The drawable resource that an image shows, 0 for none. */
    static int drawn(ImageView image) {
        return image.getDrawable() == null ? 0 : shadowOf(image.getDrawable()).getCreatedFromResId();
    }
}
