/*
 * Marker over BasePostInfo, which itself only extends MapEntity, so it adds no methods.
 */
package almedex.adjcommon.base.params;

import almedex.adjcommon.base.post.BasePostInfo;

public interface IParams extends BasePostInfo {
}
