/*
 * Lets an adapter say which positions start selected when tags are rebuilt.
 */
package com.selnora.tuchao.modules.widget.tag;

public interface TagCheckProvider{
	public boolean isTagChecked(int pos);
}
