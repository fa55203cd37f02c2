/*
 * Turns exceptions from the user-facing layer into a dialog and a SEVERE log entry. tratarExcecao
 * first takes the message from the original exception. It then lets tratarExecaoBanco replace
 * database failures with an ExcecaoBanco carrying readable text. Business and corrupted-record
 * exceptions get a plain message; anything else gets a full error report that can be sent through
 * the log client.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.tratarexcecao;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.tratamentoerros.IEnviarLog;
import br.gov.tordetra.comum.swing.tratamentoerros.RelatorioErrosSistema;
import br.gov.tordetra.comum.swing.tratamentoerros.webservice.ReceptorLogClient;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoAcessoBanco;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoErroNegocioChecked;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoErroNegocioUnchecked;
import br.gov.tordetra.sped.contabilpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.variaveisambiente.VariaveisAmbiente;
import br.gov.tordetra.sped.contabilpva.infra.versao.VersaoAplicativo;
import br.gov.tordetra.vepxml.edicao.tratamentoexcecao.ITratadorExcecao;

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
     * Created by getSingleton on first use and returned on every later call.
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

        tratarExcecao(e, "Erro", 0);
    }

    public void tratarAviso(Throwable e) {

        tratarExcecao(e, "Aviso", 2);
    }

    protected void tratarExcecao(Throwable e, String titulo, int tipoMensagem) {

        // Taken before the database wrapping below, so a business-exception dialog and the log
        // line both use the original exception's message.
        String mensagem = extrairMensagem(e);

        String msgTratada = null;

        e = tratarExecaoBanco(e);

        if (e instanceof ExcecaoErroNegocioChecked || e instanceof ExcecaoErroNegocioUnchecked || e instanceof ExcecaoRegistroCorrompido) {
            ExibirMensagem.obterUnicaInstancia().exibirMensagem(mensagem, titulo, tipoMensagem);
        } else {
            RelatorioErrosSistema r = new RelatorioErrosSistema(e);
            r.setSistema("SPED-CONTABIL");
            r.setDataErro(new Date(System.currentTimeMillis()));
            r.setVersaoProduto(VersaoAplicativo.getVersaoProduto());
            r.setArquiteturaSistOperacional(VariaveisAmbiente.getArquiteturaSistOperacional());
            r.setArquiteturaJvm(VariaveisAmbiente.getArquiteturaJvm());
            // msgTratada is never reassigned after its null initialization, so the report always
            // receives null here.
            r.setMsgTratadaErro(msgTratada);


            IEnviarLog wsEnvioLog = ReceptorLogClient.obterUnicaInstancia();
            wsEnvioLog.setDesenvolvimento(VariaveisAmbiente.isDesenvolvimento());
            ExibirMensagem.obterUnicaInstancia().exibirMensagemComTextArea(titulo, r, tipoMensagem, wsEnvioLog);

        }
        // Runs in both branches and logs e as it may have been replaced by tratarExecaoBanco.
        LoggerSistema.getLogger().log(Level.SEVERE, mensagem, e);
    }

    /**
     * Returns e unchanged unless it wraps a communication or SQL failure. In those cases it
     * returns a new ExcecaoBanco whose cause is the original e, not the inner driver exception.
     */
    private Throwable tratarExecaoBanco(Throwable e) {

        Throwable ex = null;
        if ((e instanceof ExcecaoProcessoInterrompido || e instanceof ExcecaoAcessoBanco) && e.getCause() != null) {

            // ExcecaoAcessoBanco holds the database error one level down and
            // ExcecaoProcessoInterrompido two levels down. The non-null check above makes the
            // first getCause safe to call. If the second level is null, neither branch below
            // matches.
            ex = e instanceof ExcecaoAcessoBanco ? e.getCause() : e.getCause().getCause();
            ex = ex instanceof ExcecaoBanco ? ex.getCause() : ex;
            String msg;
            // Tested before the SQLException branch, so a communication failure always gets this
            // fixed text rather than a code lookup.
            if (ex instanceof CommunicationsException) {
                msg = "<html>"
                        + "Falha de comunicação com o banco de dados!"
                        + "<br>"
                        + "Feche o PVA, aguarde alguns minutos e reabra-o novamente."
                        + "</html>";
                e = new ExcecaoBanco(msg, e);

            } else if (ex instanceof SQLException) {
                SQLException se = ((SQLException) ex);
                // Example: error code 1021 yields the disk-full message, while an unmapped code
                // yields the generic critical-error text.
                msg = MsgErroMySql.mysqlToMsg(se.getErrorCode());
                e = new ExcecaoBanco(msg, e);
            }
        }

        return e;

    }

    public String getStackTrace(Throwable throwable) {
        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        throwable.printStackTrace(printWriter);
        return writer.toString();
    }

    public String convertParaBase64(String mensagem) {
        // getBytes uses the platform default charset, so the Base64 result depends on it. A null
        // mensagem throws NullPointerException.
        byte[] buf = mensagem.getBytes();
        return Base64.getEncoder().encodeToString(buf);
    }
}
