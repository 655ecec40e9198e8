// Stand-in for Google Play games services: the sample helper's sign-in listener.
package com.google.example.games.basegameutils;

public class GameHelper {
    public interface GameHelperListener {
        void onSignInFailed();

        void onSignInSucceeded();
    }
}
