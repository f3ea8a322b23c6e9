package backend;

/** Test code only: makes the payment stand-in answer the payments that follow as paid, as if the buyer paid. */
public final class TestPayments {

    private TestPayments() {
    }

    public static void payFromNowOn(BackendServer server) {
        server.getGateway().paying = true;
    }
}
