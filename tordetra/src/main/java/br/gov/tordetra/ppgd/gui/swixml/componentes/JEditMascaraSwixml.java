/*
 * Masked text field adapted for swixml. It keeps the mask on both the editor and its
 * EditAlfaModel, and exposes the text field and the current Informacao to subclasses. Required and
 * must-stay-empty checks, and Informacao and name changes, are forwarded to one lazily made
 * ObrigatoriedadeSwixml.
 */
package br.gov.tordetra.ppgd.gui.swixml.componentes;

import java.awt.Graphics;

import javax.swing.JFormattedTextField;

import br.gov.tordetra.ppgd.gui.swixml.model.EditAlfaModel;
import br.gov.tordetra.ppgd.gui.swixml.util.UtilPpgdEdits;
import serpro.ppgd.gui.xbeans.JEditMascara;
import serpro.ppgd.negocio.Informacao;

/**
 * Campo com máscara dos layouts swixml (tag jEditMascaraSwixml). Para as subclasses, componente é o
 * campo de texto e campo a Informacao ligada; a máscara vale também no modelo EditAlfaModel.
 */
public class JEditMascaraSwixml extends JEditMascara implements IComponenteSwixml {

	private static final long serialVersionUID = 1L;

	/** O campo de texto do editor. */
	protected JFormattedTextField componente;

	/** A Informacao ligada ao editor. */
	protected Informacao campo;

	private ObrigatoriedadeSwixml obrigatoriedade;

	public JEditMascaraSwixml() {
		super(new EditAlfaModel());
		// Read after super returns, so the text field already exists; campo is then kept current
		// by setInformacao.
		componente = (JFormattedTextField) getComponenteEditor();
		campo = getInformacao();
	}

	private ObrigatoriedadeSwixml getObrigatoriedade() {
		if (obrigatoriedade == null) {
			obrigatoriedade = new ObrigatoriedadeSwixml(this);
		}
		return obrigatoriedade;
	}

	@Override
	public void setMascara(String mascara) {
		// The model gets the mask before the editor does, and only when it is an EditAlfaModel.
		if (getInformacao() instanceof EditAlfaModel) {
			((EditAlfaModel) getInformacao()).setMascara(mascara);
		}
		super.setMascara(mascara);
	}

	@Override
	public void setInformacao(Informacao informacao) {
		super.setInformacao(informacao);
		campo = informacao;
		// The editor's mask is copied only when the new model has none, so a model's own mask is
		// kept. If the editor has no mask yet, a later setMascara makes the copy.
		if (informacao instanceof EditAlfaModel && getMascara() != null && ((EditAlfaModel) informacao).getMascara() == null) {
			((EditAlfaModel) informacao).setMascara(getMascara());
		}
		// The helper is told last, once campo and the mask are in place.
		getObrigatoriedade().informacaoTrocada();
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
