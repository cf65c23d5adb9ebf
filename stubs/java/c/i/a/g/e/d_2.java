package c.i.a.g.e;

/**
 * Stand-in for the account provider's login SDK: the sign-in state.
 */
public enum d_2 {
    NEED_INIT,
    NEED_LOGIN,
    NEED_REFRESH_TOKEN,
    OK
}
