/*
 * Turns the collect request's reply into a toast on the handler's thread. Only message code 3 is
 * handled, and its obj must be a non-null String, because the first comparison calls equals on it.
 */
package com.velvivan.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.velvivan.app.MyApp;

class CollectResultHandler extends Handler {
    final DoctorListAdapter owner;

    CollectResultHandler(DoctorListAdapter adapter)
    {
        owner = adapter;
    }

    @Override
    public void handleMessage(Message message)
    {
        // Codes other than 3 fall to default and are ignored, which leaves the loading view as it
        // is.
        switch (message.what)
        {
        default:
            break;

        case 3:
            String result = (String)message.obj;
            System.out.println("coll" + result);
            // Only "1" sets collectDirty on the application. "2" and every other reply just show
            // a toast.
            if (result.equals("1"))
            {
                Toast.makeText(owner.context, "\u6DFB\u52A0\u6536\u85CF\u6210\u529F", Toast.LENGTH_SHORT).show();
                MyApp app = (MyApp)owner.activity.getApplication();
                app.collectDirty = true;
            } else
            if (result.equals("2"))
                Toast.makeText(owner.context, "\u6536\u85CF\u5DF2\u5B58\u5728", Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(owner.context, "\u6536\u85CF\u5931\u8D25", Toast.LENGTH_SHORT).show();
            // Runs for every reply, hiding the view that AddCollectListener showed.
            owner.loadingView.setVisibility(View.INVISIBLE);
            break;
        }
    }
}
