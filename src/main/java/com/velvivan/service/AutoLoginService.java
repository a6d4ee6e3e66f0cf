/*
 * Background service that signs the user in again from remembered credentials and loads their
 * favourites and reservations into the application's UserInfo. onCreate reads the "remember"
 * preferences and, when there is a network and no session id yet, posts the stored health_id and
 * password. AutoLoginHandler routes each reply back to the parse methods here. The requests run
 * strictly one after another: a login reply with state 5 stores the user and asks for favourites,
 * the favourites reply asks for reservations, and the reservations reply ends the chain.
 */
package com.velvivan.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.velvivan.app.MyApp;
import com.velvivan.model.CollectItem;
import com.velvivan.model.ReservationItem;
import com.velvivan.model.UserInfo;
import com.velvivan.util.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AutoLoginService extends Service {
	/**
	 * 记录网络状态
	 */
	private boolean isNetworkConnected = false;

	/**
	 * 收藏列表的url
	 */
	private String collectUrl = "http://www.app-server.example/index.php/Mobel/Index/collect_show";

	/**
	 * 预约列表的url
	 */
	String reserveUrl = "http://www.app-server.example/index.php/mobel/Sb/reservelists";

	/**
	 * 收藏列表
	 */
	private List collectList = new ArrayList();

	/**
	 * 预约列表
	 */
	private List reserveList = new ArrayList();

	/**
	 * Created along with the service, so replies are handled on the thread that built the service
	 * and can call the parse methods directly.
	 */
	private Handler handler = new AutoLoginHandler(this);

	private MyApp app;

	@Override
	public IBinder onBind(Intent intent) {

		return null;
	}

	/**
	 * 自动登录
	 * 
	 * @param sp
	 * @param isNetworkConnected
	 */
	private void autoLogin(SharedPreferences sp, boolean isNetworkConnected) {
		// Without a network nothing is sent, and the isNetworkConnected field keeps the value
		// onCreate gave it.
		if (isNetworkConnected) {
			String password;
			String healthId;
			String url = "https://www.app-server.example/index.php/mobel/user/login";
			HttpHelper httpHelper;
			this.isNetworkConnected = true;
			// 判断session是否存在，如果不存在，用SharedPreferences存储的用户名和密码重新登录
			if (HttpHelper.sessionId == null) {
				// 从sp中取出健康卡和密码，并把它存入参数列表中
				if (sp.getAll() != null && sp.getAll().size() != 0) {
					// Missing keys fall back to empty strings and are still sent.
					password = sp.getString("password", "");
					healthId = sp.getString("health_id", "");
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("health_id", healthId));
					params.add(new BasicNameValuePair("password", password));
					// 开启登录操作
					httpHelper = new HttpHelper();
					httpHelper.postAsync(url, params, handler,
							AutoLoginHandler.AUTO_LOGIN);
				}
			}
		}
	}

	/**
	 * 解析收藏列表
	 */
	final void parseCollectList(String result) {
		try {
			Log.w("AutoLoginService", "加载收藏");
			JSONArray ja = new JSONArray(result);
			// Each parsed entry is appended to the collectList field, which is then handed to
			// UserInfo as a whole.
			for (int i = 0; i < ja.length(); i++) {
				JSONObject reservation = (JSONObject) ja.get(i);
				CollectItem ci = new CollectItem();
				ci.setDoctorId(reservation.getString("sc_doctorid"));
				ci.setHospitalName(reservation.getString("hos_name"));
				ci.setExpertName(reservation.getString("expert_name"));
				ci.setSectionName(reservation.getString("section_name"));
				ci.setHospitalId(reservation.getString("hid"));
				collectList.add(ci);
			}
			// The reservation list is requested only after the favourites are stored, which keeps
			// the requests in order; a JSONException on any entry skips both the store and this
			// request.
			app.getUserInfo().setCollects(collectList);
			new HttpHelper().post(reserveUrl, handler,
					AutoLoginHandler.RETRIEVE_RESERVE_LIST);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 解析预约列表
	 */
	final void parseReserveList(String result) {
		try {
			JSONObject jo = new JSONObject(result);			
			// The reservation reply is an object whose "data" array holds the entries.
			JSONArray ja = jo.getJSONArray("data");
			for (int i = 0; i < ja.length(); i++) {
				JSONObject reservation = (JSONObject) ja.get(i);
				ReservationItem ri = new ReservationItem();
				ri.setId(reservation.getString("res_id"));//预约ID
				ri.setReserveNumber(reservation.getString("reserve_number"));//预约号
				ri.setHospitalAddress(reservation.getString("hos_addr"));//预约地点
				ri.setExpertName(reservation.getString("expert_name"));//医生姓名
				ri.setHospitalName(reservation.getString("hos_name"));//医院名称
				ri.setSectionName(reservation.getString("section_name"));//科室就是那个科名
				// States 1 to 4 map to done, broken, waiting and cancelled labels; any other value
				// leaves the state unset.
				switch (reservation.getInt("state")) {
				case 1:
					ri.setState("完成");
					break;
				case 2:
					ri.setState("违约");
					break;
				case 3:
					ri.setState("等待");
					break;
				case 4:
					ri.setState("撤销");
					break;
				}
				// The half-day code is appended to res_time: "am" adds 上午, "pm" adds 下午 and any
				// other value adds 夜晚, so a res_time of T with apn "pm" becomes T下午.
				ri.setTime(reservation.getString("res_time")
						+ (reservation.getString("apn").equals("am") ? "上午"
								: (reservation.getString("apn").equals("pm") ? "下午"
										: "夜晚")));
				reserveList.add(ri);
			}			
			app.getUserInfo().setReservations(reserveList);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * 登录之后的操作
	 */
	final void parseLoginResult(String result) {
		JSONObject jo;
		try {
			jo = new JSONObject(result);		
			// Only state 5 counts as a successful login; any other state leaves the user and
			// loggedIn unchanged.
			switch (Integer.parseInt(jo.getString("state"))) {
			case 5:
				UserInfo user = new UserInfo();
				// 把后台返回的数据封装成userInfo类对象
				user.setId(jo.getString("id"));
				user.setHealthCardId(jo.getString("healthcard_id"));
				user.setEmail(jo.getString("email"));
				user.setAddress(jo.getString("address"));
				user.setPassword(jo.getString("password"));
				user.setPhone(jo.getString("tel"));
				user.setSex(jo.getString("sex"));
				user.setRealName(jo.getString("name"));
				user.setUserName(jo.getString("username"));
				app.setUserInfo(user);
				Log.w("autologin", app.getUserInfo().toString());
				// This request starts the favourites step; loggedIn is set as soon as it is sent,
				// before any favourites arrive.
				new HttpHelper().post(collectUrl, handler,
						AutoLoginHandler.RETRIEVE_COLLECT_LIST);
				app.loggedIn = true;
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onCreate() {

		super.onCreate();
		app = (MyApp) getApplication();
		isNetworkConnected = HttpHelper.checkNetwork(this, false);
		SharedPreferences sp = getSharedPreferences("remember", MODE_PRIVATE);
		// Login is tried only when the "remember" file holds at least one entry; autoLogin repeats
		// the same check.
		if (sp.getAll() != null && sp.getAll().size() != 0) {//如果存在记住的登入信息
			autoLogin(sp, isNetworkConnected);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
