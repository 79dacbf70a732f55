/*
 * Stores the API initialisation object in its own database and, on read, combines it with the site
 * guid kept in the user database. saveInitObj creates the record on the first save, keyed by the
 * object's udid, and updates it afterwards. saveDomainId only changes a record that already
 * exists.
 */
package com.drabelix.hidive.global.util.persistence;

import com.drabelix.hidive.global.util.persistence.database.InitObjDatabase;
import com.drabelix.hidive.global.util.persistence.database.InitObjRoom;
import com.drabelix.hidive.global.util.persistence.database.UserDatabase;
import com.drabelix.hidive.global.util.persistence.database.UserRoom;
import com.drabelix.kalturaapi.data.InitObj;

public class InitObjPersistence {

    private InitObjRoom initObjRoom;
    private UserRoom userRoom;

    public InitObjPersistence () {
        initObjRoom = new InitObjRoom(InitObjDatabase.getInstance());
        userRoom = new UserRoom(UserDatabase.getInstance());
    }

    private Boolean initObjExist () {
        return initObjRoom.find() != null;
    }

    public void deleteInitObj () {
        initObjRoom.clear();
    }

    /**
     * With no stored record, returns a default-constructed InitObj. If the user record or its site
     * guid is missing, the site guid is an empty string.
     */
    public InitObj getInitObj () {
        InitObjRoom.InitObjRoomItem item = initObjRoom.find();

        if (item != null) {
            UserRoom.UserRoomItem user = userRoom.find();
            String siteGuid = "";
            if (user != null && user.getSiteGuid() != null)
                siteGuid = user.getSiteGuid();

            return new InitObj(item.getApiUser(), item.getApiPass(), item.getDomainID(),
                    siteGuid, item.getPlatform(), item.getUdid());
        } else {
            return new InitObj();
        }
    }

    /**
     * Does nothing when no record exists yet, so saveInitObj must have run first.
     */
    public void saveDomainId (int domainId) {
        InitObjRoom.InitObjRoomItem item = initObjRoom.find();

        if (item != null) {
            item.setDomainID(domainId);
            initObjRoom.insert(item);
        }
    }

    /**
     * An existing record keeps its original udid, which is read only when the record is first
     * created. A domain id of 0 counts as unset and leaves a stored one untouched. The site guid
     * is not written here because reads take it from the user record.
     */
    public void saveInitObj (InitObj initObj) {
        InitObjRoom.InitObjRoomItem treeNode = initObjRoom.find();

        if (treeNode == null) {
            treeNode = new InitObjRoom.InitObjRoomItem(initObj.getUdid());
        }

        treeNode.setApiPass(initObj.getApiPass());
        treeNode.setApiUser(initObj.getApiUser());

        if (initObj.getDomainID() != 0) {
            treeNode.setDomainID(initObj.getDomainID());
        }

        treeNode.setPlatform(initObj.getPlatform());
        initObjRoom.insert(treeNode);
    }
}
