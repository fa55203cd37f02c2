/*
 * Adds no methods and gives the aggregated-data situation query its own service type to register
 * under.
 */
package br.gov.tordetra.sped.contabilpva.nucleo.controle.consultarsituacao.dadoagregado;

import br.gov.tordetra.sped.contabilpva.nucleo.controle.consultarsituacao.IControleConsultarSituacao;

public interface IControleConsultarSituacaoDadoAgregado extends IControleConsultarSituacao {

}
