package mivinix.ui;

/**
 * The object an InteractiveDialog edits; the caller usually hands it a copy (clone).
 */
public interface DialogInterObject extends Cloneable {
}
