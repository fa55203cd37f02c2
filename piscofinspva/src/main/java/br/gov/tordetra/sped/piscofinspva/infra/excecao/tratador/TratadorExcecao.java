/*
 * Logs a throwable at SEVERE level together with a readable message. tratarExcecao first extracts
 * the message, unwrapping ExcecaoAcaoProgressiva, and then, for database failures wrapped in
 * ExcecaoAcessoBanco or ExcecaoProcessoInterrompido, swaps the logged throwable for an
 * ExcecaoBanco that carries a MySQL-specific text. The log message itself stays the extracted one,
 * because tratarExecaoBanco changes only its local copy. The handler is a lazily created
 * singleton.
 */
package br.gov.tordetra.sped.piscofinspva.infra.excecao.tratador;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoAcaoProgressiva;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.ExcecaoAcessoBanco;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.sped.piscofinspva.infra.log.LoggerSistema;

import com.mysql.jdbc.CommunicationsException;

import java.sql.SQLException;
import java.util.logging.Level;

public class TratadorExcecao {
	private static TratadorExcecao singleton;

	public static TratadorExcecao getSingleton() {
		if (singleton == null) {
			singleton = new TratadorExcecao();
		}
		return singleton;
	}
	
	public void tratarExcecao(Throwable e) {
		String mensagem = extrairMensagem(e);
		e = tratarExecaoBanco(e, mensagem);
		
		LoggerSistema.getLogger().log(Level.SEVERE, mensagem, e);
	}

	protected Throwable tratarExecaoBanco(Throwable e, String msg) {
		Object excecao = e;
		if ((excecao instanceof ExcecaoProcessoInterrompido || excecao instanceof ExcecaoAcessoBanco) && e.getCause() != null) {
			// ExcecaoAcessoBanco holds the database error as its direct cause, while
			// ExcecaoProcessoInterrompido is read one level deeper; if that deeper cause is null,
			// no branch matches and e is returned unchanged.
			Throwable ex = (excecao instanceof ExcecaoAcessoBanco ? e.getCause() :e.getCause().getCause());
			ex = (((Object) ex) instanceof ExcecaoBanco ? ex.getCause() : ex);
			if (((Object) ex) instanceof CommunicationsException) {
				msg = "<html>Falha de comunicação com o banco de dados!<br>Feche o PVA, aguarde alguns minutos e reabra-o novamente.</html>";
				excecao = new ExcecaoBanco(msg, e);
			} else if (ex instanceof SQLException) {
				SQLException se = (SQLException) ex;
				// The driver's vendor code selects the text, for example 1021 gives the disk-full
				// message.
				msg = MsgErroMySql.mysqlToMsg(se.getErrorCode());
				excecao = new ExcecaoBanco(msg, e);
			}
		}
		return (Throwable) excecao;
	}
	
	protected String extrairMensagem(Throwable e) {
		if(e instanceof ExcecaoAcaoProgressiva) {
			e = e.getCause();
		}
		// Errors and other non-Exception throwables are wrapped so that the message becomes the
		// generic system-error text.
		if(!(e instanceof Exception) && !(e instanceof RuntimeException)) {
			e = FabricaExcecao.getExcecaoErroSistema(e);
		}
		String mensagem;
		
		// A null or empty message falls back to toString, which still shows at least the class
		// name.
		if(e.getMessage() != null && !e.getMessage().equals("")) {
			mensagem = e.getMessage();
		} else {
			mensagem = e.toString();
		}
		return mensagem;
	}
}
