package com.cyrenia.mad_stuff_with_rob.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/** The gallery of activity_prehome; nothing fills it. */
public class CoverFlow extends Gallery {

	public CoverFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
