/*
 * Marker over MapEntity that declares no methods of its own.
 */
package almedex.adjcommon.base.params;

import almedex.adjcommon.base.model.MapEntity;

public interface MapParams extends MapEntity {
}
