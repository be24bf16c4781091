// Stand-in for the B4X collections library module: only its type is declared by the modules (no member is used).
package b4j.udxlog_win;

public class b4xcollections {
}
