/*
 * Declares no methods, so implementing it only adds this type.
 */
package com.selnora.tuchao.listener;

public interface MarkerListener {


}
