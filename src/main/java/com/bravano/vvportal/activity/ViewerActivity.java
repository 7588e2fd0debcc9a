package com.bravano.vvportal.activity;

import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import account.SignInService;
import billing.BillingService;
import cn.touchv.hdlg.j.R;
import com.bravano.vvportal.viewer.ViewerParams;
import com.bravano.vvportal.viewer.base.ViewerControlsFragment;

/** A viewer of one book, started with its ViewerParams as the Intent's extra ViewerParams.KEY. */
public class ViewerActivity extends FragmentActivity {
    public ViewerParams viewerParams;
    public ViewerControlsFragment controls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle from = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        viewerParams = (ViewerParams) from.getSerializable(ViewerParams.KEY);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(ViewerParams.KEY, viewerParams);
    }

    /** Signs the reader in; a signed-in reader is offered the purchase in place of the sign-in. */
    public void showLogin() {
        String account = SignInService.signIn(this);
        if (account == null) {
            Toast.makeText(this, R.string.login_failed, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, getString(R.string.login_done, account), Toast.LENGTH_SHORT).show();
            controls.updateLoginBuyButtons();
        }
    }

    /** Asks the billing service for the book; an unpaid book stays in trial. */
    public void showPurchase(ViewerParams params) {
        if (BillingService.purchase(this, params.book.name)) {
            params.isTrial = false;
            Toast.makeText(this, R.string.purchase_done, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, R.string.purchase_unpaid, Toast.LENGTH_SHORT).show();
        }
    }
}
