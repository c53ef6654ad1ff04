// Stand-in for the Unity engine's player lifecycle interface; the activity implements it by name only.
package com.unity3d.player;

public interface IUnityPlayerLifecycleEvents {
}
