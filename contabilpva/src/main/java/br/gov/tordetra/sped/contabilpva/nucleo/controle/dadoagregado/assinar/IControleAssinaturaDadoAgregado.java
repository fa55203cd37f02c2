/*
 * Contract for reading the one signature of a signed aggregated-data file and then checking the
 * file against it. The annotations register it as a versioned service used by the general module.
 */
package br.gov.tordetra.sped.contabilpva.nucleo.controle.dadoagregado.assinar;

import br.gov.tordetra.assinatura.entidade.Assinatura;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoAssinatura;

@ModuloQueUtilizaServico(id="MODULO_GERAL_PVA")
@Servico(descricaoServico = "Serviço de assinatura do dado agregado")
public interface IControleAssinaturaDadoAgregado {
	
	public Assinatura obterAssinatura(String caminho) throws ExcecaoAssinatura, ExcecaoProcessoCanceladoOuFechado;
	
	/**
	 * The signature should come from obterAssinatura for the same path, because its start position
	 * and tag determine how much of the file is hashed.
	 */
	public void verificarIntegridade(Assinatura assinatura, String caminho) throws ExcecaoAssinatura, ExcecaoProcessoCanceladoOuFechado;
	
}
