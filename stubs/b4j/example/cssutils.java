// Stand-in for the CSS utilities module: only its type is declared by the modules (no member is used).
package b4j.example;

public class cssutils {
}
