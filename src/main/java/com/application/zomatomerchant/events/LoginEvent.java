/*
 * Factories for "Login" category events: sign-in button clicks for Google, Facebook and email,
 * forgot-password, Google auth completion and an add-hardware call.
 */
package com.application.zomatomerchant.events;

public class LoginEvent extends Event.EventBase {

    /**
     * Private, keeping the category fixed through the factories.
     */
    private LoginEvent(String category, String action, String label) {
        super(category, action, label);
    }

    public static Event googleClick() {
        return new LoginEvent("Login", "GoogleClick", "Google Sign In Button Click");
    }

    public static Event facebookClick() {
        return new LoginEvent("Login", "FacebookClick", "Facebook Sign In Button Click");
    }

    public static Event submitEmailClick() {
        return new LoginEvent("Login", "SubmitEmailClick", "eMail Login Submit Button Click");
    }

    public static Event forgotPasswordClick() {
        return new LoginEvent("Login", "ForgotPasswordClick", "Forgot password Click");
    }

    /**
     * Unlike googleClick, this marks the finished Google auth step, not the button press.
     */
    public static Event googleAuthDone() {
        return new LoginEvent("Login", "GoogleAuthDone", "Google Login Auth Done");
    }

    public static Event addHardware() {
        return new LoginEvent("Login", "AddHardware", "Add Hardware Call");
    }
}
