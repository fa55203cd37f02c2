/*
 * Central error handler for the Swing front end: it runs the base TratadorExcecao handling first
 * and then shows the problem to the user. Business exceptions get a plain message dialog. Every
 * other Throwable is wrapped in a RelatorioErrosSistema carrying system, product version and
 * OS/JVM architecture, and shown in a text-area dialog that can send the log through
 * ReceptorLogClient. The error and warning entry points differ only in dialog title and
 * JOptionPane message type. One shared instance is created lazily by getSingleton.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.tratarexcecao;

import br.gov.tordetra.comum.excecao.infra.ExcecaoErroNegocioChecked;
import br.gov.tordetra.comum.excecao.infra.ExcecaoErroNegocioUnchecked;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.tratamentoerros.IEnviarLog;
import br.gov.tordetra.comum.swing.tratamentoerros.RelatorioErrosSistema;
import br.gov.tordetra.comum.swing.tratamentoerros.webservice.ReceptorLogClient;
import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.infra.variaveisambiente.VariaveisAmbiente;
import br.gov.tordetra.sped.irpjpva.infra.versao.VersaoAplicativo;
import br.gov.tordetra.vepxml.edicao.tratamentoexcecao.ITratadorExcecao;

import java.awt.IllegalComponentStateException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

import javax.swing.JOptionPane;

public class TratadorExcecaoFronteira extends TratadorExcecao implements ITratadorExcecao {

	private static TratadorExcecaoFronteira singleton;

	/**
	 * Creates the instance on the first call and returns that same instance on every later call.
	 */
	public static TratadorExcecaoFronteira getSingleton() {
		if (singleton == null) {
			singleton = new TratadorExcecaoFronteira();
		}
		return singleton;
	}

	@Override
	public void tratarExcecao(Throwable e) {
		tratarExcecao(e, "Erro", JOptionPane.ERROR_MESSAGE);
	}

	public void tratarAviso(Throwable e) {
		tratarExcecao(e, "Aviso", JOptionPane.WARNING_MESSAGE);
	}

	protected void tratarExcecao(Throwable e, String titulo, int tipoMensagem) {
		super.tratarExcecao(e);

		// The base handling has already run for this exception, so it is processed there but never
		// shown in a dialog.
		if (e instanceof IllegalComponentStateException) {
			return;
		}

		// Computed by the inherited extrairMensagem in both cases, but only the business branch
		// displays it; the report branch passes the exception itself to RelatorioErrosSistema.
		String mensagem = extrairMensagem(e);

		if ((e instanceof ExcecaoErroNegocioChecked) || (e instanceof ExcecaoErroNegocioUnchecked)) {
			ExibirMensagem.obterUnicaInstancia().exibirMensagem(mensagem, titulo, tipoMensagem);
		} else {
			RelatorioErrosSistema r = new RelatorioErrosSistema(e);

			r.setSistema(VersaoAplicativo.getSistema());
			r.setVersaoProduto(VersaoAplicativo.getVersaoProduto());
			r.setArquiteturaSistOperacional(VariaveisAmbiente.getArquiteturaSistOperacional());
			r.setArquiteturaJvm(VariaveisAmbiente.getArquiteturaJvm());

			IEnviarLog wsEnvioLog = ReceptorLogClient.obterUnicaInstancia();

			ExibirMensagem.obterUnicaInstancia().exibirMensagemComTextArea(titulo, r, tipoMensagem, wsEnvioLog);
		}
	}

	public String getStackTrace(Throwable throwable) {
		Writer writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		// printStackTrace writes through the PrintWriter into the StringWriter, so the whole
		// trace, causes included, ends up in the returned string.
		throwable.printStackTrace(printWriter);
		return writer.toString();
	}

}
