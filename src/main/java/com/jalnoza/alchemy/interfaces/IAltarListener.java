/*
 * Declares callbacks an implementer receives: a check of two element names, and notices carrying a
 * page number or nothing.
 */
package com.jalnoza.alchemy.interfaces;

import com.jalnoza.alchemy.objects.ElementName;

public interface IAltarListener{
    public void checkElement(final ElementName nSym1, final ElementName nSym2);
	
	public void onEndTipWait();
	public void onNewElementClosed(int page);
	public void onNewElementArrived();
	public void onEndReaction();
}
