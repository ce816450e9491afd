package com.zenvovel.asdk.union.antiaddiction.certification;

import com.zenvovel.asdk.core.log.LogUtils;
import com.zenvovel.asdk.union.UnionManager;

/**
 * Keeps at most one certification dialog on screen. Call on the main thread.
 */
public class CertificationHelper {
    private CertificationDialog certificationDialog;

    private CertificationHelper() {

    }

    public static CertificationHelper getInstance() {
        return CertificationHelperHolder.instance;
    }

    /**
     * A second call while a dialog is showing is ignored, so the first listener keeps the result.
     *
     * @param realNameType real_name_must 或 real_name_not_must
     */
    public void show(String realNameType, CertificationDialog.CertificationListener listener) {
        if (isShowing()) {
            LogUtils.d("certification dialog is showing, return");
            return;
        }
        certificationDialog = new CertificationDialog(UnionManager.getInstance().getActivity(), realNameType);
        certificationDialog.setCertificationListener(listener);
        certificationDialog.show();
    }

    public boolean isShowing() {
        return certificationDialog != null && certificationDialog.isShowing();
    }

    private static final class CertificationHelperHolder {
        private static final CertificationHelper instance = new CertificationHelper();
    }
}
