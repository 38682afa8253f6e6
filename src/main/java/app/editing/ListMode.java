package app.editing;

/**
 * What a tap on a row of the places list does: SELECT makes the place the current one, DELETE
 * asks to delete it, MODIFY opens it in the editor.
 */
public enum ListMode {
    /**
     * PlacesPresenter starts in SELECT and returns to it before the add dialog opens.
     */
    SELECT,
    DELETE,
    MODIFY
}
