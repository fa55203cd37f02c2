package br.gov.tordetra.comum.swing.util;

import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.progresso.DialogAguarde;

/**
 * Executa o método do alvo anotado com @Aguarde(identificador) mostrando a janela de "aguarde"
 * sobre a janela principal, e devolve o que o método retornar.
 */
public final class UtilAguardeSwing {

	private UtilAguardeSwing() {
	}

	/**
	 * @throws ExcecaoProcessoInterrompido o método lançou uma exceção (a causa)
	 */
	public static Object executarMetodoComAnotacaoAguarde(String identificador, Object alvo, Object... argumentos)
			throws ExcecaoProcessoInterrompido {
		return DialogAguarde.getNewDialogAguarde(ExibirMensagem.obterUnicaInstancia().getJanelaPrincipal(), identificador, alvo,
				argumentos == null ? new Object[0] : argumentos).iniciar();
	}
}
