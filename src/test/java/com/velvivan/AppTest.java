/*
 * Base class for Robolectric tests that run the app against a local HTTP server on ports 80 and
 * 443. startServer runs once per class and starts that server from its single source file unless
 * both ports already answer. clearSession and settleRequests wrap every test, so no session or
 * pending reply carries over into the next test. The helpers launch the booking activity, swap
 * fragments, tap rows, deliver broadcasts and log in. newAccount and book set up data on the
 * server directly over HTTP.
 */
package com.velvivan;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velvivan.change.NewYuYueActivity;
import com.velvivan.appointment.LoginFragment;
import com.velvivan.ui.adapter.FragmentListAdapter;
import com.velvivan.util.HttpHelper;
import com.velvivan.util.HttpRequester;

import java.io.File;
import java.net.Socket;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the app's tests: starts the server stand-in (stubs/BookingServer.java) once per run and
 * drives the app as Android would, idling the main looper until replies are handled.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@BeforeClass
	public static void startServer() throws Exception {
		// If both ports already answer, the server that is running, from an earlier class or from
		// outside the run, is reused.
		if (listening(80) && listening(443)) {
			return;
		}
		File java = new File(System.getProperty("java.home"), "bin/java");
		// The java launcher runs a single .java file directly; its output and errors go together
		// into target/stub-server.log.
		Process server = new ProcessBuilder(java.getPath(), "stubs/BookingServer.java")
				.redirectErrorStream(true).redirectOutput(new File("target/stub-server.log")).start();
		// The process is destroyed when the JVM exits, not after each class.
		Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
		long end = System.currentTimeMillis() + 60000;
		while (!(listening(80) && listening(443))) {
			// Polls every 200 ms and gives up after 60 seconds, or at once if the process has
			// exited.
			if (System.currentTimeMillis() > end || !server.isAlive()) {
				throw new IllegalStateException("server stand-in did not start: see target/stub-server.log");
			}
			Thread.sleep(200);
		}
	}

	@Before
	public void clearSession() {
		// sessionId is static and shared by every request, so without this reset a login in one
		// test would send its cookie in the next.
		HttpHelper.sessionId = null;
	}

	static boolean listening(int port) {
		// Any failure to connect counts as not listening; try-with-resources closes the socket.
		try (Socket socket = new Socket("127.0.0.1", port)) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling runs the main-looper messages posted so far, which is where replies from
			// background threads are handled. The condition is checked after each pass, 20 ms
			// apart.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				// fail throws an AssertionError, which ends the test.
				fail("condition not reached");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until no request of the app is running, then handles their replies. */
	public static void settle() {
		List<String> requests = List.of("HttpPostThread", "PostThread", "ImageLoadThread");
		// Matches threads by class simple name, so only threads of these three classes are waited
		// for. The idle that follows then handles whatever they posted.
		waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> requests.contains(t.getClass().getSimpleName())));
		idle();
	}

	/** Handles the replies still on their way while this test's app is there, so that none reaches the next test's start. */
	@After
	public void settleRequests() {
		settle();
	}

	public static NewYuYueActivity launch() {
		// setup drives the activity through create, start and resume; idle then runs what those
		// steps posted.
		NewYuYueActivity activity = Robolectric.buildActivity(NewYuYueActivity.class).setup().get();
		idle();
		return activity;
	}

	public static Fragment shown(NewYuYueActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Replaces the booking screen, as the screen before it does. */
	public static void open(NewYuYueActivity activity, Fragment fragment) {
		// commit is asynchronous, so idle runs the transaction before this method returns.
		activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
		idle();
	}

	/** Taps a list row, with the row view the adapter makes for it. */
	public static void clickRow(ListView list, int position) {
		// The row view comes from getView with no recycled view, and the position also serves as
		// the row id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	/** Delivers a broadcast to the receivers registered for it with the activity as their context, as Android does. */
	public static void deliver(Activity activity, Intent intent) {
		// Calls onReceive directly, with the activity as context, for each receiver Robolectric
		// has registered for this intent.
		for (BroadcastReceiver receiver : shadowOf(activity.getApplication()).getReceiversForIntent(intent)) {
			receiver.onReceive(activity, intent);
		}
		idle();
	}

	/** Logs in on the login page, pager page 0, and waits for the session. */
	public static void login(NewYuYueActivity activity, String card, String password) {
		// Page 0 must be a LoginFragment. Login counts as done once a fragment appears in
		// user_concer_container.
		View page = ((LoginFragment) ((FragmentListAdapter) activity.getViewPager().getAdapter()).getItem(0)).getRootView();
		((EditText) page.findViewById(R.id.login_name_et)).setText(card);
		((EditText) page.findViewById(R.id.login_password_et)).setText(password);
		page.findViewById(R.id.login_btn).performClick();
		waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.user_concer_container) != null);
	}

	/** Registers a new account on the server and returns its health card id (password 123456). */
	public static String newAccount() {
		// Adds nanoTime modulo 10^17 to 10^17, so nanoTime 123456789 gives 100000000123456789, and
		// each call uses a different card.
		String card = String.valueOf(100000000000000000L + System.nanoTime() % 100000000000000000L);
		List params = new ArrayList();
		params.add(new BasicNameValuePair("idcard", card));
		params.add(new BasicNameValuePair("password", "123456"));
		params.add(new BasicNameValuePair("username", "u" + card));
		params.add(new BasicNameValuePair("name", "\u738B\u4E8C"));
		params.add(new BasicNameValuePair("sex", "1"));
		// The reply is ignored, and the call blocks this thread until the server answers.
		new HttpRequester().request("https://www.hospital-booking.example/index.php/mobel/User/login_add", params);
		return card;
	}

	/** Books a slot with doctor 1 for the account on the server, as the booking screens do, and leaves no session behind. */
	public static void book(String card) {
		List params = new ArrayList();
		params.add(new BasicNameValuePair("health_id", card));
		params.add(new BasicNameValuePair("password", "123456"));
		// The login goes through HttpHelper so that the session is recorded. This handler does
		// nothing with message 9; waitFor only watches sessionId.
		new HttpHelper().postAsync("https://www.booking-site.example/index.php/mobel/user/login", params, new Handler(Looper.getMainLooper()), 9);
		waitFor(() -> HttpHelper.sessionId != null);
		String reply = "";
		// Starts 30 days ahead and tries am, then pm, of each day, using keys such as
		// "1_<yyyy-MM-dd>_am" for doctor 1. A getReserve reply other than "0" triggers
		// finishReserve and ends that day's tries. Days continue until a finishReserve reply
		// contains "reserve_number".
		for (int day = 30; !reply.contains("reserve_number"); day++) {
			for (String half : new String[] { "am", "pm" }) {
				List slot = new ArrayList();
				slot.add(new BasicNameValuePair("date", "1_" + LocalDate.now().plusDays(day) + "_" + half));
				slot.add(new BasicNameValuePair("time", half));
				if (!"0".equals(new HttpRequester().request("http://www.booking-service.example/index.php/Mobel/index/getReserve", slot))) {
					reply = new HttpRequester().request("http://www.booking-service.example/index.php/Mobel/index/finishReserve", new ArrayList());
					break;
				}
			}
		}
		// Cleared so that the test's own login starts without this session.
		HttpHelper.sessionId = null;
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
