// Stand-in for the document server of codebsign:// links (SignActivity), on sign.acme.example
// (stubs/hosts) over http :80 and https :443 (the link's s=1), any path. It serves one PDF under
// one file id: the file named by the system property standin.document under the id standin.fileid
// (start.sh --prop standin.document=FILE --prop standin.fileid=F), or the ones a test hands to
// serve(). Another file id gets 404, on GET and POST. Its info says nfc "1" when standin.nfc=1
// asks a card signature. report() lists each post: file id, mail field, whether the CMS verified.
//   GET ?fileid=F&t=i  -> JSON nfc, orgfilename (the file's name), sha256, sha384, sha512 (hex)
//   GET ?fileid=F&t=o  -> the PDF
//   POST fileid=F&sig=<Base64 CMS>[&mail=M] -> the CMS is checked with BouncyCastle: each signer's
//     signature over its signed attributes, whose message digest must be the document's SHA-256
//     (the app signs that hash). A good one gets the signed document back: the PDF with the CMS
//     attached as signature.p7s; a bad one gets 400. posts() keeps what was posted.
package standin;

import com.sun.net.httpserver.HttpExchange;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentNameDictionary;
import org.apache.pdfbox.pdmodel.PDEmbeddedFilesNameTreeNode;
import org.apache.pdfbox.pdmodel.common.filespecification.PDComplexFileSpecification;
import org.apache.pdfbox.pdmodel.common.filespecification.PDEmbeddedFile;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.DefaultCMSSignatureAlgorithmNameGenerator;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.SignerInformationVerifier;
import org.bouncycastle.operator.DefaultSignatureAlgorithmIdentifierFinder;
import org.bouncycastle.operator.DigestCalculator;
import org.bouncycastle.operator.DigestCalculatorProvider;
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DocumentServer {
    public static final String HOST = "sign.acme.example";
    private static final List<Map<String, String>> POSTS = new CopyOnWriteArrayList<>();
    private static final List<String> REPORT = new CopyOnWriteArrayList<>();
    private static File document;
    private static String fileId;
    private static String nfc = "0";

    private DocumentServer() {
    }

    public static synchronized void start() throws Exception {
        if (document == null && System.getProperty("standin.document") != null) {
            document = new File(System.getProperty("standin.document"));
            fileId = System.getProperty("standin.fileid");
            nfc = System.getProperty("standin.nfc", "0");
        }
        WebStandIn.route(HOST, "/", DocumentServer::handle);
    }

    /** Serves this PDF under the file id from now on; nfc "1" asks for a card signature. */
    public static synchronized void serve(String id, File pdf, String nfcFlag) throws Exception {
        document = pdf;
        fileId = id;
        nfc = nfcFlag;
        POSTS.clear();
        start();
    }

    /** The forms posted so far (fileid, sig, mail as sent). */
    public static List<Map<String, String>> posts() {
        return POSTS;
    }

    /** Each post so far, for the start harness's report. */
    public static String report() {
        return REPORT.isEmpty() ? "no post" : "\n  " + String.join("\n  ", REPORT);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        File file = document;
        boolean post = exchange.getRequestMethod().equals("POST");
        Map<String, String> form = WebStandIn.form(post ? new String(exchange.getRequestBody().readAllBytes(),
                StandardCharsets.UTF_8) : exchange.getRequestURI().getRawQuery());
        String id = form.getOrDefault("fileid", "");
        if (file == null || !file.isFile() || !id.equals(fileId)) {
            if (post) {
                REPORT.add("post fileid=" + id + ": no such document, 404");
            }
            WebStandIn.reply(exchange, 404, "text/plain", "no document " + id);
            return;
        }
        byte[] pdf = Files.readAllBytes(file.toPath());
        if (post) {
            POSTS.add(form);
            String posted = "post fileid=" + id + (form.containsKey("mail") ? ", mail " + form.get("mail") : ", no mail field");
            byte[] cms;
            try {
                cms = Base64.getDecoder().decode(form.getOrDefault("sig", ""));
                if (!verify(cms, digest("SHA-256", pdf))) {
                    throw new IllegalArgumentException("the signature does not match the document");
                }
            } catch (Exception e) {
                REPORT.add(posted + ", CMS not verified: " + e.getMessage());
                WebStandIn.reply(exchange, 400, "text/plain", String.valueOf(e.getMessage()));
                return;
            }
            REPORT.add(posted + ", CMS verified against the document");
            WebStandIn.reply(exchange, 200, "application/pdf", attach(pdf, cms));
            return;
        }
        String type = form.getOrDefault("t", "");
        if (type.equals("o")) {
            WebStandIn.reply(exchange, 200, "application/pdf", pdf);
        } else if (type.equals("i")) {
            try {
                JSONObject info = new JSONObject().put("nfc", nfc).put("orgfilename", file.getName())
                        .put("sha256", hex(digest("SHA-256", pdf))).put("sha384", hex(digest("SHA-384", pdf)))
                        .put("sha512", hex(digest("SHA-512", pdf)));
                WebStandIn.reply(exchange, 200, "application/json", info.toString());
            } catch (Exception e) {
                WebStandIn.reply(exchange, 500, "text/plain", String.valueOf(e));
            }
        } else {
            WebStandIn.reply(exchange, 404, "text/plain", "unknown t");
        }
    }

    /** Every signer's signature is good and its message digest is the document's. */
    private static boolean verify(byte[] cms, byte[] documentDigest) throws Exception {
        CMSSignedData signed = new CMSSignedData(cms);
        // The content's digest is the document's own: the signed content is only its hash.
        DigestCalculatorProvider digests = algorithm -> new DigestCalculator() {
            public org.bouncycastle.asn1.x509.AlgorithmIdentifier getAlgorithmIdentifier() {
                return algorithm;
            }

            public OutputStream getOutputStream() {
                return OutputStream.nullOutputStream();
            }

            public byte[] getDigest() {
                return documentDigest;
            }
        };
        boolean any = false;
        for (SignerInformation signer : signed.getSignerInfos().getSigners()) {
            X509CertificateHolder certificate = (X509CertificateHolder) signed.getCertificates()
                    .getMatches(signer.getSID()).iterator().next();
            if (!signer.verify(new SignerInformationVerifier(new DefaultCMSSignatureAlgorithmNameGenerator(),
                    new DefaultSignatureAlgorithmIdentifierFinder(),
                    new JcaContentVerifierProviderBuilder().build(certificate), digests))) {
                return false;
            }
            any = true;
        }
        return any;
    }

    /** The PDF with the CMS attached as the embedded file signature.p7s. */
    private static byte[] attach(byte[] pdf, byte[] cms) throws IOException {
        try (PDDocument doc = Loader.loadPDF(pdf)) {
            PDEmbeddedFile embedded = new PDEmbeddedFile(doc, new ByteArrayInputStream(cms));
            embedded.setSubtype("application/pkcs7-signature");
            PDComplexFileSpecification spec = new PDComplexFileSpecification();
            spec.setFile("signature.p7s");
            spec.setEmbeddedFile(embedded);
            PDEmbeddedFilesNameTreeNode files = new PDEmbeddedFilesNameTreeNode();
            files.setNames(Collections.singletonMap("signature.p7s", spec));
            PDDocumentNameDictionary names = new PDDocumentNameDictionary(doc.getDocumentCatalog());
            names.setEmbeddedFiles(files);
            doc.getDocumentCatalog().setNames(names);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            doc.save(out);
            return out.toByteArray();
        }
    }

    private static byte[] digest(String algorithm, byte[] data) throws IOException {
        try {
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder b = new StringBuilder();
        for (byte x : bytes) {
            b.append(String.format("%02x", x));
        }
        return b.toString();
    }
}
