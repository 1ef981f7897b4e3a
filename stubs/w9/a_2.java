/*
 * Stand-in for a shrunk runtime helper: a(t, e) adds e to t as a suppressed exception.
 */
package w9;

public final class a_2 {
    private a_2() {
    }

    public static void a(Throwable t, Throwable e) {
        t.addSuppressed(e);
    }
}
