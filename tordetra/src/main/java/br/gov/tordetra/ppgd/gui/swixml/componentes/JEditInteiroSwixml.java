/*
 * Integer field adapted for swixml. Sign and digit-count settings go to the bound Inteiro.
 * Required and must-stay-empty checks, and Informacao and name changes, are forwarded to one
 * lazily made ObrigatoriedadeSwixml, with the required symbol painted after the children.
 */
package br.gov.tordetra.ppgd.gui.swixml.componentes;

import java.awt.Graphics;

import br.gov.tordetra.ppgd.gui.swixml.model.EditInteiroModel;
import br.gov.tordetra.ppgd.gui.swixml.util.UtilPpgdEdits;
import serpro.ppgd.gui.xbeans.JEditInteiro;
import serpro.ppgd.negocio.Informacao;
import serpro.ppgd.negocio.Inteiro;

/** Campo de número inteiro dos layouts swixml (tag jEditInteiroSwixml). */
public class JEditInteiroSwixml extends JEditInteiro implements IComponenteSwixml {

	private static final long serialVersionUID = 1L;

	private ObrigatoriedadeSwixml obrigatoriedade;

	public JEditInteiroSwixml() {
		super(new EditInteiroModel());
	}

	/**
	 * Lazy with no field initializer, so an instance made during the superclass constructor is
	 * kept.
	 */
	private ObrigatoriedadeSwixml getObrigatoriedade() {
		if (obrigatoriedade == null) {
			obrigatoriedade = new ObrigatoriedadeSwixml(this);
		}
		return obrigatoriedade;
	}

	/** Se o sinal de menos é aceito. */
	public void setAceitaNumerosNegativos(boolean aceita) {
		// Ignored when the current Informacao is not an Inteiro. The setting lives on that object,
		// and this class does not carry it to an Informacao set later.
		if (getInformacao() instanceof Inteiro) {
			((Inteiro) getInformacao()).setAceitaNegativos(aceita);
		}
	}

	public void setTamanhoCampo(String tamanhoCampo) {
		// Same rule as above; the value is trimmed, and non-numeric text throws
		// NumberFormatException.
		if (getInformacao() instanceof Inteiro) {
			((Inteiro) getInformacao()).setMaximoDigitos(Integer.parseInt(tamanhoCampo.trim()));
		}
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
