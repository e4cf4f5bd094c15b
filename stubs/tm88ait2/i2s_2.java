// Stand-in for Tinker's TinkerLoadLibrary (obfuscated as tm88ait2.i2s_2; Tinker is not served): ym loads lib<name>.so
// from the patch directory's relative path when the patch holds it, else answers false.
package tm88ait2;

import com.tencent.tinker.entry.ApplicationLike;

import java.io.File;

public final class i2s_2 {
    public static boolean ym(ApplicationLike applicationLike, String relativePath, String libraryName) {
        File library = new File(new File(tg28_2.mi(applicationLike.getApplication()).syosy2(), relativePath),
                "lib" + libraryName + ".so");
        if (!library.isFile()) {
            return false;
        }
        System.load(library.getAbsolutePath());
        return true;
    }
}
