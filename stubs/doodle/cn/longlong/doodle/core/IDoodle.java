/*
 * Small working replacement for library Doodle (core.IDoodle): the doodle model (the drawing
 * surface) handed to the doodle listeners; DoodleView is the one implementation. The app calls
 * nothing on it, so it declares no members.
 */
package cn.longlong.doodle.core;

public interface IDoodle {
}
