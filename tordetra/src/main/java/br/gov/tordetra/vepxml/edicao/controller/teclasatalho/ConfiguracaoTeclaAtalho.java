/*
 * Mutable holder for one keyboard shortcut: the Swing Action to run, the input-map condition, the
 * KeyStroke that triggers it, the name under which the action is bound and the tooltip text. It
 * has no logic, and every field stays null or zero until it is set.
 */
package br.gov.tordetra.vepxml.edicao.controller.teclasatalho;

import javax.swing.Action;
import javax.swing.KeyStroke;

/** Tecla de atalho de uma ação: tecla, condição de foco (JComponent.WHEN_*), nome e dica. */
public class ConfiguracaoTeclaAtalho {

	private Action acao;
	/**
	 * Zero until set; among Swing's constants, zero is JComponent.WHEN_FOCUSED.
	 */
	private int condicao;
	private KeyStroke keyStroke;
	private String nomeAcao;
	private String dicaTeclaAtalho;

	public Action getAcao() {
		return acao;
	}

	public void setAcao(Action acao) {
		this.acao = acao;
	}

	public int getCondicao() {
		return condicao;
	}

	public void setCondicao(int condicao) {
		this.condicao = condicao;
	}

	public KeyStroke getKeyStroke() {
		return keyStroke;
	}

	public void setKeyStroke(KeyStroke keyStroke) {
		this.keyStroke = keyStroke;
	}

	public String getNomeAcao() {
		return nomeAcao;
	}

	public void setNomeAcao(String nomeAcao) {
		this.nomeAcao = nomeAcao;
	}

	public String getDicaTeclaAtalho() {
		return dicaTeclaAtalho;
	}

	public void setDicaTeclaAtalho(String dicaTeclaAtalho) {
		this.dicaTeclaAtalho = dicaTeclaAtalho;
	}
}
