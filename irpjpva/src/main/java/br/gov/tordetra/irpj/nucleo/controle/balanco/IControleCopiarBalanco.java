/*
 * Service interface for the annual balance copy, with no methods. ControleCopiarBalanco implements
 * it and names it in its VersaoServico annotation.
 */
package br.gov.tordetra.irpj.nucleo.controle.balanco;

import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;

@ModuloQueUtilizaServico(id="MODULO_GERAL_ECF")
@Servico(descricaoServico="Controle de Cópia de Balanço Anual")
public interface IControleCopiarBalanco {

}
