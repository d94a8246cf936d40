// Stand-in for XXPermissions' OnPermissionCallback (XXPermissions is not served by a registry; the app also names it h.c.a.e).
package permission.request.core;

import java.util.List;

public interface PermissionCallback {

    /** all: every permission asked for is granted. */
    void onGranted(List<String> permissions, boolean all);

    /** never: the system will not ask again (a denied runtime permission whose rationale is not shown). */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
