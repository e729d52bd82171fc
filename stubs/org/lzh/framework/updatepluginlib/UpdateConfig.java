// Stand-in for UpdatePlugin's UpdateConfig: the one set of update settings.
package org.lzh.framework.updatepluginlib;

import org.lzh.framework.updatepluginlib.base.InstallNotifier;
import org.lzh.framework.updatepluginlib.base.InstallStrategy;
import org.lzh.framework.updatepluginlib.base.UpdateParser;
import org.lzh.framework.updatepluginlib.base.UpdateStrategy;
import org.lzh.framework.updatepluginlib.impl.WifiFirstStrategy;
import org.lzh.framework.updatepluginlib.model.CheckEntity;

public class UpdateConfig {
    private static final UpdateConfig CONFIG = new UpdateConfig();

    private CheckEntity checkEntity;
    private UpdateParser updateParser;
    private UpdateStrategy updateStrategy = new WifiFirstStrategy();
    private InstallStrategy installStrategy;
    private InstallNotifier installNotifier;

    public static UpdateConfig getConfig() {
        return CONFIG;
    }

    /** Throws IllegalArgumentException while no check entry is set. */
    public CheckEntity getCheckEntity() {
        if (checkEntity == null || checkEntity.getUrl() == null) {
            throw new IllegalArgumentException("no check entity set");
        }
        return checkEntity;
    }

    public void setCheckEntity(CheckEntity checkEntity) {
        this.checkEntity = checkEntity;
    }

    public UpdateParser getUpdateParser() {
        return updateParser;
    }

    public void setUpdateParser(UpdateParser updateParser) {
        this.updateParser = updateParser;
    }

    public UpdateStrategy getUpdateStrategy() {
        return updateStrategy;
    }

    public void setUpdateStrategy(UpdateStrategy updateStrategy) {
        this.updateStrategy = updateStrategy;
    }

    public InstallStrategy getInstallStrategy() {
        return installStrategy;
    }

    public void setInstallStrategy(InstallStrategy installStrategy) {
        this.installStrategy = installStrategy;
    }

    public InstallNotifier getInstallNotifier() {
        return installNotifier;
    }

    public void setInstallNotifier(InstallNotifier installNotifier) {
        this.installNotifier = installNotifier;
    }
}
