package la.dxxd.dxxd.ui;

/**
 * Empty; the two list fragments are ChatListFragment and FriendListFragment.
 */
public class ChatFriendListFragment {}
