/*
 * Handles a tap on a doctor row's collect button. Without a session it only broadcasts the login
 * action. Otherwise it posts the row's doctor id as "exp_id" to the adapter's collectUrl and shows
 * the loading view, and the reply arrives later in the adapter's handler.
 */
package com.velvivan.ui;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.velvivan.R;
import com.velvivan.model.Doctor;
import com.velvivan.util.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

class AddCollectListener
    implements OnClickListener
{

    final DoctorListAdapter owner;
    private final int position;

    AddCollectListener(DoctorListAdapter adapter, int position)
    {
        owner = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view)
    {
        if (HttpHelper.sessionId == null)
        {
            Intent intent = (new Intent()).setAction("com.velvivan.login");
            owner.context.sendBroadcast(intent);
            System.out.println("add collect");
        } else
        {
            List list = new ArrayList();
            // position is fixed when getView builds the listener, but the doctor is read from
            // items only at click time.
            String id = ((Doctor)owner.items.get(position)).getId();
            list.add(new BasicNameValuePair("exp_id", id));
            // Stored on the adapter so the result handler can hide it again.
            // The 3 passed below must match the case in CollectResultHandler.
            owner.loadingView = owner.activity.findViewById(R.id.loading);
            owner.loadingView.setVisibility(View.VISIBLE);
            (new HttpHelper()).postAsync(owner.collectUrl, list, owner.handler, 3);
        }
    }
}
