package hotfix;

/** The holder of the patched application. */
public interface PatchHost {
}
