/*
 * Base screen that sets up the immersive bar in onCreate, keeps at most one lazily built progress
 * dialog and collects Rx subscriptions. onDestroy dismisses the dialog and clears the
 * subscriptions, so subclasses that add disposables need not dispose of them themselves.
 */
package com.zenroro.club.sv.base.ui.acitivity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.lfx.lianyou.chat.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the app's screens: the immersive status bar, one progress dialog, and the Rx
 * subscriptions that end with the screen.
 */
public class BaseActivity extends FragmentActivity {

    private ProgressDialog progressDialog;
    private DialogInterface.OnDismissListener loadingDismissListener;
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initImmbar();
    }

    protected void initImmbar() {
        ImmersionBar.with(this).statusBarDarkFont(true).navigationBarColor(R.color.white).init();
    }

    public void loading() {
        loading(true);
    }

    /**
     * Shows the progress dialog, once; cancelable says whether back closes it.
     */
    public void loading(boolean cancelable) {
        // Skips finishing screens, where showing a new window can fail.
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.loading));
            // Applies a listener given earlier through addLoadingDismissListener, since that
            // listener may arrive before the dialog exists.
            progressDialog.setOnDismissListener(loadingDismissListener);
        }
        // Set on every call, so the latest cancelable value wins even when the dialog already
        // exists.
        progressDialog.setCancelable(cancelable);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissProgerssDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void addLoadingDismissListener(DialogInterface.OnDismissListener listener) {
        // Stored as well so a dialog built later gets it; only the last listener is kept.
        loadingDismissListener = listener;
        if (progressDialog != null) {
            progressDialog.setOnDismissListener(listener);
        }
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    protected void onDestroy() {
        dismissProgerssDialog();
        // clear() disposes of every subscription, ending callbacks that would otherwise reach a
        // destroyed screen.
        disposables.clear();
        super.onDestroy();
    }
}
