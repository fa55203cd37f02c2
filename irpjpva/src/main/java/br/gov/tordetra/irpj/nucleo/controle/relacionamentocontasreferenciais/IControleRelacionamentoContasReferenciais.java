/*
 * Declares an empty service interface that the annotations register as a service used by the
 * general ECF module.
 */
package br.gov.tordetra.irpj.nucleo.controle.relacionamentocontasreferenciais;

import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;

@ModuloQueUtilizaServico(id = "MODULO_GERAL_ECF")
@Servico(descricaoServico = "Controle de Relacionamento de Contas Referenciais")
public interface IControleRelacionamentoContasReferenciais {

}
