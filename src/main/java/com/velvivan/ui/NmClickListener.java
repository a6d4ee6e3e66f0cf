package com.velvivan.ui;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;

import com.velvivan.R;
import com.velvivan.change.NewYuYueActivity;
import com.velvivan.appointment.OrderConfirmFragment;
import com.velvivan.model.NightOrder;
import com.velvivan.util.HttpHelper;

/**
 * Books the evening slot captured for one row. It is the same flow as the morning and afternoon
 * listeners, with the key "nm".
 */
class NmClickListener
    implements OnClickListener
{

    final AppointmentListAdapter owner;
    private final NightOrder slot;

    NmClickListener(AppointmentListAdapter adapter, NightOrder nightOrder)
    {
        owner = adapter;
        slot = nightOrder;
    }

    @Override
    public void onClick(View view)
    {
        // With no session, only the login broadcast goes out and dataMap is left unchanged.
        if (HttpHelper.sessionId == null)
        {
            Intent intent = (new Intent()).setAction("com.velvivan.login");
            owner.context.sendBroadcast(intent);
        } else
        {
            String slotId = slot.getId();
            // Written into the application-wide dataMap before OrderConfirmFragment is placed
            // into the container. "type" holds whichever slot was clicked last, while earlier "am"
            // or "pm" entries stay.
            owner.app.dataMap.put("nm", slotId);
            owner.app.dataMap.put("type", slot.getType());
            FragmentTransaction transaction = ((NewYuYueActivity)owner.context).getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container, new OrderConfirmFragment());
            transaction.commit();
        }
    }
}
