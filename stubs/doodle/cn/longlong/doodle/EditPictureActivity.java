/*
 * Small working replacement for library Doodle (the picture editor activity): the screen that
 * BaseEditPictureActivity's starters open; started with a "filePath" extra it edits that file.
 */
package cn.longlong.doodle;

public class EditPictureActivity extends BaseEditPictureActivity {
}
