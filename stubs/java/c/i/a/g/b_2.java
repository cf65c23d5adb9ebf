package c.i.a.g;

/**
 * Stand-in for the account provider's login SDK (its define class): the one flag the app sets.
 */
public class b_2 {
    public static boolean c = false;
}
