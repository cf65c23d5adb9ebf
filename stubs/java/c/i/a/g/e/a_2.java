package c.i.a.g.e;

/**
 * Stand-in for the account provider's login SDK: the last error's code.
 */
public class a_2 {
    private final String code;

    public a_2(String code) {
        this.code = code;
    }

    public String a() {
        return code;
    }
}
