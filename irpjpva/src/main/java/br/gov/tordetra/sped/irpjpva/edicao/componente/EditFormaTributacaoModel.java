/*
 * Text holder that stores a null content as an empty string.
 */
package br.gov.tordetra.sped.irpjpva.edicao.componente;

import serpro.ppgd.negocio.Alfa;

public class EditFormaTributacaoModel extends Alfa {

	public EditFormaTributacaoModel() {
	}

	public void setConteudo(String conteudo) {
		if (conteudo == null) {
			super.setConteudo("");
		} else {
			super.setConteudo(conteudo);
		}
	}
}
