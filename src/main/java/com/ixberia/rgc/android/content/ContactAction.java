package com.ixberia.rgc.android.content;

import com.ixberia.rgc.android.model.Action;

/** Adds a contact (name, phone, email) to the address book; the icon marks its row. */
public class ContactAction extends Action {
    private String name;
    private String phone;
    private String email;
    private int icon;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public int getIcon() { return icon; }
    public void setIcon(int icon) { this.icon = icon; }
}
