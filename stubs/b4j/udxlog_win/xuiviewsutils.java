// Stand-in for the XUI views utilities module: only its type is declared by the modules (no member is used).
package b4j.udxlog_win;

public class xuiviewsutils {
}
