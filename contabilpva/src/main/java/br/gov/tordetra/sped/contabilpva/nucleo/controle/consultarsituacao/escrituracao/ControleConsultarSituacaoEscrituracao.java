/*
 * Runs the shared situation query for escrituração entities, checking integrity and signature
 * first, but only for entities whose state says the file is synchronized. The base logic receives
 * the entity's generic signature-free file hash, and updates are saved through the master DAO for
 * Escrituracao. Unsynchronized entities skip the check and go straight to the base query.
 */
package br.gov.tordetra.sped.contabilpva.nucleo.controle.consultarsituacao.escrituracao;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.EntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.webservice.consultarsituacao.RetornoSituacaoEscrituracao;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoAssinatura;
import br.gov.tordetra.sped.contabilpva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.consultarsituacao.ControleConsultarSituacao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.ControleEscrituracao;

@VersaoModuloQueUtilizaServico(
		idModulo="MODULO_GERAL_PVA", 
		versaoInicial=1, 
		versaoFinal=1)
		@VersaoServico(interfaceServico=IControleConsultarSituacaoEscrituracao.class, versao=1)
public class ControleConsultarSituacaoEscrituracao extends ControleConsultarSituacao implements IControleConsultarSituacaoEscrituracao {


	@Override
	protected String getHashEscrituracao(EntidadeDeArquivoImportado entidadeArquivoImportado) {
		// No cast is needed here, because the hash is read from the common entity type.
		return entidadeArquivoImportado.getHashArquivoSemAssinatura();
	}
	
	@Override
	public void atualizarMaster(EntidadeDeArquivoImportado arquivoImportado) throws ExcecaoBanco {
		// An entity of any other type fails here with a ClassCastException before anything is
		// written.
		Escrituracao escrituracao = (Escrituracao)arquivoImportado;
		PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracao().atualizar(escrituracao);
	}
	
	@Override
	public RetornoSituacaoEscrituracao consultarSituacao(EntidadeDeArquivoImportado entidade) throws ExcecaoAssinatura{
		//Verifica a integridade e a assinatura da escrituração sincronizada
		if (entidade.getEstado().isArquivoSincronizado()){
			// If the check is cancelled, the query does not proceed. Other failures propagate.
			try {
				// Because of the cast, a synchronized entity that is not an Escrituracao fails
				// here before the query starts.
				ControleEscrituracao.getSingleton().verificarIntegridadeEAssinaturaEscrituracao((Escrituracao)entidade, false);
			} catch (ExcecaoProcessoCanceladoOuFechado p){
				//caso tenha sido interrompido não há o que fazer
				throw FabricaExcecao.getExcecaoErroNegocioUnchecked(p.getMessage());
			}
		}
	
		
		// Unsynchronized entities reach this line directly, and synchronized ones reach it only
		// after the check finished without error.
		return super.consultarSituacao(entidade);
	}


}
