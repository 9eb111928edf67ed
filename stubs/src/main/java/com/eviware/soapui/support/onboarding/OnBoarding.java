// Stand-in for the host framework's tutorial (on-boarding) state: written from this project's
// callers.
package com.eviware.soapui.support.onboarding;

public class OnBoarding
{
    private static volatile boolean tutorialMode;

    public static boolean isTutorialMode()
    {
        return tutorialMode;
    }

    public static void setTutorialMode( boolean mode )
    {
        tutorialMode = mode;
    }
}
