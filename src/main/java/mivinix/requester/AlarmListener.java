package mivinix.requester;

import java.util.EventListener;

/**
 * Receives the alarm events of the filters it is added to.
 */
public interface AlarmListener extends EventListener {
	void alarmStatusChanged(AlarmStatusChangedEvent event);

	void alarmAttChanged(AlarmAttChangedEvent event);

	/**
	 * The status of the most severe alarm of the filter f changed.
	 */
	void alarmMostSeverStatChang(AlarmMostSeverStatChangEvent event, Filter f);

	void alarmStarted(AlarmStartedEvent event);

	void alarmFinished(AlarmFinishedEvent event);
}
