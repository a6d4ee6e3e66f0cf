/*
 * Fills a doctor row's comment area from the JSON reply to the request made in
 * DoctorListAdapter.loadComments. The reply must carry "count", and when count is not "0" it must
 * also carry "synthesize" and "name". A missing key or unparseable text stops the update at that
 * point, and the exception's stack trace is printed.
 */
package com.velvivan.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvivan.R;
import com.velvivan.util.StringCallback;

import org.json.JSONObject;

class CommentCallback
    implements StringCallback
{

    final DoctorListAdapter owner;
    private final View view;
    private final String doctorId;

    CommentCallback(DoctorListAdapter adapter, View itemView, String id)
    {
        owner = adapter;
        view = itemView;
        doctorId = id;
    }

    @Override
    public void onResult(String result)
    {
        try
        {
            JSONObject json = new JSONObject(result);
            LinearLayout pinglun = (LinearLayout)view.findViewById(R.id.pinglun);
            TextView countView = (TextView)view.findViewById(R.id.comment_count_tv);
            // A row recycled for another doctor drops this late reply.
            if (!doctorId.equals(countView.getTag()))
            {
                return;
            }
            countView.setText(json.getString("count"));
            // A count of "0" replaces everything in the pinglun layout with one placeholder text
            // of size 15. Any other count, such as "3", fills the single name and summary fields
            // instead.
            if (json.getString("count").equals("0"))
            {
                pinglun.removeAllViews();
                TextView emptyView = new TextView(owner.context);
                emptyView.setText("\u6682\u65E0\u8BC4\u8BBA");
                emptyView.setTextSize(15F);
                pinglun.addView(emptyView);
            } else
            {
                TextView paintName = (TextView)view.findViewById(R.id.paint_name);
                TextView paintSay = (TextView)view.findViewById(R.id.paint_say);
                paintSay.setText(json.getString("synthesize"));
                paintName.setText(json.getString("name") + ":");
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
