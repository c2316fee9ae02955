/*
 * Small working replacement for library Doodle (core.IDoodleSelectableItem): a selectable item on
 * the doodle (such as a text or sticker), the type named in the selection listener. This
 * replacement draws strokes only, so it creates no selectable items.
 */
package cn.longlong.doodle.core;

public interface IDoodleSelectableItem {
}
