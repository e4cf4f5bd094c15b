// Stand-in for Tinker's UpgradePatch (obfuscated as ao8.syosy2_2; Tinker is not served). The stand-in applies no patch.
package ao8;

public class syosy2_2 {
}
