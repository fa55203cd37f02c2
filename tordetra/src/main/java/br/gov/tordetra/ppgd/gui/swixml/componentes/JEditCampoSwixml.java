/*
 * Base for editors built directly on JEditCampo. Subclasses supply the component that shows the
 * content, and this class applies font style and size steps to it. Required and must-stay-empty
 * checks, and Informacao and name changes, go to one lazily made ObrigatoriedadeSwixml.
 */
package br.gov.tordetra.ppgd.gui.swixml.componentes;

import java.awt.Graphics;

import javax.swing.JComponent;

import br.gov.tordetra.ppgd.gui.swixml.util.UtilPpgdEdits;
import serpro.ppgd.gui.xbeans.JEditCampo;
import serpro.ppgd.negocio.Informacao;

/**
 * Base dos componentes swixml que estendem JEditCampo diretamente, com um só componente que
 * mostra o conteúdo ({@link #getComponenteFonte()}): obrigatoriedade, habilitação, nome e fonte.
 */
public abstract class JEditCampoSwixml extends JEditCampo implements IComponenteSwixml {

	private static final long serialVersionUID = 1L;

	private ObrigatoriedadeSwixml obrigatoriedade;
	/**
	 * The last size increment applied, so the next call can apply only the difference.
	 */
	private int incrementoTamanhoFonte;

	protected JEditCampoSwixml(Informacao informacao) {
		super(informacao);
	}

	/**
	 * Lazy, with no field initializer, so an instance created during the superclass constructor is
	 * not replaced afterwards.
	 */
	private ObrigatoriedadeSwixml getObrigatoriedade() {
		if (obrigatoriedade == null) {
			obrigatoriedade = new ObrigatoriedadeSwixml(this);
		}
		return obrigatoriedade;
	}

	/** O componente cuja fonte setEstiloFonte e setIncrementoTamanhoFonte mudam. */
	protected abstract JComponent getComponenteFonte();

	@Override
	public void setEstiloFonte(int estilo) {
		// Passes zero as the size step, so only the style changes.
		aplicarFonte(getComponenteFonte(), estilo, 0);
	}

	@Override
	public void setIncrementoTamanhoFonte(int incremento) {
		// Only the difference is applied, not the absolute value. Going from 2 to 3 grows the font
		// by 1, and a second call with 3 changes nothing. The current style is kept.
		aplicarFonte(getComponenteFonte(), getComponenteFonte().getFont().getStyle(), incremento - incrementoTamanhoFonte);
		incrementoTamanhoFonte = incremento;
	}

	@Override
	public int getIncrementoTamanhoFonte() {
		return incrementoTamanhoFonte;
	}

	public void setHabilitadoParaEdicao(String habilitadoParaEdicao) {
		UtilPpgdEdits.habilitar(this, Boolean.parseBoolean(habilitadoParaEdicao));
	}

	/**
	 * Attribute form: only "true", in any case, turns the check on; any other text, null included,
	 * turns it off.
	 */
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
		// Children are painted first so the required symbol lands on top of them.
		super.paintChildren(g);
		UtilPpgdEdits.pintarSimboloDeObrigatorio(g, this);
	}
}
