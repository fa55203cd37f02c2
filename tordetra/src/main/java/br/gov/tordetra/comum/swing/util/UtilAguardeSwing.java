package br.gov.tordetra.comum.swing.util;

import java.awt.GraphicsEnvironment;
import java.lang.reflect.InvocationTargetException;

import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.progresso.DialogAguarde;

/**
 * Executa o método do alvo anotado com @Aguarde(identificador) mostrando a janela de "aguarde"
 * sobre a janela principal (sem tela, direto), e devolve o que o método retornar.
 */
public final class UtilAguardeSwing {

	private UtilAguardeSwing() {
	}

	/**
	 * @throws ExcecaoProcessoInterrompido o método lançou uma exceção (a causa)
	 */
	public static Object executarMetodoComAnotacaoAguarde(String identificador, Object alvo, Object... argumentos)
			throws ExcecaoProcessoInterrompido {
		// Headless there is no window to show, so the method runs in the caller's thread.
		if (GraphicsEnvironment.isHeadless()) {
			// Sem tela não há janela: o método roda direto, no thread de quem chama.
			Object[] args = argumentos == null ? new Object[0] : argumentos;
			try {
				return DialogAguarde.localizarMetodo(alvo, identificador, args).invoke(alvo, args);
			} catch (InvocationTargetException e) {
				// Unwrapped so the caller gets the exception the method itself threw, with its
				// message.
				throw new ExcecaoProcessoInterrompido(e.getCause().getMessage(), e.getCause());
			} catch (IllegalAccessException e) {
				throw new ExcecaoProcessoInterrompido(e.getMessage(), e);
			}
		}
		// iniciar() shows the dialog over the main window and returns the method's result.
		return DialogAguarde.getNewDialogAguarde(ExibirMensagem.obterUnicaInstancia().getJanelaPrincipal(), identificador, alvo,
				argumentos == null ? new Object[0] : argumentos).iniciar();
	}
}
