/*
 * Marker interface with no methods, so implementers must define nothing.
 */
package almedex.adjcommon.base.listener;

public interface InitCallback {
}
