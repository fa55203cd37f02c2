/*
 * Holds a Throwable together with environment strings filled in by setters, and renders them
 * either as a short message for the user or as a text report. The report has a header followed by
 * the stack trace. Unset or null fields print as empty text, and the error date defaults to when
 * the object was created.
 */
package br.gov.tordetra.comum.swing.tratamentoerros;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Dados de um erro do sistema: a exceção e o ambiente, para exibição e envio ao receptor de logs. */
public class RelatorioErrosSistema {

	private final Throwable erro;
	private String sistema;
	private String versaoProduto;
	private String arquiteturaSistOperacional;
	private String arquiteturaJvm;
	private Date dataErro;
	private String msgTratadaErro;

	public RelatorioErrosSistema(Throwable erro) {
		this.erro = erro;
		// Defaults to the moment of construction. setDataErro may replace it, even with null, in
		// which case the report's date line is empty.
		this.dataErro = new Date();
	}

	public void setSistema(String sistema) {
		this.sistema = sistema;
	}

	public void setVersaoProduto(String versaoProduto) {
		this.versaoProduto = versaoProduto;
	}

	public void setArquiteturaSistOperacional(String arquiteturaSistOperacional) {
		this.arquiteturaSistOperacional = arquiteturaSistOperacional;
	}

	public void setArquiteturaJvm(String arquiteturaJvm) {
		this.arquiteturaJvm = arquiteturaJvm;
	}

	public void setDataErro(Date dataErro) {
		this.dataErro = dataErro;
	}

	public void setMsgTratadaErro(String msgTratadaErro) {
		this.msgTratadaErro = msgTratadaErro;
	}

	/** Mensagem para o usuário: a tratada, se houver, senão a da exceção. */
	public String getMensagem() {
		// Order of choice: a non-empty handled message, then the exception's message, then its
		// class name. For example, with no handled message, new IllegalStateException() yields
		// "java.lang.IllegalStateException".
		if (msgTratadaErro != null && !msgTratadaErro.isEmpty()) {
			return msgTratadaErro;
		}
		if (erro == null) {
			return "";
		}
		return erro.getMessage() != null ? erro.getMessage() : erro.getClass().getName();
	}

	/** Pilha da exceção. */
	private String getStackTrace() {
		if (erro == null) {
			return "";
		}
		StringWriter sw = new StringWriter();
		// printStackTrace also writes the chain of causes and any suppressed exceptions, so the
		// report shows the root cause.
		erro.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}

	/** Cabeçalho com sistema, versão, data e ambiente, seguido da pilha da exceção. */
	public String getStackTraceComCabec() {
		StringBuilder sb = new StringBuilder();
		sb.append("Sistema: ").append(valor(sistema)).append('\n');
		sb.append("Versão: ").append(valor(versaoProduto)).append('\n');
		// The formatter is created for each call and never shared. The pattern gives
		// day/month/year and a 24-hour time, for example 05/03/2021 14:07:09.
		sb.append("Data: ").append(dataErro == null ? "" : new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(dataErro)).append('\n');
		// The OS name and version, and further down the Java version, are read from system
		// properties when the report is built. Only the architecture strings come from the
		// setters.
		sb.append("Sistema operacional: ").append(System.getProperty("os.name", "")).append(' ')
				.append(System.getProperty("os.version", "")).append(" (").append(valor(arquiteturaSistOperacional)).append(")\n");
		sb.append("JVM: ").append(System.getProperty("java.version", "")).append(" (").append(valor(arquiteturaJvm)).append(")\n");
		// The handled message gets its own line because the exception's message already appears at
		// the top of the stack trace.
		if (msgTratadaErro != null && !msgTratadaErro.isEmpty()) {
			sb.append("Mensagem: ").append(msgTratadaErro).append('\n');
		}
		sb.append('\n').append(getStackTrace());
		return sb.toString();
	}

	/**
	 * Maps null to empty text, so unset fields print as blanks instead of the word null.
	 */
	private static String valor(String s) {
		return s == null ? "" : s;
	}
}
