// Stand-in for the maker's device data sent with sign-in: there is no account server to send it to.
package com.renvozo.library.account.open;

public class DeviceMessage {
    public DeviceMessage(String gid) {
    }
}
