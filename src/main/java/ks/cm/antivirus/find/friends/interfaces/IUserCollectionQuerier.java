/*
 * UserCollection answers with its last loaded list, which is empty before the first load.
 */
package ks.cm.antivirus.find.friends.interfaces;

import java.util.List;

/**
 * Reads the family members.
 */
public interface IUserCollectionQuerier {
    List<IUser> getUsers();
}
