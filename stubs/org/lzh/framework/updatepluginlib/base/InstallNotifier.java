// Stand-in for UpdatePlugin's InstallNotifier: the dialog that offers to install a downloaded package.
package org.lzh.framework.updatepluginlib.base;

import android.app.Activity;
import android.app.Dialog;

import org.lzh.framework.updatepluginlib.UpdateConfig;
import org.lzh.framework.updatepluginlib.model.Update;

public abstract class InstallNotifier {
    protected Update update;
    protected String filename;
    protected Activity activity;

    public abstract Dialog create(Activity activity);

    /** Shows the dialog for the package downloaded to filename. */
    public final void show(Activity activity, Update update, String filename) {
        this.activity = activity;
        this.update = update;
        this.filename = filename;
        Dialog dialog = create(activity);
        if (dialog != null) {
            dialog.show();
        }
    }

    protected void sendToInstall() {
        InstallStrategy strategy = UpdateConfig.getConfig().getInstallStrategy();
        if (strategy != null) {
            strategy.install(activity, filename, update);
        }
    }
}
