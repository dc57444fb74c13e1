// Stand-in for the face web service that the app calls through IApiClient, which can't be had
// here (and a face recognizer would outgrow the whole app). A small HTTP server that keeps images
// and faces in memory: a "face" is a region of the image whose colour differs clearly from the
// background, and two faces are alike as far as their mean colours are. It reads and writes just
// the JSON keys of the app's contract classes.
package faceservice;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class FaceService {
    static final int OK = 0, RUNNING = 1, BAD_IMAGE = 2, UNKNOWN_UID = 3;

    private final ObjectMapper mapper = new ObjectMapper();
    private final HttpServer server;
    private final Map<String, Image> images = new HashMap<>();
    private final Map<String, Face> faces = new LinkedHashMap<>();
    private final Map<String, Recognition> recognitions = new HashMap<>();
    private int lastUid;

    static class Image {
        final String uid;
        final BufferedImage pixels;
        final String checksum;
        boolean answered;
        final List<Face> faces = new ArrayList<>();

        Image(String uid, BufferedImage pixels, String checksum) {
            this.uid = uid;
            this.pixels = pixels;
            this.checksum = checksum;
        }
    }

    static class Face {
        final String uid;
        final Image image;
        final int left, top, right, bottom;  // bounding box, right and bottom exclusive
        final double[] meanColour;
        String personId;

        Face(String uid, Image image, int left, int top, int right, int bottom, double[] meanColour) {
            this.uid = uid;
            this.image = image;
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
            this.meanColour = meanColour;
        }
    }

    static class Recognition {
        final Face face;
        final String targetSet;
        boolean answered;

        Recognition(Face face, String targetSet) {
            this.face = face;
            this.targetSet = targetSet;
        }
    }

    /** Serves on 127.0.0.1 at the port; 0 takes a free one. */
    public FaceService(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The address that the app's dravelor.endpoint setting takes. */
    public String endpoint() {
        return "http://127.0.0.1:" + port() + "/service_json.svc/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        FaceService service = new FaceService(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Face service stand-in at " + service.endpoint());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = path.substring(path.lastIndexOf('/') + 1);
        byte[] body;
        int status = 200;
        try {
            JsonNode request = mapper.readTree(exchange.getRequestBody());
            ObjectNode answer = answer(method, request);
            if (answer == null) {
                status = 404;
                body = new byte[0];
            } else {
                body = mapper.writeValueAsBytes(answer);
            }
        } catch (IOException e) {
            status = 400;
            body = new byte[0];
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        // Each call stands alone, so that a restarted service is reached afresh.
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized ObjectNode answer(String method, JsonNode request) {
        switch (method) {
            case "UploadImage": return uploadImage(request);
            case "GetImageInfo": return getImageInfo(request);
            case "RecognizeFaces": return recognizeFaces(request);
            case "GetRecognizeResult": return getRecognizeResult(request);
            case "GetFaceImage": return getFaceImage(request);
            case "SetPerson": return setPerson(request);
            default: return null;
        }
    }

    private ObjectNode outcome(int code, String text) {
        return mapper.createObjectNode().put("int_response", code).put("string_response", text);
    }

    private String newUid(String prefix) {
        return prefix + (++lastUid);
    }

    private ObjectNode uploadImage(JsonNode request) {
        BufferedImage pixels;
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(request.path("image_base64").asText());
            pixels = ImageIO.read(new ByteArrayInputStream(bytes));
        } catch (IllegalArgumentException | IOException e) {
            pixels = null;
            bytes = null;
        }
        if (pixels == null) {
            return outcome(BAD_IMAGE, "The image could not be decoded");
        }
        Image image = new Image(newUid("img"), pixels, digest(bytes));
        images.put(image.uid, image);
        detect(image);
        return outcome(OK, "OK").put("img_uid", image.uid);
    }

    private ObjectNode getImageInfo(JsonNode request) {
        Image image = images.get(request.path("img_uid").asText());
        if (image == null) {
            return outcome(UNKNOWN_UID, "Unknown image");
        }
        if (!image.answered) {
            image.answered = true;
            return outcome(RUNNING, "Detection running").put("uid", image.uid);
        }
        ObjectNode answer = outcome(OK, "OK").put("uid", image.uid).put("checksum", image.checksum);
        ArrayNode list = answer.putArray("faces");
        for (Face face : image.faces) {
            list.add(faceInfo(face));
        }
        return answer;
    }

    private ObjectNode recognizeFaces(JsonNode request) {
        Face face = faces.get(request.path("faces_uids").asText());
        if (face == null) {
            return outcome(UNKNOWN_UID, "Unknown face");
        }
        String targets = request.path("targets").asText();
        Recognition recognition = new Recognition(face, targets.substring(targets.lastIndexOf('@') + 1));
        String uid = newUid("rec");
        recognitions.put(uid, recognition);
        return outcome(OK, "OK").put("recognize_uid", uid);
    }

    private ObjectNode getRecognizeResult(JsonNode request) {
        String uid = request.path("recognize_uid").asText();
        Recognition recognition = recognitions.get(uid);
        if (recognition == null) {
            return outcome(UNKNOWN_UID, "Unknown recognition");
        }
        ObjectNode answer;
        if (!recognition.answered) {
            recognition.answered = true;
            answer = outcome(RUNNING, "Recognition running");
        } else {
            answer = outcome(OK, "OK");
            ObjectNode facesMatch = answer.putArray("faces_matches").addObject();
            facesMatch.put("face_uid", recognition.face.uid);
            List<Face> others = new ArrayList<>(faces.values());
            others.remove(recognition.face);
            others.sort((a, b) -> Double.compare(confidence(recognition.face, b), confidence(recognition.face, a)));
            ArrayNode matches = facesMatch.putArray("matches");
            for (Face other : others) {
                double confidence = confidence(recognition.face, other);
                String person = other.personId != null ? other.personId : other.image.uid;
                matches.addObject()
                        .put("face_uid", other.uid)
                        .put("confidence", (float) confidence)
                        .put("is_match", confidence >= 0.9)
                        .put("person_name", person + "@" + recognition.targetSet);
            }
        }
        return answer.put("recognize_uid", uid);
    }

    private ObjectNode getFaceImage(JsonNode request) {
        Face face = faces.get(request.path("face_uid").asText());
        if (face == null) {
            return outcome(UNKNOWN_UID, "Unknown face");
        }
        BufferedImage region = face.image.pixels.getSubimage(face.left, face.top,
                face.right - face.left, face.bottom - face.top);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(region, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        ObjectNode answer = outcome(OK, "OK").put("uid", face.uid);
        answer.set("face_info", faceInfo(face));
        ArrayNode bytes = answer.putArray("face_image");
        for (byte b : png.toByteArray()) {
            bytes.add(b);
        }
        return answer;
    }

    private ObjectNode setPerson(JsonNode request) {
        List<Face> named = new ArrayList<>();
        for (String uid : request.path("faces_uids").asText().split(",")) {
            Face face = faces.get(uid.trim());
            if (face == null) {
                return outcome(UNKNOWN_UID, "Unknown face " + uid.trim());
            }
            named.add(face);
        }
        for (Face face : named) {
            face.personId = request.path("person_id").asText();
        }
        return outcome(OK, "OK");
    }

    private ObjectNode faceInfo(Face face) {
        return mapper.createObjectNode()
                .put("uid", face.uid)
                .put("image_uid", face.image.uid)
                .put("x", (face.left + face.right) / 2f)
                .put("y", (face.top + face.bottom) / 2f)
                .put("width", (float) (face.right - face.left))
                .put("height", (float) (face.bottom - face.top))
                .put("angle", 0f);
    }

    /** 1 for the same mean colour, 0 for black against white. */
    static double confidence(Face a, Face b) {
        double sum = 0;
        for (int c = 0; c < 3; c++) {
            double d = a.meanColour[c] - b.meanColour[c];
            sum += d * d;
        }
        return 1 - Math.sqrt(sum) / Math.sqrt(3 * 255.0 * 255.0);
    }

    /**
     * Every 4-connected region whose colour differs clearly from the top-left pixel's is a face,
     * but for specks of less than a thousandth of the image.
     */
    private void detect(Image image) {
        BufferedImage pixels = image.pixels;
        int width = pixels.getWidth(), height = pixels.getHeight();
        int background = pixels.getRGB(0, 0);
        boolean[] seen = new boolean[width * height];
        int[] stack = new int[width * height];
        for (int start = 0; start < seen.length; start++) {
            if (seen[start] || !differs(pixels.getRGB(start % width, start / width), background)) {
                continue;
            }
            int left = width, top = height, right = 0, bottom = 0, count = 0, size = 0;
            double[] sum = new double[3];
            seen[start] = true;
            stack[size++] = start;
            while (size > 0) {
                int p = stack[--size], x = p % width, y = p / width, rgb = pixels.getRGB(x, y);
                count++;
                sum[0] += (rgb >> 16) & 0xff;
                sum[1] += (rgb >> 8) & 0xff;
                sum[2] += rgb & 0xff;
                left = Math.min(left, x);
                top = Math.min(top, y);
                right = Math.max(right, x + 1);
                bottom = Math.max(bottom, y + 1);
                int[] next = {x > 0 ? p - 1 : -1, x < width - 1 ? p + 1 : -1, y > 0 ? p - width : -1, y < height - 1 ? p + width : -1};
                for (int q : next) {
                    if (q >= 0 && !seen[q] && differs(pixels.getRGB(q % width, q / width), background)) {
                        seen[q] = true;
                        stack[size++] = q;
                    }
                }
            }
            if (count * 1000L >= (long) width * height) {
                double[] mean = {sum[0] / count, sum[1] / count, sum[2] / count};
                Face face = new Face(newUid("face"), image, left, top, right, bottom, mean);
                image.faces.add(face);
                faces.put(face.uid, face);
            }
        }
    }

    private static boolean differs(int rgb, int background) {
        int distance = 0;
        for (int shift = 0; shift <= 16; shift += 8) {
            distance += Math.abs(((rgb >> shift) & 0xff) - ((background >> shift) & 0xff));
        }
        return distance > 120;
    }

    private static String digest(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
