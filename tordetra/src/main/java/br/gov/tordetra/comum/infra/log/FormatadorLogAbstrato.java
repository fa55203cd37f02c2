package br.gov.tordetra.comum.infra.log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * Formato das linhas de log: data e hora, versão do produto, nível, origem e mensagem, com a
 * pilha da exceção quando houver. A versão vem da subclasse.
 */
public abstract class FormatadorLogAbstrato extends Formatter {

	/** A versão do produto que grava o log. */
	protected abstract String getVersaoProduto();

	@Override
	public String format(LogRecord registro) {
		StringBuilder sb = new StringBuilder();
		// A new SimpleDateFormat for each record, because that class is not thread-safe and
		// handlers may format from several threads.
		sb.append(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS").format(new Date(registro.getMillis())));
		// Called for every record, so the subclass should return it cheaply.
		sb.append(" [").append(getVersaoProduto()).append("] ");
		sb.append(registro.getLevel().getName()).append(' ');
		// Without a class name, the source is left out; the method name is only shown together
		// with the class.
		if (registro.getSourceClassName() != null) {
			sb.append(registro.getSourceClassName());
			if (registro.getSourceMethodName() != null) {
				sb.append('.').append(registro.getSourceMethodName());
			}
			sb.append(": ");
		}
		// formatMessage fills the record's parameters into the message before it is appended.
		sb.append(formatMessage(registro)).append(System.lineSeparator());
		if (registro.getThrown() != null) {
			StringWriter pilha = new StringWriter();
			registro.getThrown().printStackTrace(new PrintWriter(pilha));
			// The stack trace goes after the message line, one frame per line.
			sb.append(pilha);
		}
		return sb.toString();
	}
}
