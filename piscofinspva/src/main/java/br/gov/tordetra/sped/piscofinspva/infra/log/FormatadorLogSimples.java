package br.gov.tordetra.sped.piscofinspva.infra.log;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * Formato dos arquivos que recebem a saída padrão e a de erros: o texto de cada linha escrita, sem
 * cabeçalho, seguido de fim de linha.
 */
public class FormatadorLogSimples extends Formatter {

	@Override
	public String format(LogRecord record) {
		StringBuilder sb = new StringBuilder();
		// The raw message is used, with no level, time or parameter substitution. A null message
		// prints as "null".
		sb.append(record.getMessage());
		if (record.getThrown() != null) {
			ByteArrayOutputStream byteArray = new ByteArrayOutputStream();
			PrintWriter pw = new PrintWriter(byteArray);
			record.getThrown().printStackTrace(pw);
			pw.flush();
			// Lines end in CRLF on every platform.
			sb.append("\r\n").append(byteArray.toString());
		}
		sb.append("\r\n");
		return sb.toString();
	}
}
