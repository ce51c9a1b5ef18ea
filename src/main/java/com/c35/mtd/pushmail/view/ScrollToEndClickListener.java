/*
 * Handles a tap by calling scrollTo on the holder's toggleScrollView with x 0 and y 50000. The
 * fragment field is stored but not read here.
 */
package com.c35.mtd.pushmail.view;

import android.view.View;

final class ScrollToEndClickListener implements View.OnClickListener
{
    ScrollToEndClickListener( MessageDetailFragment fragment2, MessageDetailFragment.MessageHolder holdera )
    {
        fragment = fragment2;
        holder = holdera;
    }

    public final void onClick( View v )
    {
    	holder.toggleScrollView.scrollTo( 0, 50000 );
    }

    final MessageDetailFragment fragment;
	private final MessageDetailFragment.MessageHolder holder;
}
