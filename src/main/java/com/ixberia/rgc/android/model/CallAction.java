/*
 * An action to phone a number; the number is null when absent.
 */
package com.ixberia.rgc.android.model;

public class CallAction extends Action {
    private Long phone;

    public Long getPhone() { return phone; }
    public void setPhone(Long phone) { this.phone = phone; }
}
