/*
 * Small working replacement for library Doodle: `u.a_2` is the doodle model (the drawing surface)
 * handed to the doodle listeners; DoodleView is the one implementation. The app calls nothing on
 * it, so it declares no members.
 */
package u;

public interface a_2 {
}
