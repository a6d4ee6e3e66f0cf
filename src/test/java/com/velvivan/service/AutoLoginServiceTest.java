package com.velvivan.service;

import static org.junit.Assert.assertEquals;

import com.velvivan.AppTest;
import com.velvivan.app.MyApp;
import com.velvivan.model.ReservationItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class AutoLoginServiceTest extends AppTest {

	static MyApp remember(String card) {
		RuntimeEnvironment.getApplication().getSharedPreferences("remember", 0).edit()
				.putString("health_id", card).putString("password", "123456").commit();
		Robolectric.buildService(AutoLoginService.class).create();
		return (MyApp) RuntimeEnvironment.getApplication();
	}

	@Test
	public void logsInWithRememberedAccountAndLoadsFavouritesAndBookings() {
		MyApp app = remember("1001");
		waitFor(() -> app.getUserInfo() != null && app.getUserInfo().getReservations() != null);
		assertEquals(true, app.loggedIn);
		assertEquals(2, app.getUserInfo().getCollects().size());
		assertEquals("100001", ((ReservationItem) app.getUserInfo().getReservations().get(0)).getReserveNumber());
	}

	@Test
	public void accountWithoutFavouritesIsToldSoAndStillLoadsItsBookings() {
		String card = newAccount();
		book(card);
		MyApp app = remember(card);
		waitFor(() -> "\u8FD8\u6CA1\u6709\u6536\u85CF".equals(toast()));
		assertEquals(null, app.getUserInfo().getCollects());
		waitFor(() -> app.getUserInfo().getReservations() != null);
		assertEquals(1, app.getUserInfo().getReservations().size());
	}
}
