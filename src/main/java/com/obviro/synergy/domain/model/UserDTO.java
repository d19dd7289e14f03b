/*
 * Carries one user's id, first and last name, screen name, email, password and a site-admin flag
 * as a plain mutable bean; no method checks or converts a value, so whatever a caller sets is read
 * back as it is.
 */
package com.obviro.synergy.domain.model;

public class UserDTO {
    long userId;
    String firstName;
    String lastName;
    String screenName;
    String email;
    /**
     * Held as the String the caller passes, with nothing here hashing or clearing it; the field is
     * package-private, so any class in this package can read it without the getter.
     */
    String password;
    boolean siteAdmin;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isSiteAdmin() {
        return siteAdmin;
    }

    public void setSiteAdmin(boolean siteAdmin) {
        this.siteAdmin = siteAdmin;
    }
}
