/*
 * Service contract, tagged for the leiaute module, for building the popup that a MenuBar button
 * opens; criarSubMenu runs on every click of that button, so each call must yield a MenuPopUp
 * ready to show.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.menu.comum;

import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;

@ModuloQueUtilizaServico(id = "MODULO_LEIAUTE_ESCRITURACAO")
@Servico(descricaoServico = "Controle de criação dos menus")
public interface IControleCriarSubMenu {

	MenuPopUp criarSubMenu();

}
