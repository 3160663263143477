/*
 * Maps each text style to an ampersand-prefixed formatting code, which getColorCode returns.
 */
package pdx.mantlecore.message;

public enum TextStyle {

    BOLD("&l"),
    ITALIC("&o"),
    UNDERLINE("&n");

    private final String colorCode;

    TextStyle(String colorCode){
        this.colorCode = colorCode;
    }

    public String getColorCode() {
        return colorCode;
    }
}
