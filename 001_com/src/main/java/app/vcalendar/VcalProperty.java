package app.vcalendar;

/** One property line of a vCalendar entity: its name (upper case, without parameters) and value. */
public class VcalProperty {
    public String name;
    public String value;

    /**
     * The parser has already turned escaped \n in the value back into line breaks.
     */
    public VcalProperty(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
