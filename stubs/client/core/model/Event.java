// Stand-in for the maker's event-bus event type (not served by any registry). BaseFragment only
// names it as the parameter of its event hook; it carries nothing.
package client.core.model;

public class Event {
}
