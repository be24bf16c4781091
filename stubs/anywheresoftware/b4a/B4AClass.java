// Stand-in for the B4J runtime's B4AClass: base of class modules, written from this project's callers.
package anywheresoftware.b4a;

public class B4AClass {
    public abstract static class ImplB4AClass {
        public BA ba;

        public BA getBA() { return ba; }

        public boolean IsInitialized() { return ba != null; }
    }
}
