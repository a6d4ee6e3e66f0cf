/*
 * Expands or collapses a doctor row's comment panel with a 700 ms vertical scale animation,
 * choosing the direction from the panel's current visibility. After each click the panel and the
 * toggle icon are in opposite states: collapsing hides the panel and shows the icon, and expanding
 * does the reverse.
 */
package com.velvivan.ui;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.velvivan.R;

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
        // Any state other than VISIBLE, including INVISIBLE, counts as collapsed, so the click
        // expands the panel.
        if (itemView.findViewById(R.id.pinglun_content_ll).getVisibility() == View.VISIBLE)
        {
            // Collapse: Y scales from 1 to 0, pivoting on the panel's bottom-right corner, over
            // 700 ms. The toggle icon is then shown.
            ScaleAnimation animation = new ScaleAnimation(1.0F, 1.0F, 1.0F, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 1.0F);
            animation.setDuration(700L);
            itemView.findViewById(R.id.pinglun_content_ll).setAnimation(animation);
            itemView.findViewById(R.id.pinglun_content_ll).setVisibility(View.GONE);
            itemView.findViewById(R.id.show_discuss).setVisibility(View.VISIBLE);
        } else
        {
            // Expand: Y scales from 0 to 1, pivoting on the panel's top-left corner, over the same
            // 700 ms.
            ScaleAnimation animation = new ScaleAnimation(1.0F, 1.0F, 0.0F, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
            animation.setDuration(700L);
            itemView.findViewById(R.id.pinglun_content_ll).setAnimation(animation);
            itemView.findViewById(R.id.pinglun_content_ll).setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.show_discuss).setVisibility(View.GONE);
        }
    }
}
