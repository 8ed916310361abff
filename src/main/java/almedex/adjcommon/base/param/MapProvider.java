/*
 * Marker over MapEntity; implementers such as PostLoginInfo supply only getMap.
 */
package almedex.adjcommon.base.param;

import almedex.adjcommon.base.model.MapEntity;

public interface MapProvider extends MapEntity {
}
