package br.gov.tordetra.comum.excecao.tratador;

import java.awt.IllegalComponentStateException;
import java.util.logging.Level;

import br.gov.tordetra.comum.excecao.infra.ExcecaoErroNegocioChecked;
import br.gov.tordetra.comum.excecao.infra.ExcecaoErroNegocioUnchecked;
import br.gov.tordetra.comum.infra.excecao.FabricaExcecao;
import br.gov.tordetra.comum.infra.log.LoggerComponente;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoAcaoProgressiva;

/** Registra em log as exceções não tratadas; erros que não são de negócio viram erro de sistema. */
public final class TratadorExcecao {

	private static final TratadorExcecao SINGLETON = new TratadorExcecao();

	private TratadorExcecao() {
	}

	public static TratadorExcecao getSingleton() {
		return SINGLETON;
	}

	/** Registra a exceção em log, com a mensagem que o usuário deve ver. */
	public void tratarExcecao(Throwable e) {
		Throwable excecao = normalizar(e, true);
		LoggerComponente.getLogger().log(Level.SEVERE, extrairMensagem(excecao), excecao);
	}

	/** A mensagem a mostrar ao usuário para a exceção. */
	public String extrairMensagem(Throwable e) {
		Throwable excecao = normalizar(e, false);
		String mensagem = excecao.getMessage();
		// A null or empty message falls back to toString, so the user always sees at least the
		// class name.
		return mensagem == null || mensagem.isEmpty() ? excecao.toString() : mensagem;
	}

	private static Throwable normalizar(Throwable e, boolean aceitaEstadoComponente) {
		Throwable excecao = e;
		// A progress-action wrapper is unwrapped one level, so its cause is the one classified and
		// reported.
		if (excecao instanceof ExcecaoAcaoProgressiva && excecao.getCause() != null) {
			excecao = excecao.getCause();
		}
		boolean negocio = excecao instanceof ExcecaoErroNegocioChecked || excecao instanceof ExcecaoErroNegocioUnchecked
				|| (aceitaEstadoComponente && excecao instanceof IllegalComponentStateException);
		return negocio ? excecao : FabricaExcecao.getExcecaoErroSistema(excecao);
	}
}
