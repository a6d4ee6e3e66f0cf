/*
 * Feeds fragments to a ViewPager from a list that holds a single ProvinceFragment, so getCount
 * returns 1. instantiateItem and destroyItem queue their steps into one shared transaction.
 * finishUpdate commits that transaction, allowing state loss, and then runs it at once with
 * executePendingTransactions. A fragment the manager already knows under its tag is reattached
 * instead of being added again.
 */
package com.velvivan.ui;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.velvivan.fragment.ProvinceFragment;

import java.util.ArrayList;

/**
 * ViewPager适配器
 */
public class FragmentTabAdapter extends PagerAdapter {
        //管理各个tab页面fragment
        private ArrayList fragments = new ArrayList();
        final FragmentManager fragmentManager;
        /**
         * One transaction collects all attach, add and detach steps until finishUpdate(ViewGroup) commits it.
         * It is null between batches.
         */
        private FragmentTransaction transaction = null;

        public FragmentTabAdapter(FragmentManager fm) {
                this.fragmentManager = fm;
                fragments.add(new ProvinceFragment());
        }

        @Override
        public int getCount() {
                return fragments.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
                return ((Fragment) object).getView() == view;
        }

        //获取要显示的fragment对象
        public Fragment getFragment(int position) {
                return (Fragment) fragments.get(position);
        }

        //获取要显示的fragment的tag标签
        private String getFragmentTag(int position) {
                // The cast requires every entry to be a ProvinceFragment. The tag is whatever the
                // fragment currently holds from the manager.
                return ((ProvinceFragment)fragments.get(position)).getTag() ;
        }

        //在容器中生成fragment的view
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
                // The first instantiateItem or destroyItem call in an update starts the batch, and
                // later calls reuse it.
                if (transaction == null) {
                        transaction = fragmentManager.beginTransaction();
                }

                String tag = getFragmentTag(position);
                //如果fragment已经被生成过了，则重新attach到容器中
                Fragment f = fragmentManager.findFragmentByTag(tag);
                if (f != null) {
                        transaction.attach(f);
                }
                else {
                        f = getFragment(position);
                        transaction.add(container.getId(), f, getFragmentTag(position));
                }

                // The returned fragment is the object that isViewFromObject later compares with
                // its own view.
                return f;
        }

        //在容器中删除fragment
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
                if (transaction == null) {
                        transaction = fragmentManager.beginTransaction();
                }
                // Detach rather than remove, so the fragment stays in the manager and instantiateItem(container,
                // position) can find it by tag and reattach it.
                transaction.detach((Fragment) object);
        }


        @Override
        public void finishUpdate(ViewGroup container) {
                // Clearing the field starts the next update with a fresh transaction.
                // executePendingTransactions makes the added fragment's view exist before the
                // pager calls isViewFromObject.
                if (transaction != null) {
                        transaction.commitAllowingStateLoss();
                        transaction = null;
                        fragmentManager.executePendingTransactions();
                }
        }
}
