/*
 * Static access to the stored InitObj and domain id through InitObjPersistence. Each call creates
 * a new persistence object, so nothing is held in this class, and the domain id is saved
 * separately from the InitObj.
 */
package com.drabelix.hidive.global.util;

import com.drabelix.hidive.global.util.persistence.InitObjPersistence;
import com.drabelix.kalturaapi.data.InitObj;

public class DomainInfo {

    public static void set(InitObj initObj) {
        new InitObjPersistence().saveInitObj(initObj);
    }

    public static InitObj get() {
        return new InitObjPersistence().getInitObj();
    }

    public static void clear() {
        new InitObjPersistence().deleteInitObj();
    }

    public static void setDomainId(int domainId) {
        new InitObjPersistence().saveDomainId(domainId);
    }

}
