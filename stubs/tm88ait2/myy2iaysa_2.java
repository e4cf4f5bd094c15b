// Stand-in for Tinker's TinkerLoadResult (obfuscated as tm88ait2.myy2iaysa_2; Tinker is not served). ym is its
// useInterpretMode flag.
package tm88ait2;

public final class myy2iaysa_2 {
    public boolean ym;
}
