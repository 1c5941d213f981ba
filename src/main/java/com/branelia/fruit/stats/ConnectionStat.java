/*
 * Holds the message count and the sent and received byte totals for one key, which TrafficStats
 * accumulates and sorts by combined traffic.
 */
package com.branelia.fruit.stats;

final class ConnectionStat implements Comparable {
    
    final TrafficStats owner;
    
    public ConnectionStat(TrafficStats owner, int key) {
        this.owner = owner;
        this.count = 0;
        this.sentBytes = 0;
        this.receivedBytes = 0;
        this.key = key;
    }

    int count;
    int sentBytes;
    int receivedBytes;
    int key;
    
    // sorts by total traffic, largest first
    @Override
    public final int compareTo(Object obj) {
        ConnectionStat cs = (ConnectionStat) obj;
        // Example: if this entry totals 100 bytes and the other totals 300, the result is 200, so
        // this entry sorts after the other.
        return (cs.sentBytes+cs.receivedBytes)-(sentBytes+receivedBytes);
    }
}
