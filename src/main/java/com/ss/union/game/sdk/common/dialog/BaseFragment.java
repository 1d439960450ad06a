package com.ss.union.game.sdk.common.dialog;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.union.game.sdk.common.util.ResourceUtils;

/**
 * A page of the SDK, shown on its own host activity by {@link OperationBuilder}. Its layout and
 * views are looked up by name; a page whose arguments are refused closes at once.
 */
public abstract class BaseFragment extends Fragment {
    private View rootView;

    /**
     * A layout resource name, resolved by name in onCreateView.
     */
    protected abstract String getLayoutId();

    protected abstract boolean initArgument(Bundle bundle);

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    protected abstract void loadData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceUtils.getLayoutIdByName(getLayoutId()), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Refused arguments close the page before any view or data setup runs.
        if (!initArgument(getArguments())) {
            back();
            return;
        }
        // Views first, then data, listeners and loading, so each step can use what the one before
        // set up.
        initView();
        initData();
        initListener();
        loadData();
    }

    protected View findViewById(String idName) {
        // Null before onCreateView has inflated the layout.
        return rootView == null ? null : rootView.findViewById(ResourceUtils.getIdByName(idName));
    }

    /**
     * Closes the page by finishing its own host, never the game's activity.
     */
    protected void back() {
        Activity host = getActivity();
        // Skips a missing host or one already finishing, so finish is called at most once per
        // host.
        if (host != null && !host.isFinishing()) {
            host.finish();
        }
    }

    /**
     * True when the page handled the back key itself.
     */
    protected boolean onBackPressed() {
        // Returning false lets the host close the page if it is cancelable.
        return false;
    }

    protected boolean isShowStatusBar() {
        return true;
    }

    protected boolean isStatusBarDarkMode() {
        return false;
    }
}
