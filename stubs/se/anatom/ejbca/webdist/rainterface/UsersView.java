// Stand-in for the EJBCA certificate-authority client API (not served): a list of end entities as the RA pages see it.
package se.anatom.ejbca.webdist.rainterface;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import se.anatom.ejbca.ra.UserAdminData;

public class UsersView {

    private final List<UserView> users = new ArrayList<UserView>();

    public void setUsers(Collection userAdminData, HashMap caIdToNameMap) {
        users.clear();
        for (Object data : userAdminData) {
            users.add(new UserView((UserAdminData) data, caIdToNameMap));
        }
    }

    public UserView[] getUsers(int index, int size) {
        int end = Math.min(users.size(), index + size);
        return users.subList(Math.min(index, end), end).toArray(new UserView[0]);
    }
}
