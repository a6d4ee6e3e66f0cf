package com.velvivan.ui;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;

import com.velvivan.R;
import com.velvivan.app.MyApp;
import com.velvivan.change.NewYuYueActivity;
import com.velvivan.appointment.AppointmentFragment;
import com.velvivan.model.Doctor;

/**
 * Opens the appointment screen for the doctor at the captured position.
 */
class ScheduleClickListener
    implements OnClickListener
{

    final DoctorListAdapter owner;
    private final int position;

    ScheduleClickListener(DoctorListAdapter adapter, int position)
    {
        owner = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view)
    {
        // The context must be a NewYuYueActivity. The doctor id is stored under "expert" in the
        // application-wide dataMap before AppointmentFragment is placed into R.id.container.
        FragmentTransaction transaction = ((NewYuYueActivity)owner.context).getSupportFragmentManager().beginTransaction();
        ((MyApp)((NewYuYueActivity)owner.context).getApplication()).dataMap.put("expert", ((Doctor)owner.items.get(position)).getId());
        transaction.replace(R.id.container, new AppointmentFragment());
        transaction.commit();
    }
}
