/*
 * Second version of the ECD recovery control contract; it inherits isReplicarDados unchanged and
 * declares no members.
 */
package br.gov.tordetra.irpjpva.nucleo.controle.recuperardadosecd;

import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;

@ModuloQueUtilizaServico(id = "MODULO_GERAL_ECF")
@Servico(descricaoServico = "Controle de recuperação de dados da ECD")
public interface IControleRecuperarDadosEcdV2 extends IControleRecuperarDadosEcd {

}
