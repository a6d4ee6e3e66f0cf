/*
 * Binds the doctor list. Each row shows a doctor's name, hospital, position and specialty, starts
 * an avatar load and a comment request, and gets listeners for collecting, toggling the comment
 * panel and opening the schedule. The context must be a NewYuYueActivity. The helper classes reach
 * back into this adapter through its package-private fields items, context, activity, collectUrl,
 * handler and loadingView.
 */
package com.velvivan.ui;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvivan.R;
import com.velvivan.change.NewYuYueActivity;
import com.velvivan.model.Doctor;
import com.velvivan.util.HttpRequester;
import com.velvivan.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class DoctorListAdapter extends BaseAdapter {
	List items;
	ImageLoader imageLoader;
	Context context;
	private HttpRequester httpClient;
	/**
	 * Holds only the panel of the row bound last, since each getView overwrites it.
	 */
	private LinearLayout commentLayout;
	/**
	 * 评论接口
	 */
	private String commentUrl = "http://www.booking-service.example/index.php/Mobel/Index/Comment";
	/**
	 * 添加收藏
	 */
	String collectUrl = "http://www.booking-service.example/index.php/Mobel/Index/Collect";
	
	
	public DoctorListAdapter(Context context, List list) {
		this.context = context;
		this.items = list;
		imageLoader = new ImageLoader(context);
		this.httpClient = new HttpRequester();
		activity = (NewYuYueActivity) context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	/**
	 * 加载评论
	 */
	private void loadComments(String id,View view){
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("expid", id));
		// Comments are requested by doctor id under the key "expid". The reply fills the row view
		// passed here while the row's count view is still tagged with that id.
		view.findViewById(R.id.comment_count_tv).setTag(id);
		httpClient.post(commentUrl, params, new CommentCallback(this,view,id));
	}
	
	/**
	 * 加载头像
	 */
	private void loadImage(String url, final View view){
		((ImageView)view.findViewById(R.id.doc_pic)).setTag(url);
		ImageLoadCallback callback = new ImageLoadCallback(this,view);
		// A cached avatar comes back at once, and then no callback follows.
		callback.onDrawableLoaded(imageLoader.loadDrawable(url, callback), url);
	}
	
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if(view==null)
			view = View.inflate(context, R.layout.doc_list_item, null);
		// The comment panel is hidden and the toggle icon's image reset on every bind of the row
		// view.
		commentLayout = (LinearLayout) view.findViewById(R.id.pinglun_content_ll);
		ImageView iv = (ImageView) view.findViewById(R.id.show_discuss);
		iv.setImageDrawable(context.getResources().getDrawable(R.drawable.show));
		TextView tv = (TextView) view.findViewById(R.id.doc_goodat_content);
		tv.setText((((Doctor)items.get(position)).getGoodAt()));
		commentLayout.setVisibility(View.GONE);
        TextView dn = (TextView) view.findViewById(R.id.doc_name_tv);
        // Listeners capture the position, not the doctor, so they read items only when clicked.
        view.findViewById(R.id.add_collect).setOnClickListener(new AddCollectListener(this, position));
        dn.setText(((Doctor)items.get(position)).getExpertName());
        TextView tv1 = (TextView) view.findViewById(R.id.doc_belong_hos);
        tv1.setText(((Doctor)items.get(position)).getHospitalName());
        String imgurl = ((Doctor)items.get(position)).getImageUrl();
		loadImage(imgurl, view);
		TextView tv2 = (TextView) view.findViewById(R.id.doc_pos_tv);
		// Each bind sends a new comment request, even when the same position is bound again. The
		// tag that loadComments sets makes sure only the reply for the row's current doctor is
		// applied.
		loadComments(((Doctor)items.get(position)).getId(), view);
		System.out.println("id"+((Doctor)items.get(position)).getId());
		tv2.setText((((Doctor)items.get(position)).getPosition()));
		view.findViewById(R.id.show_discuss).setOnClickListener(new ToggleDiscussListener(this, view));
		view.findViewById(R.id.paiban).setOnClickListener(new ScheduleClickListener(this, position));
		return view;
	}
	/**
	 * AddCollectListener sets this before the collect request, and CollectResultHandler hides it
	 * when the reply arrives.
	 */
	View loadingView;
	NewYuYueActivity activity;
	/**
	 * Created along with the adapter, so it is tied to the looper of the thread that built the
	 * adapter, and the collect reply is handled there.
	 */
	Handler handler = new CollectResultHandler(this); 
}
