/*
 * Small working replacement for library Doodle: `u.f_2` is a selectable item on the doodle (such
 * as a text or sticker), the type named in the selection listener. This replacement draws
 * strokes only, so it creates no selectable items.
 */
package u;

public interface f_2 {
}
