package com.ibm.log.util;

import com.ibm.log.LogEvent;

/**
 * A bounded ring of LogEvents. When it is full, a new event drops the oldest one.
 */
public class CircularEventQueue {

    /**
     * The capacity of a new queue.
     */
    public static final int DEFAULT_CAPACITY = 100;

    /**
     * The queued events run oldest first from head for count slots, wrapping past the end of the
     * array.
     */
    private LogEvent[] events = new LogEvent[DEFAULT_CAPACITY];
    private int head = 0;
    private int count = 0;

    /**
     * Returns the number of events the queue holds at most.
     *
     * @return the capacity
     */
    public synchronized int getCapacity() {
        return events.length;
    }

    /**
     * Sets the capacity, keeping the newest events that fit.
     *
     * @param capacity the new capacity
     */
    public synchronized void setCapacity(int capacity) {
        LogEvent[] newEvents = new LogEvent[capacity];
        int keep = Math.min(count, capacity);
        for (int i = 0; i < keep; i++) {
            // Copies the newest events. With capacity 5, head 3 and count 4, shrinking to 2 copies
            // slots (3+4-2)%5=0 and 1, the two newest.
            newEvents[i] = events[(head + count - keep + i) % events.length];
        }
        events = newEvents;
        head = 0;
        count = keep;
    }

    /**
     * Returns the number of events in the queue.
     *
     * @return the count
     */
    public synchronized int getQueueCount() {
        return count;
    }

    /**
     * Adds an event, dropping the oldest one when the queue is full.
     *
     * @param event the LogEvent
     */
    public synchronized void enqueue(LogEvent event) {
        if (count == events.length) {
            // Dropping the oldest frees its slot, and the write below then lands there:
            // (head+count)%length is the old head.
            head = (head + 1) % events.length;
            count--;
        }
        events[(head + count) % events.length] = event;
        count++;
    }

    /**
     * Removes and returns the oldest event.
     *
     * @return the LogEvent, or <code>null</code> if the queue is empty
     */
    public synchronized LogEvent dequeue() {
        if (count == 0) {
            return null;
        }
        LogEvent event = events[head];
        // Clearing the slot lets the removed event be garbage collected.
        events[head] = null;
        head = (head + 1) % events.length;
        count--;
        return event;
    }

}
