package mivinix.visualizer;

import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import mivinix.datatypes.AlarmFilter;
import mivinix.requester.AlarmAttChangedEvent;
import mivinix.requester.AlarmFinishedEvent;
import mivinix.requester.AlarmListener;
import mivinix.requester.AlarmMostSeverStatChangEvent;
import mivinix.requester.AlarmStartedEvent;
import mivinix.requester.AlarmStatusChangedEvent;
import mivinix.requester.Filter;
import mivinix.requester.Requester;
import mivinix.requester.RequesterException;
import mivinix.requester.Tag;
import mivinix.requester.TagListenerAdapter;
import mivinix.requester.TagStatusChangedEvent;
import mivinix.requester.TagStringChangedEvent;
import mivinix.requester.TagValueChangedEvent;
import mivinix.util.ZMessage;

/**
 * The EventsHandler class receives all Tag events for each
 * picture and dispatches them accordingly.
 * Tag events are registered per gate.
 * There can be clients per gate set.
 * EventsHandler also dispatches alarm events per picture,
 * according to registered alarm filters.
 *
 * unRegisterAll() and registerAll() remove and re-add the listeners
 * of all registered tags at once, so clients need not be
 * unregistered one by one.
 */

class EventsHandler extends TagListenerAdapter implements AlarmListener
{
  private Requester			requester;

  private VisualizerPanel	vp;

  // Hash table of Vectors one for each Tag's gate
  private Hashtable 	tagHt = new Hashtable();
  // Hash table of Vectors one for each alarm filter
  private Hashtable 	alarmHt = new Hashtable();

  /**
   * The requester is fetched once here, and every later registration goes through it.
   */
  EventsHandler(VisualizerPanel vp){
    this.vp=vp;
    requester = vp.getRequester();
  }

  /**
   * Register the client to a specific Tag.
   * @param c EventsHandlerClient, already build, not registered object.
   * @param gate the Tag's id
   */
  void tagRegister(EventsHandlerClient c , int gate) throws RequesterException{
    // The handler adds itself to a tag only when the first client for that tag arrives. Later
    // clients only join the vector, so each tag sees one listener. Registering the same client
    // twice adds it twice, so it gets every event twice and needs two unregisters.
    Tag tag = requester.getTagManager().getTag(gate);
    Vector v ;
    v = (Vector) tagHt.get(tag);
    if (v == null){
      v = new Vector();
      tagHt.put(tag , v);
      tag.addTagListener(this , 1);
    }
    v.addElement(c);
  }

  /**
   * UnRegister the client to a specific Tag.
   * @param c EventsHandlerClient, need to be already registered object.
   * @param gate the Tag's id
   */
  void tagUnRegister(EventsHandlerClient c , int gate)throws RequesterException {
    // The tag listener is dropped only when the last client leaves. An unknown gate or client is
    // only printed and does not throw.
    Tag tag = requester.getTagManager().getTag(gate);
    Vector v ;
    v = (Vector) tagHt.get(tag);
    if (v == null){
      // Error
      System.out.println("EventsHandler.tagUnRegister: Gate not found");
    }else{   // There is already an entry for this tag
      if (v.contains(c)){
        v.removeElement(c);
      } else{   // Clients list dont contains client
        System.out.println("EventsHandler.UnRegister: Client not found");
      }
      if (v.isEmpty()){
        tagHt.remove(tag);
        tag.removeTagListener(this);
      }
    }
  }
  
  /**
   * Register the client to a specific AlarmFilter.
   * @param c EventsHandlerAlarmClient, already built, not registered object.
   * @param f The AlarmFilter defining which events will be bypassed to the specified client.
   */
  void alarmRegister(EventsHandlerAlarmClient c, AlarmFilter f){
  	// Entries are keyed by the Filter returned here, so alarmUnRegister finds this entry only if
  	// getFilter returns an equal key for the same AlarmFilter.
  	Filter filter = requester.getAlarmManager().getFilter(3,f);
  	
    Vector v ;
    v = (Vector) alarmHt.get(filter);
    if (v == null){
      v = new Vector();
      alarmHt.put(filter , v);
      filter.addAlarmListener(this);
    }
    v.addElement(c);
  }
  
  /**
   * UnRegister the client to a specific AlarmFilter.
   * @param c EventsHandlerAlarmClient, need to be already registered object.
   * @param f The AlarmFilter defining which events will be bypassed to the specified client.
   */
  void alarmUnRegister(EventsHandlerAlarmClient c, AlarmFilter f)throws RequesterException {
  	Filter filter = requester.getAlarmManager().getFilter(3,f);
    Vector v ;
    v = (Vector) alarmHt.get(filter);
    if (v == null){
      // Error
      System.out.println("EventsHandler.alarmUnRegister: Alarm family and Station name not found");
    }else{   // There is already an entry for this alarm filter
      if (v.contains(c)){
        v.removeElement(c);
      } else{   // Clients list dont contains client
        System.out.println("EventsHandler.alarmUnRegister: Client not found");
      }
      if (v.isEmpty()){
        alarmHt.remove(filter);
        filter.removeAlarmListener(this);
      }
    }
  }
  
 /**
   * This method is called each time a Filter Status changed.
   */
  public void alarmStatusChanged(AlarmStatusChangedEvent event){
  }
  
  /**
   * This method is called each time an alarm Attribute changed.
   */
   public void alarmAttChanged(AlarmAttChangedEvent event){
  }
  
  /**
   * This method is called each time the most serious alarm changes.
   */
  public void alarmMostSeverStatChang(AlarmMostSeverStatChangEvent event, Filter f){
    // Only changes of the most severe status reach clients. The other alarm callbacks in this
    // class do nothing.
    handleAlarmChange(event.newStatus,f);
  }
  
   /**
   * This method is called the first time an event occurs after the alarm started.
   */
  public void alarmStarted(AlarmStartedEvent event){
  }
  
  /**
   * This method is called when the alarm finished.
   */
  public void alarmFinished(AlarmFinishedEvent event){
  }

  /**
   * Handles the alarm change for all clients that match the filter.
   * @param status The alarm status.
   * @param f The Requester Filter object
   */
  private void handleAlarmChange(int status, Filter f){
    EventsHandlerAlarmClient c ;
    Enumeration e;
    Rectangle bounds_all = null;
    Rectangle bounds_specific = null;
    // An event for a filter with no clients is ignored.
    Vector v = (Vector) alarmHt.get(f);
    if (v == null){
      return;
    }else{ // do all clients linked to this this Alarm
      e=v.elements();
      while (e.hasMoreElements()){
        c = (EventsHandlerAlarmClient) e.nextElement();
        // A null result means this client has nothing to repaint. Non-null results are merged into
        // one rectangle, so the panel gets a single update per event.
        bounds_specific = c.alarmMostSeverStatChang(status);  
        if ((bounds_all != null) && (bounds_specific != null)) {
          bounds_all.add(bounds_specific);
        } else {
          if (bounds_specific != null) {
            // The first rectangle is copied so that add() never changes a rectangle owned by a
            // client.
            bounds_all = new Rectangle(bounds_specific.x,bounds_specific.y,bounds_specific.width,bounds_specific.height);
          }
        }
      }
      
      if (bounds_all != null) {
        // Grows the area one pixel to the right and bottom, e.g. (0,0,10,5) becomes (0,0,11,6).
        bounds_all.width++; bounds_all.height++;
        vp.updateArea(bounds_all);
      }
    }
  }

  /**
   * This method is called every time the value of a registered Tag with a double type
   * changed.
   * @param tag The tag which has changed
   * @param evt The TagValueChangedEvent
   */
  public void tagValueChanged(Tag tag, TagValueChangedEvent evt){
    // Any type other than 1 is treated as a value change.
    handleTagChange(tag , evt.getValue() , null , 2);
  }

  /**
   * This method is called every time the value of a registered Tag with a String type
   * changed.
   * @param tag The tag which has changed
   * @param evt The TagStringChangedEvent
   */
  public void tagStringChanged(Tag tag, TagStringChangedEvent evt){
    // A non-null string selects the String overload. If getValue() returns null, clients get
    // tagChanged(0.0) instead.
    handleTagChange(tag , 0.0 , evt.getValue() , 2);
  }

  /**
   * This method is called every time the status of a registered Tag
   * changed.
   * @param tag The tag which has changed
   * @param evt The TagStatusChangedEvent
   */
  public void tagStatusChanged(Tag tag, TagStatusChangedEvent evt){
    // The status is passed as the type, so only status 1 is routed to tagInCommError.
    handleTagChange(tag , 0.0 , null , evt.getStatus());
  }

  /**
   * Handles the tag change for all clients.
   * @param value_string The new string value (for a String tag).
   * @param type 1 for a communication error, otherwise a value change.
   */
  private void handleTagChange(Tag tag, double value, String value_string,int type){
    EventsHandlerClient c ;
    Enumeration e;
    Rectangle bounds_all = null;
    Rectangle bounds_specific = null;
    // A tag with no client vector is ignored.
    Vector v = (Vector) tagHt.get(tag);
    if (v == null){
      return;
    }else{ // do all clients linked to this this Tag
      e=v.elements();
      while (e.hasMoreElements()){
        c = (EventsHandlerClient) e.nextElement();
        if (type == 1){
          bounds_specific = c.tagInCommError();
        }else{ // default case is Value changed
          if (value_string == null){
            bounds_specific = c.tagChanged(value);
          }else{
            bounds_specific = c.tagChanged(value_string);
          }
        }
        if ((bounds_all != null) && (bounds_specific != null)) {
          bounds_all.add(bounds_specific);
        } else {
          if (bounds_specific != null) {
            bounds_all = new Rectangle(bounds_specific.x,bounds_specific.y,bounds_specific.width,bounds_specific.height);
          }
        }
      }
      
      if (bounds_all != null) {
        bounds_all.width++; bounds_all.height++;
        vp.updateArea(bounds_all);
      }
    }
  }

  /**
   * Register back the listener on all tags that were previously registered.
   */
  void registerAll(){
    // Re-adds the listener to every tag still held in tagHt. It is meant to follow unRegisterAll,
    // which keeps the client lists.
    ZMessage.debug(this ,"registerAll nTags=" +tagHt.size());
    Tag _tag;
    Enumeration e;
    e = tagHt.keys(); 
 
    while (e.hasMoreElements()){
      _tag=(Tag)e.nextElement();    
      _tag.addTagListener(this,1);
    }
  }
  /**
   * Remove the listener from all tags that were previously registered.
   */
  void unRegisterAll(){
    // Only listeners are removed; tagHt and its client vectors stay, so registerAll can restore
    // every registration.
    ZMessage.debug(this ,"unRegisterAll nTags=" +tagHt.size());
    Tag _tag;
    Enumeration e;
    e = tagHt.keys(); 
 
    while (e.hasMoreElements()){
      _tag=(Tag)e.nextElement();    
      _tag.removeTagListener(this);
    }
  }

}
