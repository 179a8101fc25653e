/*
 * Gives one process-wide TimeLapse, created lazily by getSinglen under a class lock; each instance
 * made with the public constructor gets its own TimeLapse.
 */
package com.jalvirio.dygamepaas.performancedata;

public class Singleton {
    private final TimeLapse timeLapse;
    public static volatile Singleton s;
    public static Singleton getSinglen(){
        synchronized (Singleton.class){
            if(s == null){
                s = new Singleton();
            }
        }
        return s;
    }

    public Singleton(){
        timeLapse = new TimeLapse();
    }

    public TimeLapse getTimeLapse(){
        return timeLapse;
    }
}
