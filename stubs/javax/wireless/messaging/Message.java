/* Stand-in for JSR 120 (javax.wireless.messaging), which no served package holds: only the members the
   client calls. Billing stand-in: see MessageConnection. */
package javax.wireless.messaging;

/**
 * A class here; in JSR 120 Message is an interface.
 */
public class Message {
    private String address;

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}
