package almedex.adjcommon.base.entity;

/**
 * A message opened from a notification; the screen reads no field of it yet.
 */
public class MessageInfo {
}
