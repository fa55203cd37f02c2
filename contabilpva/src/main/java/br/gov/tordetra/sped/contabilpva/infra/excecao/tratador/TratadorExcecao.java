/*
 * Logs any throwable at SEVERE level through the system logger, with a readable message: a
 * progressive-action wrapper is replaced by its cause, a throwable that is not an Exception
 * becomes the factory's system-error exception, and an empty message falls back to toString.
 */
package br.gov.tordetra.sped.contabilpva.infra.excecao.tratador;

import br.gov.tordetra.comum.progresso.excecao.ExcecaoAcaoProgressiva;
import br.gov.tordetra.sped.contabilpva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;

import java.util.logging.Level;

public class TratadorExcecao {

	private static TratadorExcecao singleton;

	public static TratadorExcecao getSingleton() {
		if (singleton == null){
			singleton = new TratadorExcecao();
		}
		return singleton;
	}

	public void tratarExcecao(Throwable e) {
		// Only the message text comes from the unwrapped or converted throwable; the log record
		// still carries the original throwable passed in.
		LoggerSistema.getLogger().log(Level.SEVERE, extrairMensagem(e), e);
	}

	protected String extrairMensagem(Throwable e) {
		String mensagem;
		if (e instanceof ExcecaoAcaoProgressiva ) {
			e = e.getCause();
		}
		if (!(e instanceof Exception) && !(e instanceof RuntimeException)) {
			e = FabricaExcecao.getExcecaoErroSistema(e);
		}
		if (e.getMessage() != null && !e.getMessage().equals("")){
			mensagem = e.getMessage();
		} else {
			mensagem = e.toString();
		}
		return mensagem;
	}
}
