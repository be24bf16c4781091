// Stand-in for the HTTP utilities service module: only its type is declared by the modules (no member is used).
package b4j.udxlog_win;

public class httputils2service {
}
