package stubs.bank;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;

/**
 * Part of the bank server stand-in: the account screens' legacy calls beside the statement
 * (HomePath): the e-passbook, and the statement sent by e-mail or downloaded as a PDF, all over the
 * same transactions as getStatement_MOB.
 */
class AccountPath {

    private final HomePath home;

    private AccountPath(HomePath home) {
        this.home = home;
    }

    static void register(BankServer bank, HomePath home) {
        AccountPath accounts = new AccountPath(home);
        bank.on("getEPassbook", request -> accounts.statement(request));
        bank.on("emailStatement_MOB", request -> accounts.email(request));
        bank.on("downloadStatement_MOB", request -> accounts.pdf(request));
    }

    private String statement(BankServer.Request request) {
        return home.statement(request.get("cifNumber"), request.get("accountNumber"), request.get("fromDate"), request.get("toDate"), "");
    }

    /** Mails the statement to the customer's registered address (the stand-in only answers). */
    private String email(BankServer.Request request) {
        String statement = statement(request);
        if (statement.startsWith("ALERT")) return statement;
        return BankServer.alert("Statement Email sent to your registered email id ("
                + JsonParser.parseString(statement).getAsJsonObject().getAsJsonArray("accountStatementDTO").size() + " transactions).");
    }

    /** The statement as a one-page PDF (text lines), sent as application/pdf by BankServer. */
    private String pdf(BankServer.Request request) {
        String statement = statement(request);
        if (statement.startsWith("ALERT")) return statement;
        StringBuilder text = new StringBuilder("BT /F1 10 Tf 40 800 Td 14 TL (Account statement ")
                .append(request.get("accountNumber")).append(") Tj");
        for (JsonElement element : JsonParser.parseString(statement).getAsJsonObject().getAsJsonArray("accountStatementDTO")) {
            JsonObject row = element.getAsJsonObject();
            text.append(" T* (").append(pdfText(row.get("postDate").getAsString() + "  " + row.get("narration").getAsString()
                    + "  " + row.get("amount").getAsString() + " " + row.get("transactionType").getAsString())).append(") Tj");
        }
        text.append(" ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + text.toString().getBytes(StandardCharsets.ISO_8859_1).length + " >>\nstream\n" + text + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) pdf.append(String.format("%010d 00000 n \n", offset));
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString();
    }

    private static String pdfText(String text) {
        return text.replaceAll("[^\\x20-\\x7E]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
    }
}
