/*
 * Fragment base that keeps its host as a BaseActivity, so attaching to any other activity throws
 * ClassCastException.
 */
package com.pellenex.baseapp;

import android.content.Context;
import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
    protected BaseActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (BaseActivity) context;
    }
}
