/** A component of the interface that takes command events. */
public interface InterfaceComponentListener {
    /**
     * Gets each event; the level indicator takes its setRecordLevel commands through a method of
     * this name.
     */
    void updateVisibility(InterfaceComponentEvent e);
}
