package com.velvivan;

/**
 * The custom views' attribute ids, in the index order their constructors read them.
 */
public final class AttrIds {
	/** width, height, text colour */
	public static final int[] MyView = R.styleable.MyView;
	/** max width, max height */
	public static final int[] MyExitView = R.styleable.MyExitView;
}
