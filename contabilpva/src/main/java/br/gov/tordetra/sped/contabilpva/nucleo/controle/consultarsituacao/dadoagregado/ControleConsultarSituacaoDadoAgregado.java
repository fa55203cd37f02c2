/*
 * Checks that an aggregated-data file has a valid signature and intact content, then hands the
 * situation query to the shared ControleConsultarSituacao logic. It also gives that logic the
 * aggregate's signature-free hash and a way to save the aggregate to the master database. Each
 * method casts the incoming entity to DadoAgregado, so any other entity type fails with a
 * ClassCastException. A missing or failed signature becomes an unchecked business error carrying
 * the invalid-signature message, and the base query runs only after both checks pass.
 */
package br.gov.tordetra.sped.contabilpva.nucleo.controle.consultarsituacao.dadoagregado;

import br.gov.tordetra.assinatura.entidade.Assinatura;
import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.DadoAgregado;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.EntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.webservice.consultarsituacao.RetornoSituacaoEscrituracao;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoAssinatura;
import br.gov.tordetra.sped.contabilpva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.sped.contabilpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.sped.contabilpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.consultarsituacao.ControleConsultarSituacao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.dadoagregado.assinar.IControleAssinaturaDadoAgregado;

@VersaoModuloQueUtilizaServico(
idModulo="MODULO_GERAL_PVA", 
versaoInicial=1, 
versaoFinal=1)
@VersaoServico(interfaceServico=IControleConsultarSituacaoDadoAgregado.class, versao=1)
public class ControleConsultarSituacaoDadoAgregado extends ControleConsultarSituacao implements IControleConsultarSituacaoDadoAgregado {

	@Override
	protected String getHashEscrituracao(EntidadeDeArquivoImportado arquivoImportado) {
		// Uses the aggregate's own signature-free escrituração hash rather than the entity's
		// generic file hash.
		DadoAgregado dadoAgregado = (DadoAgregado)arquivoImportado;
		return dadoAgregado.getHashEscrituracaoSemAssinatura();
	}

	@Override
	public void atualizarMaster(EntidadeDeArquivoImportado arquivoImportado) throws ExcecaoBanco {
		DadoAgregado dadoAgregado = (DadoAgregado)arquivoImportado;
		// Writes the updated aggregate through the master DAO, and a database failure reaches the
		// caller as ExcecaoBanco.
		PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoDadoAgregado().atualizar(dadoAgregado);
	}

	@Override
	public RetornoSituacaoEscrituracao consultarSituacao(EntidadeDeArquivoImportado entidade) throws ExcecaoAssinatura{
    	//Verifica se o arquivo ta assinado
		IControleAssinaturaDadoAgregado controleAssinaturaDAG = (IControleAssinaturaDadoAgregado)FabricaControle.getSingleton().
				getServico(IControleAssinaturaDadoAgregado.class);
		
		try{
	        // Backslashes become forward slashes so the signature service always gets one path
	        // form, and the same normalized path is used for both the lookup and the integrity
	        // check.
	        Assinatura assinatura = controleAssinaturaDAG.obterAssinatura(entidade.getLocalizacaoArquivo().replace('\\', '/'));
	        // A file with no signature found is treated exactly like one with an invalid
	        // signature.
	        if (assinatura == null)
	        	throw FabricaExcecao.getExcecaoErroNegocioUnchecked(MensagensSistema.MSG_ASSINATURA_INVALIDA.getMensagem());
	        else{
	        	controleAssinaturaDAG.verificarIntegridade(assinatura, entidade.getLocalizacaoArquivo().replace('\\', '/'));
	        }
		} catch (ExcecaoAssinatura ea){
			// The checked signature failure is swapped for an unchecked business error, so callers
			// see one message whatever the cause.
			throw FabricaExcecao.getExcecaoErroNegocioUnchecked(MensagensSistema.MSG_ASSINATURA_INVALIDA.getMensagem());
		} catch (ExcecaoProcessoCanceladoOuFechado ep){
			//se foi cancelado não tem nem o que fazer
			throw FabricaExcecao.getExcecaoErroNegocioUnchecked(ep.getMessage());
		}
		// A cancellation during the check ends here with its message, so the query does not reach the base class.
		return super.consultarSituacao(entidade);
	}
	

}
