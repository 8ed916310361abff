/*
 * Marks a parameter map type; it adds nothing to MapEntity's getMap contract.
 */
package almedex.adjcommon.base.data;

import almedex.adjcommon.base.model.MapEntity;

public interface ParamMap extends MapEntity {
}
