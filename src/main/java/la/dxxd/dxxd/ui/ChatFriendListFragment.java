package la.dxxd.dxxd.ui;

/**
 * Empty; both list fragments are separate classes carrying this name as a prefix.
 */
public class ChatFriendListFragment {}
