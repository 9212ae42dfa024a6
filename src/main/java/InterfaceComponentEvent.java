/** An event sent to the interface's components: a command and its parameter. */
public class InterfaceComponentEvent {

    private final String command;
    private final String param;

    public InterfaceComponentEvent(String command, String param) {
        this.command = command;
        this.param = param;
    }

    /**
     * A null command means no command, whatever the parameter holds.
     */
    public boolean isCommand() {
        return command != null;
    }

    public String getCommand() {
        return command;
    }

    /**
     * The text as given; a setRecordLevel event carries its level this way, such as "4000".
     */
    public String getParam() {
        return param;
    }
}
