/*
 * Marker over MapEntity for posted parameters; it declares no methods.
 */
package almedex.adjcommon.base.post;

import almedex.adjcommon.base.model.MapEntity;

public interface BasePostInfo extends MapEntity {
}
