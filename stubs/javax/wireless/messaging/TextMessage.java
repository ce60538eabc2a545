/* Stand-in for JSR 120 (javax.wireless.messaging), which no served package holds: only the members the
   client calls. Billing stand-in: see MessageConnection. */
package javax.wireless.messaging;

/**
 * A class here; JSR 120 declares TextMessage an interface.
 */
public class TextMessage extends Message {
    private String payloadText;

    public void setPayloadText(String payloadText) {
        this.payloadText = payloadText;
    }

    public String getPayloadText() {
        return payloadText;
    }
}
