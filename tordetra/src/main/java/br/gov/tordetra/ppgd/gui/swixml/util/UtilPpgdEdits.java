package br.gov.tordetra.ppgd.gui.swixml.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JComponent;

import br.gov.tordetra.ppgd.validador.ValidadorNaoDevePreencher;
import serpro.ppgd.gui.xbeans.JEditCampo;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.ValidadorDefault;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

/** Utilitários dos componentes de edição swixml. */
public final class UtilPpgdEdits {

	private UtilPpgdEdits() {
	}

	/**
	 * Habilita ou desabilita o componente; num JEditCampo também a Informacao, para a mudança
	 * valer em todos os editores dela.
	 */
	public static void habilitar(Component componente, boolean habilitado) {
		if (componente == null) {
			return;
		}
		// Setting the Informacao too makes every editor bound to it follow; with a null Informacao
		// only this component changes.
		if (componente instanceof JEditCampo && ((JEditCampo) componente).getInformacao() != null) {
			((JEditCampo) componente).getInformacao().setHabilitado(habilitado);
		}
		componente.setEnabled(habilitado);
	}

	/** Cria, registra na Informacao do campo e devolve um validador de preenchimento obrigatório (erro). */
	public static ValidadorNaoNulo setValidadorObrigatorio(JEditCampo campo) {
		ValidadorNaoNulo validador = new ValidadorNaoNulo(RetornoValidacao.ERRO);
		campo.getInformacao().addValidador(validador);
		return validador;
	}

	/** Cria, registra na Informacao do campo e devolve um validador que exige o campo vazio (erro). */
	public static ValidadorNaoDevePreencher setValidadorNaoDevePreencher(JEditCampo campo) {
		ValidadorNaoDevePreencher validador = new ValidadorNaoDevePreencher(RetornoValidacao.ERRO);
		// Created inactive, unlike the mandatory validator; the caller turns it on.
		validador.setValidadorAtivo(false);
		campo.getInformacao().addValidador(validador);
		return validador;
	}

	/** Se o campo tem um validador de preenchimento obrigatório ativo. */
	public static boolean isObrigatorio(JEditCampo campo) {
		if (campo == null || campo.getInformacao() == null) {
			return false;
		}
		for (ValidadorDefault validador : campo.getInformacao().getListaValidadores()) {
			// Any active ValidadorNaoNulo counts, including one not created by
			// setValidadorObrigatorio.
			if (validador instanceof ValidadorNaoNulo && validador.isValidadorAtivo()) {
				return true;
			}
		}
		return false;
	}

	/** Desenha um asterisco vermelho no canto do campo habilitado de preenchimento obrigatório. */
	public static void pintarSimboloDeObrigatorio(Graphics g, JComponent componente) {
		// A disabled field shows no asterisk even when mandatory.
		if (g == null || !(componente instanceof JEditCampo) || !componente.isEnabled()
				|| !isObrigatorio((JEditCampo) componente)) {
			return;
		}
		// Colour and font are restored afterwards, so later painting with the same Graphics is
		// unaffected.
		Color cor = g.getColor();
		Font fonte = g.getFont();
		g.setColor(Color.RED);
		g.setFont(componente.getFont().deriveFont(Font.BOLD));
		// The baseline at ascent minus 2 puts the asterisk at the top-left corner, two pixels up.
		g.drawString("*", 0, g.getFontMetrics().getAscent() - 2);
		g.setColor(cor);
		g.setFont(fonte);
	}
}
