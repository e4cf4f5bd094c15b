/*
 * Maps each file kind to its suffix: tempName gives ".temp.json" for JSON, and toString returns
 * the bare suffix.
 */
package quavevio;

public enum FileType {
  JSON(".json"),
  ZIP(".zip");
  
  public final String suffix;
  
  FileType(String suffix) {
    this.suffix = suffix;
  }
  
  public String tempName() {
    return ".temp" + suffix;
  }
  
  @Override public String toString() {
    return suffix;
  }
}
