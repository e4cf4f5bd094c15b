// Stand-in for Tinker's DefaultPatchReporter (Tinker is not served). y2mam is its obfuscated onPatchPackageCheckFail:
// it keeps the last patch file that failed the check and the error code.
package com.tencent.tinker.lib.reporter;

import android.content.Context;

import java.io.File;

public class DefaultPatchReporter {
    public volatile File lastFailedPatch;
    public volatile int lastErrorCode;

    public DefaultPatchReporter(Context context) {
    }

    public void y2mam(File patchFile, int errorCode) {
        lastFailedPatch = patchFile;
        lastErrorCode = errorCode;
    }
}
