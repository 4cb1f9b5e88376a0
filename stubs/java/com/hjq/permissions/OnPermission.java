// Stand-in for the permissions library's callback: the permissions granted, and those refused.
package com.hjq.permissions;

import java.util.List;

public interface OnPermission {
    void hasPermission(List<String> permissions, boolean all);

    void noPermission(List<String> permissions, boolean never);
}
