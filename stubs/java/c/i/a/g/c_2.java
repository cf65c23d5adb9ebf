package c.i.a.g;

/**
 * Stand-in for the account provider's login SDK: the handler told whether a sign-in succeeded.
 */
public abstract class c_2 {
    public abstract void a(boolean success);
}
