package br.gov.tordetra.sped.irpjpva.edicao.componente;

import br.gov.tordetra.ppgd.gui.swixml.componentes.IComponenteSwixml;
import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditMascaraSwixml;

import javax.swing.text.Document;

/**
 * CNPJ que pode ser digitado em parte (para filtrar listas): a mesma máscara de EditCnpjIncompletoModel.
 */
public class JEditCnpjIncompleto extends JEditMascaraSwixml implements IComponenteSwixml {

	private static final long serialVersionUID = 1L;

	public JEditCnpjIncompleto() {
		super();
		setInformacao(new EditCnpjIncompletoModel());
		// The 'A' positions take letters or digits and the two final '#' take digits. This must
		// stay the same as EditCnpjIncompletoModel's mask.
		setMascara("AA.AAA.AAA/AAAA-##");
	}

	/** O texto exibido, com a máscara. */
	public String getText() {
		// This returns the displayed text with mask characters, not the model's content.
		return getCampoTexto().getText();
	}

	public Document getDocument() {
		return getCampoTexto().getDocument();
	}
}
