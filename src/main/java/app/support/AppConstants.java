package app.support;

/**
 * The customer-service "type" sent with every question request: CustomerServiceActivity sets "1"
 * when the game has told no server or role, else "2".
 */
public class AppConstants {
    public static String type = "1";
}
