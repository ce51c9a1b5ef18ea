/*
 * Callbacks a compose address view reports through: add clicks, name clicks and changes to its
 * active state.
 */
package com.c35.mtd.pushmail.view;

public interface AddressViewCallBack {

	public void onAddClicked(ComposeAddressView addressView);
	
	public void onNameClicked(ComposeAddressView addressView);
	
	public void onActiveChanged(ComposeAddressView addressView,boolean on);
}
