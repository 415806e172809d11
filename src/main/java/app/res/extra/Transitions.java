package app.res.extra;

/** Resource ids of the transition resources. */
public final class Transitions {

	public static final int
		transition_expand;

	static {
		// The id is 0x7F140000. Because it is assigned here, transition_expand is not a
		// compile-time constant.
		transition_expand = 2132017152;
	}
}
