/*
 * Declares the single service operation for querying the situation of an imported bookkeeping
 * file; the annotations register it under the general module so implementations can be looked up
 * by this interface.
 */
package br.gov.tordetra.sped.contabilpva.nucleo.controle.consultarsituacao;

import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.EntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.webservice.consultarsituacao.RetornoSituacaoEscrituracao;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoAssinatura;

@ModuloQueUtilizaServico(id="MODULO_GERAL_PVA")
@Servico(descricaoServico="Serviço de consulta da situacão de uma escrituração")
public interface IControleConsultarSituacao{

	/**
	 * Returns the server's answer for the file; the shown implementation throws a consultation
	 * error rather than returning null.
	 */
	RetornoSituacaoEscrituracao consultarSituacao(EntidadeDeArquivoImportado arquivo) throws ExcecaoAssinatura;
	
}
