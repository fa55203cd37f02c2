/*
 * Text field for swixml layouts backed by an EditAlfaModel. Its String attribute setters turn
 * layout values into a length limit, editability and the required flag. Required and
 * must-stay-empty checks, and the Informacao and name changes those checks follow, are forwarded
 * to one ObrigatoriedadeSwixml made on first use. The required symbol is painted over the
 * children.
 */
package br.gov.tordetra.ppgd.gui.swixml.componentes;

import java.awt.Graphics;

import br.gov.tordetra.ppgd.gui.swixml.model.EditAlfaModel;
import br.gov.tordetra.ppgd.gui.swixml.util.UtilPpgdEdits;
import serpro.ppgd.gui.xbeans.JEditAlfa;
import serpro.ppgd.negocio.Informacao;

/** Campo de texto dos layouts swixml (tag jEditAlfaSwixml). */
public class JEditAlfaSwixml extends JEditAlfa implements IComponenteSwixml {

	private static final long serialVersionUID = 1L;

	private ObrigatoriedadeSwixml obrigatoriedade;

	public JEditAlfaSwixml() {
		super(new EditAlfaModel(), 0);
	}

	/**
	 * Made lazily, and the field has no initializer, so an instance created here while the
	 * superclass constructor is still running is kept afterwards.
	 */
	private ObrigatoriedadeSwixml getObrigatoriedade() {
		if (obrigatoriedade == null) {
			obrigatoriedade = new ObrigatoriedadeSwixml(this);
		}
		return obrigatoriedade;
	}

	/**
	 * The value is trimmed before parsing; a non-numeric value throws NumberFormatException.
	 */
	public void setTamanhoCampo(String tamanhoCampo) {
		setMaxChars(Integer.parseInt(tamanhoCampo.trim()));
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

	/** O nome vale também para o editor (com "_SPED") e como nome do campo da Informacao. */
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
