package br.gov.tordetra.ppgd.validador;

import serpro.ppgd.gui.xbeans.JEditCampo;

/**
 * Acrescenta validadores a um componente; a classe é nomeada no layout (atributo
 * carregadorValidadores, ver UtilSwixml.getDadosCarregador) e criada por reflexão.
 */
public interface ICarregadorValidadores {

	/**
	 * The parameters are the trimmed list from the specification, empty when none is given.
	 */
	void carregarValidadores(JEditCampo campo, String[] parametros);
}
