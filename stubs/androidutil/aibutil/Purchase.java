// Stand-in for the in-app billing helper library's Purchase (not served by any registry):
// an owned item of the store. The stand-in store owns nothing, so none is ever made; the app
// only passes it on and prints it.
package androidutil.aibutil;

public class Purchase {
}
