// Stand-in for the B4XPages manager object (b4xpages._getmanager()): holds the stack of shown page ids.
package b4j.udxlog_win;

public class b4xpagesmanager {
    /** Lower-case ids of the pages whose windows are shown, in the order they were (last) shown. */
    public b4xset _mstackofpageids = new b4xset();
}
