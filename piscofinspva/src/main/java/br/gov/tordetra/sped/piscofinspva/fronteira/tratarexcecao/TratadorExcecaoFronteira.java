/*
 * Turns exceptions into messages for the user and entries in the log, through one shared instance
 * created on first use. tratarExcecao and tratarAviso differ only in title and message type, and
 * both go through the protected three-argument method. That method shows a plain message for
 * business errors and corrupted records, and a detailed error report for every other exception. It
 * then logs the exception at SEVERE.
 */
package br.gov.tordetra.sped.piscofinspva.fronteira.tratarexcecao;

import br.gov.tordetra.bdembutido.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.tratamentoerros.IEnviarLog;
import br.gov.tordetra.comum.swing.tratamentoerros.RelatorioErrosSistema;
import br.gov.tordetra.comum.swing.tratamentoerros.webservice.ReceptorLogClient;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.ExcecaoErroNegocioChecked;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.ExcecaoErroNegocioUnchecked;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.piscofinspva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.piscofinspva.infra.variaveisambiente.VariaveisAmbiente;
import br.gov.tordetra.sped.piscofinspva.infra.versao.VersaoAplicativo;
import br.gov.tordetra.vepxml.edicao.tratamentoexcecao.ITratadorExcecao;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Date;
import java.util.logging.Level;

/**
 * Singleton para tratar as exceções.
 */
public class TratadorExcecaoFronteira extends TratadorExcecao implements ITratadorExcecao {

	private static TratadorExcecaoFronteira singleton;

	/**
	 * Creates the instance on the first call and returns that same instance on every later call.
	 */
	public static TratadorExcecaoFronteira getSingleton(){
		if (singleton == null){
			singleton = new TratadorExcecaoFronteira();
		}

		return singleton;
	}

	/**
	 * Trata a exceção exibindo-a como mensagem de erro.
	 */
	@Override
	public void tratarExcecao(Throwable e) {
		tratarExcecao(e, "Erro", 0);
	}

	public void tratarAviso(Throwable e) {
		tratarExcecao(e, "Aviso", 2);
	}

	protected void tratarExcecao(Throwable e, String titulo, int tipoMensagem) {
		// The message is taken before tratarExecaoBanco may replace the exception. The user
		// therefore sees the original message, while the log below uses the message of the
		// exception that call returns.
		String mensagem = extrairMensagem(e);

		e = tratarExecaoBanco(e, mensagem);

		// Business errors and corrupted records get only the message, with no error report and no
		// log sending.
		if (e instanceof ExcecaoErroNegocioChecked ||
				e instanceof ExcecaoErroNegocioUnchecked ||
				e instanceof ExcecaoRegistroCorrompido){
			ExibirMensagem.obterUnicaInstancia().exibirMensagem(mensagem, titulo, tipoMensagem);
		} else {
			// Every other exception opens a text area holding the full error report and the
			// log-sending client. The client is told whether the application runs in development
			// mode.
			IEnviarLog wsEnvioLog = ReceptorLogClient.obterUnicaInstancia();
			wsEnvioLog.setDesenvolvimento(VariaveisAmbiente.isDesenvolvimento());
			ExibirMensagem.obterUnicaInstancia().exibirMensagemComTextArea(titulo, getRelatorioErrosSistema(e, mensagem), tipoMensagem, wsEnvioLog);
		}

		// Logged in both branches, with the throwable attached so its stack trace is kept.
		LoggerSistema.getLogger().log(Level.SEVERE,extrairMensagem(e), e);
	}

	/**
	 * Builds the report shown for unexpected errors: the exception, the system name, the current
	 * time, the product version, the OS and JVM architectures and the handled message.
	 */
	public static RelatorioErrosSistema getRelatorioErrosSistema(Throwable excecao, String mensagem) {
		RelatorioErrosSistema r = new RelatorioErrosSistema(excecao);
		r.setSistema("SPED-PISCOFINS");
		r.setDataErro(new Date(System.currentTimeMillis()));
		r.setVersaoProduto(VersaoAplicativo.getVersaoProduto());
		r.setArquiteturaSistOperacional(VariaveisAmbiente.getArquiteturaSistOperacional());
		r.setArquiteturaJvm(VariaveisAmbiente.getArquiteturaJvm());
		r.setMsgTratadaErro(mensagem);
		return r;
	}
	
  	/**
  	 * Renders the throwable's full stack trace, causes included, into a string.
  	 */
  	public static String getStackTrace(final Throwable throwable) {
	    final Writer writer = new StringWriter();
	    final PrintWriter printWriter = new PrintWriter(writer);
	    throwable.printStackTrace(printWriter);
	    return writer.toString();
	}
}
