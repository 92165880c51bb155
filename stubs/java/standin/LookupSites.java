// Stand-in for the four tax-code lookup websites (servers out of reach here): see README.md, "Stand-ins".
package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * One local HTTP server standing in for the four lookup websites. Each site lives under its own
 * path (/masothue, /tracuumst, /infodoanhnghiep, /tratencongty) and renders the page shapes its
 * parser in service/impl reads, from the made-up records of standin/sites.json: searches filter
 * by tax code or name, lists page by PAGE_SIZE, the newest list is ordered by start date, and
 * links lead to details, to companies of a representative or a business line, and down the
 * province / district / ward directory to the companies of a ward.
 * start() runs it on a free port of this machine and points the app's ttdn.*.url settings at it.
 */
public final class LookupSites {
    public static final int PAGE_SIZE = 5;
    private static final int PLACE_PAGE_SIZE = 100;
    private static final String[] SITES = {"masothue", "tracuumst", "infodoanhnghiep", "tratencongty"};

    private final Data data;
    private final String base;

    static class Line {
        String code;
        String text;
        boolean main;
    }

    static class Company {
        String mst, name, intlName, shortName, address, rep, start, license, field, manager, type, status, ward;
        List<Line> lines = new ArrayList<>();
    }

    static class Person {
        String mst, name, address, rep, start, manager, status;
    }

    static class Place {
        String name;
        List<Place> districts = new ArrayList<>();
        List<Place> wards = new ArrayList<>();
    }

    static class Data {
        List<Place> provinces;
        List<Company> companies;
        List<Person> people;
    }

    private LookupSites(Data data, String base) {
        this.data = data;
        this.base = base;
    }

    /** Starts the server once per process and sets the four sites' url properties; returns its address. */
    public static synchronized String start() throws IOException {
        String running = System.getProperty("standin.sites.url");
        if (running != null) {
            return running;
        }
        Data data;
        try (InputStreamReader reader = new InputStreamReader(
                LookupSites.class.getResourceAsStream("/standin/sites.json"), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(reader, Data.class);
        }
        InetAddress loopback = InetAddress.getLoopbackAddress();
        HttpServer server = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        String base = "http://" + loopback.getHostAddress() + ":" + server.getAddress().getPort();
        LookupSites sites = new LookupSites(data, base);
        for (String site : SITES) {
            server.createContext("/" + site, exchange -> sites.handle(site, exchange));
        }
        server.setExecutor(Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "lookup-sites");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
        for (String site : SITES) {
            System.setProperty("ttdn." + site + ".url", base + "/" + site);
        }
        System.setProperty("standin.sites.url", base);
        return base;
    }

    private void handle(String site, HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath().substring(site.length() + 1);
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            int page = Integer.parseInt(query.getOrDefault("page", "1"));
            String root = base + "/" + site;
            String html;
            switch (site) {
                case "masothue":
                    html = masothue(root, decode(path), query, page);
                    break;
                case "tracuumst":
                    html = tracuumst(root, decode(path), query, page);
                    break;
                case "infodoanhnghiep":
                    html = infodoanhnghiep(root, decode(path));
                    break;
                default:
                    html = tratencongty(root, path, page);
                    break;
            }
            if (html == null) {
                send(exchange, 404, "<html><body>Không tìm thấy trang</body></html>");
            } else if (html.startsWith("redirect:")) {
                exchange.getResponseHeaders().set("Location", html.substring("redirect:".length()));
                send(exchange, 302, "");
            } else {
                send(exchange, 200, "<!DOCTYPE html><html><head><meta charset=\"utf-8\">" + html + "</html>");
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "<html><body>" + esc(String.valueOf(e)) + "</body></html>");
        }
    }

    // ---- masothue: listings after DOMAIN-relative links, detail tables, category widgets ----

    private String masothue(String root, String path, Map<String, String> query, int page) {
        if (path.equals("/Search")) {
            String q = query.getOrDefault("q", "");
            if (company(q) != null || person(q) != null) {
                return "redirect:" + root + "/" + q.trim();
            }
            return "</head><body>" + masothueListing(root, page(search(q), page));
        }
        if (path.startsWith("/tra-cuu-ma-so-thue-doanh-nghiep-moi-thanh-lap")) {
            return "</head><body>" + masothueListing(root, page(newest(), page));
        }
        List<Company> related = related(path);
        if (related != null) {
            return "</head><body>" + masothueListing(root, page(related, page));
        }
        if (path.equals("/") || path.startsWith("/tinh/")) {
            List<String> slugs = slugs(path.substring(1));
            if (slugs.size() == 4) {
                return "</head><body>" + masothueListing(root, page(inWard(slugs), page));
            }
            List<Place> places = children(slugs);
            if (places == null) {
                return null;
            }
            StringBuilder html = new StringBuilder("</head><body><div class=\"widget widget_categories container\"><ul>");
            for (Place place : page(places, page, PLACE_PAGE_SIZE)) {
                html.append("<li><a href=\"").append(placePath("/tinh", slugs, place)).append("\">")
                        .append(esc(place.name)).append("</a></li>");
            }
            return html.append("</ul></div></body>").toString();
        }
        Company company = company(path.substring(1));
        if (company != null) {
            StringBuilder html = new StringBuilder("<link rel=\"canonical\" href=\"" + root + "/" + company.mst + "\"></head><body>")
                    .append("<table class=\"table-taxinfo\"><thead><tr><th colspan=\"2\"><span>").append(esc(company.name))
                    .append("</span></th></tr></thead><tbody>");
            if (company.intlName != null) {
                html.append(masothueRow("Tên quốc tế", "<span>" + esc(company.intlName) + "</span>"));
            }
            if (company.shortName != null) {
                html.append(masothueRow("Tên viết tắt", "<span>" + esc(company.shortName) + "</span>"));
            }
            html.append(masothueRow("Mã số thuế", "<span>" + company.mst + "</span>"))
                    .append(masothueRow("Địa chỉ", "<span>" + esc(company.address) + "</span>"))
                    .append(masothueRow("Người đại diện", "<span>" + repLink(root, company.rep) + "</span>"))
                    .append(masothueRow("Ngày hoạt động", "<span>" + company.start + "</span>"))
                    .append(masothueRow("Quản lý bởi", "<span>" + esc(company.manager) + "</span>"))
                    .append(masothueRow("Loại hình DN", "<a href=\"#\">" + esc(company.type) + "</a>"))
                    .append(masothueRow("Tình trạng", "<a href=\"#\">" + esc(company.status) + "</a>"))
                    .append("</tbody></table><table class=\"table\"><tbody>");
            for (Line line : company.lines) {
                String code = "<a href=\"/nganh-nghe/" + line.code + "\">" + line.code + "</a>";
                html.append(line.main
                        ? "<tr><td><strong>" + code + "</strong></td><td><strong>" + esc(line.text) + "</strong></td></tr>"
                        : "<tr><td>" + code + "</td><td>" + esc(line.text) + "</td></tr>");
            }
            return html.append("</tbody></table></body>").toString();
        }
        Person person = person(path.substring(1));
        if (person != null) {
            return "<link rel=\"canonical\" href=\"" + root + "/" + person.mst + "\"></head><body>"
                    + "<table class=\"table-taxinfo\"><thead><tr><th colspan=\"2\"><span>" + esc(person.name)
                    + "</span></th></tr></thead><tbody>"
                    + masothueRow("Mã số thuế cá nhân", "<span>" + person.mst + "</span>")
                    + masothueRow("Địa chỉ", "<span>" + esc(person.address) + "</span>")
                    + masothueRow("Người đại diện", repLink(root, person.rep))
                    + masothueRow("Ngày hoạt động", "<span>" + person.start + "</span>")
                    + masothueRow("Quản lý bởi", "<span>" + esc(person.manager) + "</span>")
                    + masothueRow("Tình trạng", "<a href=\"#\">" + esc(person.status) + "</a>")
                    + "</tbody></table></body>";
        }
        return null;
    }

    private static String masothueRow(String label, String value) {
        return "<tr><td>" + label + "</td><td>" + value + "</td></tr>";
    }

    private String masothueListing(String root, List<Company> companies) {
        StringBuilder html = new StringBuilder("<div class=\"tax-listing\">");
        for (Company company : companies) {
            html.append("<div data-prefetch=\"/").append(company.mst).append("\"><h3><a href=\"/").append(company.mst)
                    .append("\">").append(esc(company.name)).append("</a></h3><div>Mã số thuế: <a href=\"/")
                    .append(company.mst).append("\">").append(company.mst).append("</a> - Người đại diện: <em>")
                    .append(repLink(root, company.rep)).append("</em></div><address>").append(esc(company.address))
                    .append("</address></div>");
        }
        return html.append("</div></body>").toString();
    }

    // ---- tracuumst: cards with absolute links, span10 details, city listings ----

    private String tracuumst(String root, String path, Map<String, String> query, int page) {
        if (path.equals("/tim-kiem")) {
            return "</head><body>" + cards(root, page(search(query.getOrDefault("q", "")), page));
        }
        if (path.equals("/ca-nhan/tim-kiem")) {
            StringBuilder html = new StringBuilder("</head><body><div class=\"row\"><div class=\"col-md-8\">");
            for (Person person : people(query.getOrDefault("p", ""))) {
                html.append("<div class=\"card mb-2\"><div class=\"card-header\"><a href=\"").append(root).append("/")
                        .append(person.mst).append("\">").append(esc(person.name)).append("</a></div><div class=\"card-body\"><p><a href=\"")
                        .append(root).append("/").append(person.mst).append("\">").append(person.mst).append("</a></p><p>")
                        .append(esc(person.address)).append("</p></div></div>");
            }
            return html.append("</div></div></body>").toString();
        }
        List<Company> related = related(path);
        if (related != null) {
            return "</head><body>" + cards(root, page(related, page));
        }
        if (path.startsWith("/tinh-thanh-pho")) {
            List<String> slugs = slugs(path.substring(1));
            if (slugs.size() == 4) {
                return "</head><body>" + cards(root, page(inWard(slugs), page));
            }
            List<Place> places = children(slugs);
            if (places == null) {
                return null;
            }
            StringBuilder html = new StringBuilder("</head><body><ul class=\"list-unstyled mb-0 city-listing\">");
            for (Place place : page(places, page, PLACE_PAGE_SIZE)) {
                html.append("<div><a href=\"").append(root).append(placePath("/tinh-thanh-pho", slugs, place)).append("\">")
                        .append(esc(place.name)).append("</a></div>");
            }
            return html.append("</ul></body>").toString();
        }
        Company company = company(path.substring(1));
        if (company != null) {
            StringBuilder html = new StringBuilder("</head><body><div class=\"span10\"><h1>").append(esc(company.name)).append("</h1>");
            if (company.intlName != null) {
                html.append("<p>Tên quốc tế: <span>").append(esc(company.intlName)).append("</span></p>");
            }
            html.append("<p>Người ĐDPL: ").append(repLink(root, company.rep)).append("</p>")
                    .append("<p>Ngày bắt đầu HĐ: ").append(company.start).append("</p>")
                    .append("<p>Giấy phép kinh doanh: ").append(esc(company.license)).append("</p>")
                    .append("<p>Lĩnh vực: ").append(esc(company.field)).append("</p>")
                    .append("<div class=\"table-responsive\"><table><tbody>");
            int idx = 0;
            for (Line line : company.lines) {
                String href = root + "/nganh-nghe/" + line.code;
                html.append("<tr class=\"info\"><td>").append(++idx).append("</td><td><a href=\"").append(href).append("\">")
                        .append(line.code).append("</a></td><td><a href=\"").append(href).append("\">").append(esc(line.text))
                        .append("</a></td><td>").append(line.main ? "Y" : "N").append("</td></tr>");
            }
            return html.append("</tbody></table></div></div></body>").toString();
        }
        Person person = person(path.substring(1));
        if (person != null) {
            return "</head><body><div class=\"span10\"><h1>" + esc(person.name) + "</h1><table class=\"table-taxinfo table\"><tbody>"
                    + masothueRow("Người đại diện", "<span>" + esc(person.rep) + "</span>")
                    + masothueRow("Ngày hoạt động", "<span>" + person.start + "</span>")
                    + masothueRow("Quản lý bởi", "<span>" + esc(person.manager) + "</span>")
                    + masothueRow("Tình trạng", esc(person.status))
                    + "</tbody></table></div></body>";
        }
        return null;
    }

    private String cards(String root, List<Company> companies) {
        StringBuilder html = new StringBuilder("<div class=\"row\"><div class=\"col-md-8\">");
        for (Company company : companies) {
            String href = root + "/" + company.mst;
            html.append("<div class=\"card mb-2\"><div class=\"card-header\"><a href=\"").append(href).append("\">")
                    .append(esc(company.name)).append("</a></div><div class=\"card-body\"><p><a href=\"").append(href).append("\">")
                    .append(company.mst).append("</a></p><p>").append(repLink(root, company.rep)).append("</p><p>")
                    .append(esc(company.address)).append("</p></div></div>");
        }
        return html.append("</div></div></body>").toString();
    }

    // ---- infodoanhnghiep: newest companies and details only ----

    private String infodoanhnghiep(String root, String path) {
        if (path.equals("/")) {
            StringBuilder html = new StringBuilder("</head><body><div class=\"company-list\">");
            for (Company company : page(newest(), 1)) {
                html.append("<div class=\"company-item\"><h3 class=\"company-name\"><a href=\"").append(root).append("/")
                        .append(company.mst).append("\">").append(esc(company.name)).append("</a></h3><p>Ngày thành lập: ")
                        .append(company.start).append("</p><p>Mã số thuế: ").append(company.mst).append(" - Đại diện pháp luật: ")
                        .append(esc(company.rep)).append("</p><p>Địa chỉ: ").append(esc(company.address)).append("</p></div>");
            }
            return html.append("</div></body>").toString();
        }
        Company company = company(path.substring(1));
        if (company == null) {
            return null;
        }
        String cell = "<div class=\"responsive-table-cell\">";
        String head = "<div class=\"responsive-table-cell responsive-table-cell-head\">";
        StringBuilder html = new StringBuilder("</head><body><h1>").append(esc(company.name)).append("</h1>")
                .append("<div class=\"responsive-table responsive-table-2cols responsive-table-collapse\">")
                .append(cell).append("Tình trạng hoạt động:</div>").append(cell).append(esc(company.status)).append("</div>")
                .append(cell).append("Ngày cấp giấy phép:</div>").append(cell).append(company.start).append("</div></div>")
                .append("<div class=\"responsive-table responsive-table-2cols responsive-table-collapse nnkd-table\">")
                .append(head).append("Mã ngành</div>").append(cell).append("Tên ngành</div>");
        for (Line line : company.lines) {
            html.append(head).append(line.code).append("</div>").append(cell).append(esc(line.text))
                    .append(line.main ? " (Ngành chính)" : "").append("</div>");
        }
        return html.append("</div></body>").toString();
    }

    // ---- tratencongty: search results, list groups, jumbotron details ----

    private String tratencongty(String root, String rawPath, int page) {
        String path = decode(rawPath);
        if (rawPath.startsWith("/search/")) {
            return "</head><body>" + results(root, page(search(decode(rawPath.substring(8).replaceAll("/$", ""))), page));
        }
        if (path.equals("/") || path.startsWith("/tinh/")) {
            List<String> slugs = slugs(path.substring(1));
            if (slugs.size() == 4) {
                return "</head><body>" + results(root, page(inWard(slugs), page));
            }
            List<Place> places = children(slugs);
            if (places == null) {
                return null;
            }
            StringBuilder html = new StringBuilder("</head><body>");
            if (slugs.isEmpty()) {
                html.append(results(root, page(newest(), page)));
            }
            html.append("<div class=\"list-group\">");
            if (!slugs.isEmpty()) {
                html.append("<a class=\"list-group-item\" href=\"").append(root).append(path).append("\">")
                        .append(esc(place(slugs).name)).append("</a>");
            }
            for (Place place : page(places, page, PLACE_PAGE_SIZE)) {
                html.append("<a class=\"list-group-item\" href=\"").append(root).append(placePath("/tinh", slugs, place))
                        .append("\">").append(esc(place.name)).append("</a>");
            }
            return html.append("</div></body>").toString();
        }
        Company company = company(path.substring(1));
        if (company == null) {
            return null;
        }
        String href = root + "/" + company.mst;
        return "</head><body><div class=\"jumbotron\"><h4><a href=\"" + href + "\">" + esc(company.name) + "</a></h4><br>"
                + (company.intlName == null ? "" : "Tên giao dịch: " + esc(company.intlName) + "<br>")
                + "Loại hình hoạt động: " + esc(company.type) + "<br>"
                + "Mã số thuế: <a href=\"" + href + "\">" + company.mst + "</a><br>"
                + "Địa chỉ: " + esc(company.address) + "<br>"
                + "Đại diện pháp luật: " + esc(company.rep) + "<br>"
                + "Ngày hoạt động: <em>" + company.start + "</em><br>"
                + "Trạng thái: " + esc(company.status) + "</div></body>";
    }

    private String results(String root, List<Company> companies) {
        StringBuilder html = new StringBuilder();
        for (Company company : companies) {
            String href = root + "/" + company.mst;
            html.append("<div class=\"search-results\"><a href=\"").append(href).append("\">").append(esc(company.name))
                    .append("</a><p>Mã số thuế: <a href=\"").append(href).append("\">").append(company.mst)
                    .append("</a> - Đại diện pháp luật: ").append(esc(company.rep)).append("<br>Địa chỉ: ")
                    .append(esc(company.address)).append("</p></div>");
        }
        return html.toString();
    }

    // ---- records ----

    private Company company(String mst) {
        return data.companies.stream().filter(c -> c.mst.equals(mst.trim())).findFirst().orElse(null);
    }

    private Person person(String mst) {
        return data.people.stream().filter(p -> p.mst.equals(mst.trim())).findFirst().orElse(null);
    }

    /** Companies whose tax code or name holds the query, ignoring case and diacritics. */
    private List<Company> search(String q) {
        return filter(data.companies, c -> matches(q, c.mst, c.name));
    }

    private List<Person> people(String q) {
        return data.people.stream().filter(p -> matches(q, p.mst, p.name)).collect(Collectors.toList());
    }

    private static boolean matches(String q, String mst, String name) {
        String query = slug(q);
        return !query.isEmpty() && (mst.contains(q.trim()) || slug(name).contains(query));
    }

    private List<Company> newest() {
        List<Company> companies = new ArrayList<>(data.companies);
        companies.sort(Comparator.comparing((Company c) -> c.start).reversed());
        return companies;
    }

    /** Companies of a representative (/nguoi-dai-dien/slug) or a business line (/nganh-nghe/code). */
    private List<Company> related(String path) {
        if (path.startsWith("/nguoi-dai-dien/")) {
            String rep = path.substring("/nguoi-dai-dien/".length());
            return filter(data.companies, c -> slug(c.rep).equals(rep));
        }
        if (path.startsWith("/nganh-nghe/")) {
            String code = path.substring("/nganh-nghe/".length());
            return filter(data.companies, c -> c.lines.stream().anyMatch(l -> l.code.equals(code)));
        }
        return null;
    }

    private List<Company> inWard(List<String> slugs) {
        Place ward = place(slugs);
        return ward == null ? Collections.emptyList() : filter(data.companies, c -> c.ward.equals(ward.name));
    }

    /** The places under the place the slugs name (provinces for none), or null if there is none. */
    private List<Place> children(List<String> slugs) {
        if (slugs.isEmpty()) {
            return data.provinces;
        }
        Place place = place(slugs);
        return place == null ? null : slugs.size() == 2 ? place.districts : place.wards;
    }

    private Place place(List<String> slugs) {
        List<Place> level = data.provinces;
        Place found = null;
        for (int i = 1; i < slugs.size(); i++) {
            String slug = slugs.get(i);
            found = level.stream().filter(p -> slug(p.name).equals(slug)).findFirst().orElse(null);
            if (found == null) {
                return null;
            }
            level = i == 1 ? found.districts : found.wards;
        }
        return found;
    }

    /** "tinh/ha-noi/quan-ba-dinh" gives [tinh, ha-noi, quan-ba-dinh]; "" gives []. */
    private static List<String> slugs(String path) {
        List<String> slugs = new ArrayList<>();
        for (String part : path.split("/")) {
            if (!part.isEmpty()) {
                slugs.add(part);
            }
        }
        return slugs.size() == 1 ? new ArrayList<>() : slugs;
    }

    private static String placePath(String prefix, List<String> slugs, Place place) {
        StringBuilder path = new StringBuilder(prefix);
        for (String slug : slugs.subList(Math.min(1, slugs.size()), slugs.size())) {
            path.append("/").append(slug);
        }
        return path.append("/").append(slug(place.name)).toString();
    }

    private String repLink(String root, String rep) {
        return "<a href=\"" + root + "/nguoi-dai-dien/" + slug(rep) + "\">" + esc(rep) + "</a>";
    }

    private static <T> List<T> filter(List<T> items, Predicate<T> test) {
        return items.stream().filter(test).collect(Collectors.toList());
    }

    private static <T> List<T> page(List<T> items, int page) {
        return page(items, page, PAGE_SIZE);
    }

    private static <T> List<T> page(List<T> items, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= items.size() ? Collections.emptyList() : items.subList(from, Math.min(items.size(), from + size));
    }

    /** Lower case ASCII words joined by '-', e.g. "Quận Ba Đình" gives "quan-ba-dinh". */
    static String slug(String text) {
        String plain = Normalizer.normalize(text == null ? "" : text, Normalizer.Form.NFD)
                .replaceAll("\\p{M}", "").replace('đ', 'd').replace('Đ', 'D').toLowerCase(Locale.ROOT);
        return plain.replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", "");
    }

    private static String esc(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
