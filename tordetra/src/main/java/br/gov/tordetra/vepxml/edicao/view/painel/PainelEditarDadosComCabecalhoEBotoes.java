/*
 * Adds no behaviour of its own. Both constructors defer to PainelEditarDadosComCabecalho, so
 * layout, injection and header text come from the parent, and the no-arg form gives only the empty
 * header and central area.
 */
package br.gov.tordetra.vepxml.edicao.view.painel;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;

/** Painel de edição com cabeçalho; os botões ficam no painel do registro exibido. */
public class PainelEditarDadosComCabecalhoEBotoes extends PainelEditarDadosComCabecalho {

	private static final long serialVersionUID = 1L;

	public PainelEditarDadosComCabecalhoEBotoes() {
	}

	public PainelEditarDadosComCabecalhoEBotoes(MetadadosRegistro metadadosRegistro,
			IPainelExibirRegistro painelExibirRegistro, FabricaObjetosVep fabricaObjetos) {
		super(metadadosRegistro, painelExibirRegistro, fabricaObjetos);
	}
}
