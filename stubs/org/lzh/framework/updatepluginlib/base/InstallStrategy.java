// Stand-in for UpdatePlugin's InstallStrategy: installs the downloaded package.
package org.lzh.framework.updatepluginlib.base;

import android.content.Context;

import org.lzh.framework.updatepluginlib.model.Update;

public interface InstallStrategy {
    void install(Context context, String filename, Update update);
}
