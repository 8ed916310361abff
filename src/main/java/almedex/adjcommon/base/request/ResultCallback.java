/*
 * Same contract as ResultListener: implementers supply only onHandled.
 */
package almedex.adjcommon.base.request;

import almedex.adjcommon.base.listener.ResultListener;

public interface ResultCallback extends ResultListener {
}
