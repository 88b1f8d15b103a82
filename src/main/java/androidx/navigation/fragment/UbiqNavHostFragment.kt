/*
 * Subclass of NavHostFragment with no added behaviour, exposing only a TAG.
 */
package androidx.navigation.fragment

class UbiqNavHostFragment : NavHostFragment() {

    companion object {
        val TAG: String = UbiqNavHostFragment::class.java.simpleName
    }

}
