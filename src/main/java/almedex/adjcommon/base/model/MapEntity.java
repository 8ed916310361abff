/*
 * Parameter type that inherits getMap from RequestParams and adds nothing.
 */
package almedex.adjcommon.base.model;

import almedex.adjcommon.base.request.RequestParams;

public interface MapEntity extends RequestParams {
}
