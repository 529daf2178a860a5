package runtime;

// The holder two listeners share, as Kotlin's Ref: whether the site's menu is open.
public final class SharedRef {

    /**
     * It is false at start and after each page start, and each menu tap flips it.
     */
    public boolean element;
}
