/*
 * Pages are handed to this host through a static registry. putPending stores a page under a new id
 * that the caller puts in the intent as KEY_FRAGMENT_ID, and onCreate takes the page out once and
 * adds it to the content view. When the activity is recreated, the page is found again in the
 * fragment manager instead. A host that ends up with no page finishes itself. The back key goes to
 * the page first, then closes the host only when it is cancelable.
 */
package com.ss.union.game.sdk.common.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.WindowManager;

/**
 * The host of one SDK page: finishing it closes the page and leaves the game's activity alone.
 */
public class OperationActivity extends Activity {
    static final String KEY_FRAGMENT_ID = "key_fragment_id";
    static final String KEY_CANCELABLE = "key_cancelable";
    /**
     * Maps id to page; takePending removes each entry it reads, so an id yields its page once and
     * later lookups give null.
     */
    private static final SparseArray<BaseFragment> pending = new SparseArray<>();
    private static int nextId;

    private BaseFragment fragment;
    private boolean cancelable;

    /**
     * Ids start at 1 because of the pre-increment, so the default 0 read in onCreate never matches
     * a stored page.
     */
    static synchronized int putPending(BaseFragment fragment) {
        pending.put(++nextId, fragment);
        return nextId;
    }

    private static synchronized BaseFragment takePending(int id) {
        BaseFragment fragment = pending.get(id);
        pending.remove(id);
        return fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the intent carries no KEY_CANCELABLE extra, back may close the page.
        cancelable = getIntent().getBooleanExtra(KEY_CANCELABLE, true);
        // After recreation the fragment manager has already restored the page and its registry
        // entry is gone, so the page is looked up by its container.
        if (savedInstanceState != null) {
            fragment = (BaseFragment) getFragmentManager().findFragmentById(android.R.id.content);
        } else {
            fragment = takePending(getIntent().getIntExtra(KEY_FRAGMENT_ID, 0));
            if (fragment != null) {
                showPage(this, fragment);
            }
        }
        // An unknown or already-taken id leaves nothing to show, so the host closes.
        if (fragment == null) {
            finish();
        }
    }

    /**
     * Puts the page into the host's content, full screen when it hides the status bar.
     */
    public static void showPage(Activity host, BaseFragment page) {
        if (!page.isShowStatusBar()) {
            host.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // The commit is allowed after state is saved, and executePendingTransactions attaches the
        // page before showPage returns.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, page).commitAllowingStateLoss();
        host.getFragmentManager().executePendingTransactions();
    }

    @Override
    public void onBackPressed() {
        // A page that handles back itself stops the host from acting.
        if (fragment != null && fragment.onBackPressed()) {
            return;
        }
        // When not cancelable, back does nothing; otherwise the page closes through back(), or the
        // host finishes when it has no page.
        if (cancelable) {
            if (fragment != null) {
                fragment.back();
            } else {
                finish();
            }
        }
    }
}
