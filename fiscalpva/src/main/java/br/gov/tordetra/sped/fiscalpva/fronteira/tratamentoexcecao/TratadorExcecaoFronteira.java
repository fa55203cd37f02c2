/*
 * Turns any Throwable raised in the PVA into user feedback: expected business, database, file,
 * backup and process exceptions get a plain message box, and anything else gets an error-report
 * dialog that can send the log. Before that choice, database failures wrapped in
 * ExcecaoAcessoBanco or ExcecaoProcessoInterrompido are unwrapped to the driver exception and
 * rewrapped as ExcecaoBanco with a friendlier text. Every path then logs at SEVERE and hands the
 * exception to the inherited TratadorExcecao.
 */
package br.gov.tordetra.sped.fiscalpva.fronteira.tratamentoexcecao;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.excecao.infra.ExcecaoAcessoBanco;
import br.gov.tordetra.comum.excecao.infra.ExcecaoArquivo;
import br.gov.tordetra.comum.excecao.infra.ExcecaoCopiaSeguranca;
import br.gov.tordetra.comum.excecao.infra.ExcecaoErroNegocioChecked;
import br.gov.tordetra.comum.excecao.infra.ExcecaoErroNegocioUnchecked;
import br.gov.tordetra.comum.excecao.infra.ExcecaoEscrituracaoInvalida;
import br.gov.tordetra.comum.excecao.infra.ExcecaoRecibo;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.tratamentoerros.IEnviarLog;
import br.gov.tordetra.comum.swing.tratamentoerros.RelatorioErrosSistema;
import br.gov.tordetra.comum.swing.tratamentoerros.webservice.ReceptorLogClient;
import br.gov.tordetra.copiaseguranca.excecao.ExcecaoArquivoCorrompido;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoDominioNaoChecada;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoIntegridadeTabelaExterna;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoSistema;
import br.gov.tordetra.sped.fiscalpva.nucleo.tratamentoexcecao.TratadorExcecao;
import br.gov.tordetra.sped.fiscalpva.nucleo.util.log.PVALogger;
import br.gov.tordetra.sped.fiscalpva.nucleo.variaveisambiente.VariaveisAmbiente;
import br.gov.tordetra.sped.fiscalpva.versao.VersaoAplicativo;
import br.gov.tordetra.vepxml.edicao.tratamentoexcecao.ITratadorExcecao;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;

import com.mysql.jdbc.CommunicationsException;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.sql.SQLException;
import java.util.Base64;
import java.util.Date;
import java.util.logging.Level;

public class TratadorExcecaoFronteira extends TratadorExcecao implements ITratadorExcecao {

    /**
     * Created lazily by getSingleton on first request and reused afterwards.
     */
    private static TratadorExcecaoFronteira singleton;

    public static TratadorExcecaoFronteira getSingleton() {
        if (singleton == null) {
            singleton = new TratadorExcecaoFronteira();
        }
        return singleton;
    }

    @Override
    public void tratarExcecao(Throwable e) {
		// Errors are shown with the title "Erro" and message type 0; tratarAviso uses "Aviso" and
		// type 2 through the same path.
		tratarExcecao(e, "Erro", 0);
	}

	public void tratarAviso(Throwable e) {
		tratarExcecao(e, "Aviso", 2);
	}

	/**
	 * The message is extracted before any rewrapping, so expected exceptions that are not
	 * rewrapped show their own text.
	 */
	protected void tratarExcecao(Throwable e, String titulo, int tipoMensagem) {
	    String mensagem = extrairMensagem(e);
	    String msgTratada = null;
	    if ((e instanceof ExcecaoProcessoInterrompido || e instanceof ExcecaoAcessoBanco)
	            && e.getCause() != null) {
	        // An ExcecaoAcessoBanco carries the driver error as its direct cause, while an
	        // ExcecaoProcessoInterrompido is unwrapped two levels; if that second cause is null,
	        // neither branch below matches and nothing is rewrapped.
	        Throwable ex = (e instanceof ExcecaoAcessoBanco) ? e.getCause() : e.getCause().getCause();
	        // Strips one more ExcecaoBanco layer. For example, ExcecaoAcessoBanco, then
	        // ExcecaoBanco, then CommunicationsException ends with ex set to the
	        // CommunicationsException.
	        ex= (ex instanceof ExcecaoBanco) ? ex.getCause() : ex;
	        // Tested before the SQLException branch, so a lost connection gets this fixed
	        // reconnect text rather than the code-based one.
	        if (ex instanceof CommunicationsException) {
	            msgTratada = "<html>Falha de comunicação com o banco de dados!<br>Feche o PVA, aguarde alguns minutos e reabra-o novamente.</html>";
	            // Rewrapping as ExcecaoBanco makes the check below show a message box instead of
	            // an error report; msgTratada is shown there in place of mensagem.
	            e = new ExcecaoBanco(msgTratada,e);
	        } else if (ex instanceof SQLException) {
                SQLException se = (SQLException) ex;
                // The vendor error code, not the message, selects the text shown to the user.
                msgTratada = MsgErroMySql.mysqlToMsg(se.getErrorCode());
                // Rewrapping sends the exception down the message-box branch instead of the error
                // report.
                e = new ExcecaoBanco(msgTratada,e);
	        }
	    }

		//Só deverá gerar relatorio para exceções inesperadas de sistema.
		if(    (e instanceof ExcecaoErroNegocioChecked)
			|| (e instanceof ExcecaoProcessoInterrompido)
			|| (e instanceof ExcecaoBanco)
			|| (e instanceof ExcecaoProcessoCanceladoOuFechado)
			|| (e instanceof ExcecaoErroNegocioUnchecked)
			|| (e instanceof ExcecaoRegistroCorrompido)
			|| (e instanceof ExcecaoEscrituracaoInvalida)
			|| (e instanceof br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoEscrituracaoInvalida)
			|| (e instanceof ExcecaoLeituraTabelaExterna)
			|| (e instanceof ExcecaoDominioNaoChecada)
			|| (e instanceof ExcecaoRecibo)
			|| (e instanceof ExcecaoArquivo)
			|| (e instanceof br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoArquivo)
			|| (e instanceof ExcecaoArquivoCorrompido)
			|| (e instanceof br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoArquivoCorrompido)
			|| (e instanceof ExcecaoCopiaSeguranca)
			|| (e instanceof br.gov.tordetra.copiaseguranca.excecao.ExcecaoCopiaSeguranca)
			|| (e instanceof br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoRecibo)
			|| (e instanceof ExcecaoIntegridadeTabelaExterna)
			|| (e instanceof ExcecaoSistema)
               ){

			// Prefers the database text built above over the raw extracted message.
			ExibirMensagem.obterUnicaInstancia().exibirMensagem(msgTratada != null ? msgTratada : mensagem,titulo,tipoMensagem);
		}else{
			// Only exceptions not matched above reach this branch; the report bundles the
			// exception with product, version, time and OS/JVM architecture.
			RelatorioErrosSistema r = new RelatorioErrosSistema(e);
			r.setSistema(VersaoAplicativo.getSistema());
			r.setDataErro(new Date(System.currentTimeMillis()));
			r.setVersaoProduto(VersaoAplicativo.getVersaoProduto());
			r.setArquiteturaSistOperacional(VariaveisAmbiente.getArquiteturaSistOperacional());
			r.setArquiteturaJvm(VariaveisAmbiente.getArquiteturaJvm());
            r.setMsgTratadaErro(msgTratada);
			// The log sender is told whether the app runs in development mode before the dialog
			// can use it.
			IEnviarLog wsEnvioLog = ReceptorLogClient.obterUnicaInstancia();
			wsEnvioLog.setDesenvolvimento(VariaveisAmbiente.isDesenvolvimento());

			ExibirMensagem.obterUnicaInstancia().exibirMensagemComTextArea(titulo, r, tipoMensagem,wsEnvioLog);

		}

		// Logs the possibly rewrapped exception, so a database failure appears here as an
		// ExcecaoBanco whose cause is the original.
		PVALogger.getLogger("").log(Level.SEVERE, extrairMensagem(e), e);
		super.tratarExcecao(e);
	}

	public String getStackTrace(final Throwable throwable) {
		final Writer writer = new StringWriter();
		final PrintWriter printWriter = new PrintWriter(writer);
		// The full trace, including causes, is written into the in-memory writer and returned as
		// one string.
		throwable.printStackTrace(printWriter);
		return writer.toString();
	}

    public String convertParaBase64(String mensagem) {
        // getBytes() with no argument uses the platform default charset, so the Base64 result
        // depends on it.
        byte[] buf = mensagem.getBytes();
        return Base64.getEncoder().encodeToString(buf);
    }
}
