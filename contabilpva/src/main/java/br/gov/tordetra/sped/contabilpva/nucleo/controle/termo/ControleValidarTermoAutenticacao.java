/*
 * Checks that an authentication term XML belongs to an imported bookkeeping file and is sound, and
 * throws an unchecked business or query exception at the first problem found. validar parses the
 * term once through LeitorTermoAutenticacao and compares the hash recorded in the term with the
 * file's unsigned hash. It then verifies the term's own XML signature and passes the term's
 * embedded signature list to verificarAssinaturasTermoAutenticacao. Finally it re-parses the term
 * and checks it against the authentication schema. The signature step gets the file's signatures
 * from the signing service and requires each one to match, byte for byte, one of the term's Base64
 * entries.
 */
package br.gov.tordetra.sped.contabilpva.nucleo.controle.termo;

import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.comum.xml.LerXML;
import br.gov.tordetra.comum.xml.ValidarXML;
import br.gov.tordetra.comum.xml.excecao.ExcecaoManipulacaoXML;
import br.gov.tordetra.comum.xml.excecao.ExcecaoXMLMalFormado;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.EntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.assinatura.DadosAssinatura;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoArquivo;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoAssinatura;
import br.gov.tordetra.sped.contabilpva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.contabilpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.consultarsituacao.xml.ControleSchemas;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.assinar.IControleAssinarEscrituracao;

import java.io.File;
import java.util.Base64;
import java.util.List;
import java.util.logging.Level;

import org.w3c.dom.Document;

public class ControleValidarTermoAutenticacao {
	
	/**
	 * Valida o termo de autenticacao aos seguintes procedimentos:
	 * 
	 * 1) Compara o hash da escrituracao que esta no termo de autenticacao com o hash calculado a partir do arquivo da escrituracao
	 * 2) Verifica se o termo de autenticacao esta correto
	 * 3) Verifica assinaturas do termo de autenticacao com as assinaturas da escrituracao
	 * 4) Valida formato do XML do termo de autenticacao
	 */
	public void validar(EntidadeDeArquivoImportado ent, String caminhoArquivoAutenticacao) {
		// The reader's constructor parses the term without validation and turns a parse failure
		// into a query exception, so a broken file stops here before any check runs.
		LeitorTermoAutenticacao leitor = new LeitorTermoAutenticacao(caminhoArquivoAutenticacao);
	
		//1
		if(!ent.getHashArquivoSemAssinatura().equals(leitor.retornaConteudoXML(LeitorTermoAutenticacao.HSESC))) {
			throw FabricaExcecao.getExcecaoErroNegocioUnchecked(MensagensSistema.MSG_AUTENTICACAO_ESCR.getMensagem());
		}
		
		try {
			//2
			if(!leitor.testaIntegridadeRequerimento()) {
				throw FabricaExcecao.getExcecaoErroNegocioUnchecked(MensagensSistema.MSG_AUTENTICACAO_ASSINADO.getMensagem());
			}
			
			//3
			verificarAssinaturasTermoAutenticacao(ent, leitor.obterAssinaturasEscrituracao());
			
			//4
			Document dom = LerXML.obterUnicaInstancia().getDOM(caminhoArquivoAutenticacao, true);
			// The schema is looked up by the authentication namespace together with the parsed
			// document.
			if(!ValidarXML.obterUnicaInstancia().isXMLValido(dom, ControleSchemas.obterUnicaInstancia().getSchema("http://www.sped.fazenda.gov.br/SPEDContabil/Autenticacao", dom))) {
				throw FabricaExcecao.getExcecaoConsultaSituacao(MensagensSistema.MSG_AUTENTICACAO_FORMATO.getMensagem());
			}
						
		} catch (ExcecaoAssinatura | ExcecaoManipulacaoXML | ExcecaoXMLMalFormado e) {
			LoggerSistema.getLogger().log(Level.SEVERE,e.getMessage(),e);
			throw FabricaExcecao.getExcecaoErroNegocioUnchecked(MensagensSistema.MSG_ERRO_SISTEMA.getMensagem(), e);
		}	
	}
	
	/**
	 * Verifica as assinaturas existentes no arquivo do termo de autenticacao
	 * e compara com as assinaturas do arquivo escriturado
	 * 
	 * @param entidadeArquivoImportado ArquivoImportado
	 * @param assinaturasTermo Assinaturas do termo de autenticacao
	 * 
	 * @throws ExcecaoAssinatura
	 * 
	 * @return List<DadosAssinatura> Assinaturas do arquivo escriturado
	 */
	public List<DadosAssinatura> verificarAssinaturasTermoAutenticacao(EntidadeDeArquivoImportado entidadeArquivoImportado, String[] assinaturasTermo) 
			throws ExcecaoAssinatura {
		File arquivoEscrituracao = new File(entidadeArquivoImportado.getLocalizacaoArquivo());
		// The file's existence is checked first, so a missing file fails with a not-found message
		// before the signing service is consulted.
		if(!arquivoEscrituracao.exists()) {
			throw FabricaExcecao.getExcecaoArquivo(String.format(MensagensSistema.MSG_ARQ_NAO_LOCALIZADO.getMensagem(), entidadeArquivoImportado.getLocalizacaoArquivo()));
		}
		
		// The signing service is looked up from the factory on every call.
		IControleAssinarEscrituracao controleAssinar = (IControleAssinarEscrituracao)FabricaControle.getSingleton().getServico(IControleAssinarEscrituracao.class);
		List<DadosAssinatura> assinaturasArquivo = null;
		try {
			assinaturasArquivo = controleAssinar.recuperarInformacoesAssinaturas(entidadeArquivoImportado, false);
		} catch (ExcecaoArquivo e) {
			LoggerSistema.getLogger().log(Level.SEVERE,e.getMessage(),e);
			throw FabricaExcecao.getExcecaoErroSistema(e);
		} catch (ExcecaoProcessoCanceladoOuFechado e) {
			LoggerSistema.getLogger().log(Level.SEVERE,e.getMessage(),e);
			throw FabricaExcecao.getExcecaoErroNegocioUnchecked(MensagensSistema.MSG_ERRO_SISTEMA.getMensagem(), e);
		}
		
		// The counts must match. A null list from the service skips this check and the matching
		// below, and the method then returns null.
		if(assinaturasArquivo != null && assinaturasArquivo.size() != assinaturasTermo.length) {
			throw FabricaExcecao.getExcecaoConsultaSituacao(MensagensSistema.MSG_AUTENTICACAO_ASSINATURA_DIF.getMensagem());
		}
		
		if(assinaturasArquivo != null && assinaturasArquivo.size() > 0) {
			// The list is copied into an array so that its signatures can be read by position.
			DadosAssinatura[] assinaturasArquivoArray = new DadosAssinatura[assinaturasArquivo.size()];
			int indice = 0;
			for(DadosAssinatura dadoAsssinatura : assinaturasArquivo) {
				assinaturasArquivoArray[indice++] = dadoAsssinatura;
			}	
			
			// The bound is the term's length, which equals the array's length after the check
			// above.
			for (int i = 0; i < assinaturasTermo.length; i++) {
				byte[] assinatura = assinaturasArquivoArray[i].getBytesAssinatura();				
				boolean ok = false;
				// Each file signature is searched for among all term entries in any order, and the
				// search stops at the first match. Entries are not consumed, so one term entry can
				// satisfy several file signatures. For example, file [A, B] and term [B, A] pass.
				for(int j = 0; j < assinaturasTermo.length && (!ok); j++){
					String stringBase64AssinaturaEscrituracao = Base64.getEncoder().encodeToString(assinatura);
					byte[] buf = {0x12, 0X23}; 
					// Decoding and then re-encoding puts the term entry into the encoder's
					// canonical form before the comparison. An entry that is not valid Base64
					// makes the decoder throw IllegalArgumentException.
					buf = Base64.getDecoder().decode(assinaturasTermo[j]);
					String stringBase64AssinaturaTermo = Base64.getEncoder().encodeToString(buf);
					
					ok = stringBase64AssinaturaEscrituracao.equals(stringBase64AssinaturaTermo);
				}
				
				if (!ok)
					throw FabricaExcecao.getExcecaoConsultaSituacao(MensagensSistema.MSG_AUTENTICACAO_ASSINATURA_DIF.getMensagem());			
			}			
		}
		// On success, returns the file's signature list as the service produced it.
		return assinaturasArquivo;
	}
}
