/* Stand-in for the bundled JSON library's array type: a plain list of the parsed values. */
package e;

import java.util.ArrayList;

public class b_2 extends ArrayList<Object> {
}
