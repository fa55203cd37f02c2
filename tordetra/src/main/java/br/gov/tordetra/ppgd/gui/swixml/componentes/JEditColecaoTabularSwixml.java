/*
 * Table-backed code picker with a search button, adapted for swixml. String attribute setters set
 * editability and the required flag. Required and must-stay-empty checks, and Informacao and name
 * changes, go to one ObrigatoriedadeSwixml made on first use. The required symbol is painted over
 * the children.
 */
package br.gov.tordetra.ppgd.gui.swixml.componentes;

import java.awt.Graphics;

import br.gov.tordetra.ppgd.gui.swixml.util.UtilPpgdEdits;
import br.gov.tordetra.vepxml.edicao.component.JEditColecaoTabularComBotaoPesquisar;
import serpro.ppgd.negocio.Informacao;

/**
 * Escolha de código numa tabela de opções, nos layouts swixml (tag jEditColecaoTabularSwixml); é a coleção com botão de
 * pesquisa que os observadores dos programas recebem nos campos de lista.
 */
public class JEditColecaoTabularSwixml extends JEditColecaoTabularComBotaoPesquisar implements IComponenteSwixml {

	private static final long serialVersionUID = 1L;

	private ObrigatoriedadeSwixml obrigatoriedade;

	public JEditColecaoTabularSwixml() {
	}

	/**
	 * No field initializer, so an instance made on first use during the superclass constructor
	 * survives.
	 */
	private ObrigatoriedadeSwixml getObrigatoriedade() {
		if (obrigatoriedade == null) {
			obrigatoriedade = new ObrigatoriedadeSwixml(this);
		}
		return obrigatoriedade;
	}

	public void setHabilitadoParaEdicao(String habilitadoParaEdicao) {
		UtilPpgdEdits.habilitar(this, Boolean.parseBoolean(habilitadoParaEdicao));
	}

	public void setObrigatorio(String obrigatorio) {
		setObrigatorio(Boolean.parseBoolean(obrigatorio));
	}

	@Override
	public void setObrigatorio(boolean obrigatorio) {
		getObrigatoriedade().setObrigatorio(obrigatorio);
	}

	public boolean isObrigatorio() {
		return getObrigatoriedade().isObrigatorio();
	}

	@Override
	public void ativarValidadorNaoPreencher(boolean ativar) {
		getObrigatoriedade().ativarValidadorNaoPreencher(ativar);
	}

	@Override
	public void setInformacao(Informacao informacao) {
		// The helper is told after the superclass has taken the new Informacao, so it works on the
		// new one.
		super.setInformacao(informacao);
		getObrigatoriedade().informacaoTrocada();
	}

	@Override
	public void setName(String nome) {
		super.setName(nome);
		getObrigatoriedade().nomeTrocado(nome);
	}

	@Override
	protected void paintChildren(Graphics g) {
		super.paintChildren(g);
		UtilPpgdEdits.pintarSimboloDeObrigatorio(g, this);
	}
}
