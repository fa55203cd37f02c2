/*
 * Declares the service, used by the general module, that detects an escrituração whose descriptor
 * is out of date and rebuilds it on the current one.
 */
package br.gov.tordetra.sped.irpjpva.nucleo.controle.atualizardescritor;

import br.gov.tordetra.comum.nucleo.controle.escrituracao.importar.IInteracaoImportacaoEscrituracao;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;
import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;

@ModuloQueUtilizaServico(id="MODULO_GERAL_PVA")
@Servico(descricaoServico="Serviço de atualização do descritor da escrituração")
public interface IControleAtualizarDescritor {

	/**
	 * Gives the escrituração loaded during the last update that started without one in memory.
	 */
	Escrituracao getEscrituracaoAtualizada();
	
	boolean deveAtualizarDescritor(Escrituracao escrituracao);

	/**
	 * Returns the name of the resulting escrituração, the stored name if the user declines, or
	 * null on failure.
	 */
	String atualizarDescritor(String caminhoArquivoEscrituracao, Escrituracao escrituracaoBanco, 
               Escrituracao escrituracao, int maximoErros, int maximoAdvertencias, 
               IInteracaoImportacaoEscrituracao interacaoImportacao, SessaoVep sessao) throws ExcecaoProcessoInterrompido;
	
}
