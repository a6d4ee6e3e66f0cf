package com.velvivan.ui;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.velvivan.R;

/**
 * Expands or collapses one row's comment panel. It works on the captured row view, not the clicked
 * view.
 */
class ToggleDiscussListener
    implements OnClickListener
{

    final DoctorListAdapter owner;
    private final View itemView;

    ToggleDiscussListener(DoctorListAdapter adapter, View view)
    {
        owner = adapter;
        itemView = view;
    }

    @Override
    public void onClick(View view)
    {
        // 0 is View.VISIBLE and 8 is View.GONE.
        if (itemView.findViewById(R.id.pinglun_content_ll).getVisibility() == 0)
        {
            // Collapse: Y scales from 1 to 0, pivoting on the panel's bottom-right corner (type 1
            // is relative to self), over 700 ms. The toggle icon is then shown.
            ScaleAnimation animation = new ScaleAnimation(1.0F, 1.0F, 1.0F, 0.0F, 1, 1.0F, 1, 1.0F);
            animation.setDuration(700L);
            itemView.findViewById(R.id.pinglun_content_ll).setAnimation(animation);
            itemView.findViewById(R.id.pinglun_content_ll).setVisibility(8);
            ((ImageView)itemView.findViewById(R.id.show_discuss)).setVisibility(0);
        } else
        {
            // Expand: Y scales from 0 to 1 from the top-left corner over 700 ms. The toggle icon
            // is hidden while the panel shows.
            ScaleAnimation animation = new ScaleAnimation(1.0F, 1.0F, 0.0F, 1.0F, 1, 0.0F, 1, 0.0F);
            animation.setDuration(700L);
            itemView.findViewById(R.id.pinglun_content_ll).setAnimation(animation);
            itemView.findViewById(R.id.pinglun_content_ll).setVisibility(0);
            ((ImageView)itemView.findViewById(R.id.show_discuss)).setVisibility(8);
        }
    }
}
