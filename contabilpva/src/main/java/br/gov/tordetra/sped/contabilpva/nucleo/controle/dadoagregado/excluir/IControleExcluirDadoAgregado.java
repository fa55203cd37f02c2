/*
 * Contract for deleting an aggregated-data entry, registered as a service of the general module.
 */
package br.gov.tordetra.sped.contabilpva.nucleo.controle.dadoagregado.excluir;

import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.DadoAgregado;

@ModuloQueUtilizaServico(id="MODULO_GERAL_PVA")
@Servico(descricaoServico = "Serviço de exclusão de dado agregado")
public interface IControleExcluirDadoAgregado {

	/**
	 * Matches the identifier given in the implementation's Aguarde annotation for the deletion
	 * wait dialog.
	 */
	public String AGUARDE_EXCLUIR_DADO_AGREGADO = "AGUARDE_EXCLUIR_DADO_AGREGADO";
	
	public void excluirDadoAgregado(DadoAgregado dadoagregado);
	
}
