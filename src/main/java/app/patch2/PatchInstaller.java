/*
 * Contract for installing a patch file by path, returning a status code.
 */
package app.patch2;

public interface PatchInstaller {
      int installPatch(String path);
}
