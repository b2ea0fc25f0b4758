// Stands in for the outside servers' routing: sends each request, by (host group, method, path), to the handler
// of the stand-in server that answers it; anything else gets the 404 JSON error.
package standin.server;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Router {
    /** The path prefix of the airline's API management hosts (Volley, Retrofit and Ktor clients). */
    static final String API_PREFIX = "/1/guestservices/customermobile";

    interface Handler {
        Http.Response handle(Http.Request req, Matcher path);
    }

    private static final class Route {
        final String group;
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String group, String method, String path, Handler handler) {
            this.group = group;
            this.method = method;
            this.path = Pattern.compile(path, Pattern.CASE_INSENSITIVE);
            this.handler = handler;
        }
    }

    private final List<Route> routes = new ArrayList<>();
    private final Data data;

    Router(Data data) {
        this.data = data;
        Tokens tokens = new Tokens(data);
        new SignInHandlers(data, tokens).register(this);
        new ContentHandlers(data, tokens).register(this);
        new AccountHandlers(data, tokens).register(this);
        new TravelDocHandlers(data).register(this);
        TripHandlers trips = new TripHandlers(data, tokens);
        trips.register(this);
        CheckInHandlers checkIn = new CheckInHandlers(data, trips);
        checkIn.register(this);
        new FlightHandlers(data, trips).register(this);
        new ServiceLayerHandlers(data, trips).register(this);
        new SeatBagFoodHandlers(data, trips, checkIn).register(this);
        new SecurityLineHandlers(data).register(this);
        new BookingHandlers(data, tokens).register(this);
        new EbtHandlers(data).register(this);
    }

    /** Adds a route; method "*" matches any method, the path is a regular expression for the whole path. */
    void add(String group, String method, String path, Handler handler) {
        routes.add(new Route(group, method, path, handler));
    }

    Http.Response handle(Http.Request req) {
        String group = data.group(req.host);
        if (group == null) return Http.notFound(req.method, req.host, req.path);
        String path = req.path;
        if (group.equals("api") && path.regionMatches(true, 0, API_PREFIX, 0, API_PREFIX.length())) {
            path = path.substring(API_PREFIX.length());
        }
        if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
        String method = req.method.equals("HEAD") ? "GET" : req.method;
        for (Route r : routes) {
            if (!r.group.equals(group) || !(r.method.equals("*") || r.method.equals(method))) continue;
            Matcher m = r.path.matcher(path);
            if (m.matches()) return r.handler.handle(req, m);
        }
        return Http.notFound(req.method, req.host, req.path);
    }
}
