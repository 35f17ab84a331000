/*
 * Defines a runnable class whose entry point does nothing.
 */
package temp;

public class TempClass {

    /**
     * Any arguments are ignored and the method returns at once.
     */
    public static void main(String[] args)
    {
    }
}
