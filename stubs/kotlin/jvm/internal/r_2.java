package kotlin.jvm.internal;

/**
 * Stand-in for a minified shared int reference of the Kotlin runtime: c is the value that a lambda
 * and its caller share.
 */
public final class r_2 {
    public int c;
}
