/*
 * Stand-in for the Unity engine, which is not served: prints each message sent to the game and
 * keeps it in MESSAGES.
 */
package com.unity3d.player;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer {
    public static final List<String> MESSAGES = new CopyOnWriteArrayList<String>();

    public static void UnitySendMessage(String gameObject, String method, String argument) {
        String message = gameObject + "." + method + "(" + argument + ")";
        System.out.println("Unity <- " + message);
        MESSAGES.add(message);
    }
}
