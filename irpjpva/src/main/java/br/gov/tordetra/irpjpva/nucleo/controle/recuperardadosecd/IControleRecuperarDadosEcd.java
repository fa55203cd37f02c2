/*
 * Service contract for the general ECF module, reporting through isReplicarDados whether ECD data
 * is to be replicated.
 */
package br.gov.tordetra.irpjpva.nucleo.controle.recuperardadosecd;

import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;

@ModuloQueUtilizaServico(id = "MODULO_GERAL_ECF")
@Servico(descricaoServico = "Controle de recuperação de dados da ECD")
public interface IControleRecuperarDadosEcd {

    public boolean isReplicarDados();

}
