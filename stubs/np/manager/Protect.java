package np.manager;

/**
 * Stand-in for the code-protection runtime that would load the native method bodies. Here those
 * bodies are plain Java, so its calls do nothing.
 */
public class Protect {
    public static void classes5Init0(int i) {
    }

    public static void classes6Init0(int i) {
    }
}
