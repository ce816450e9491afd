/*
 * Shows the anti-addiction limit dialog for Health data through one shared instance, made on first
 * use by the holder class. The first show builds a LimitDialog on the current activity and later
 * shows refresh that same dialog. Nothing shows while certification is showing. onDestroy
 * dismisses and drops the dialog, so the next show builds a new one.
 */
package com.zenvovel.asdk.union.antiaddiction.limit;

import com.zenvovel.asdk.union.UnionManager;
import com.zenvovel.asdk.union.antiaddiction.certification.CertificationHelper;
import com.zenvovel.asdk.union.net.entity.Health;

public class HeartbeatTipDialogHelper {
    LimitDialog limitDialog;

    private HeartbeatTipDialogHelper() {

    }

    public static HeartbeatTipDialogHelper getInstance() {
        return LimitDialogHelperHolder.instance;
    }

    public void show(Health health) {
        if (CertificationHelper.getInstance().isShowing()) {
            return;
        }
        if (limitDialog == null) {
            limitDialog = new LimitDialog(UnionManager.getInstance().getActivity(), health);
        } else {
            limitDialog.updateHealth(health);
        }
        limitDialog.show();

    }

    public void onDestroy() {
        if (limitDialog != null) {
            limitDialog.dismiss();
            limitDialog = null;
        }
    }

    private static final class LimitDialogHelperHolder {
        private static final HeartbeatTipDialogHelper instance = new HeartbeatTipDialogHelper();
    }
}
