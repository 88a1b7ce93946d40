package app.support.common;

/**
 * Marker for the owner an image list adapter reports to; the adapter casts it to the owner's type.
 */
public interface ChangeListener {
}
