package mivinix.ui;

import java.util.EventObject;

/**
 * The user has chosen a value in a ValueEntryPanel (its source).
 */
public class ValueEvent extends EventObject {
	public ValueEvent(ValueEntryPanel source) {
		super(source);
	}
}
