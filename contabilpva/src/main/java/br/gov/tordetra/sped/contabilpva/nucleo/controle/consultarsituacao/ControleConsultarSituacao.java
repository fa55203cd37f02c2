/*
 * Queries a web service for the situation of an imported bookkeeping file, checks the XML reply
 * against that file, and records the result on the file entity. consultarSituacao runs
 * processoConsultarSituacao inside a wait dialog. That method picks the plain or SCP client,
 * parses the reply into a DOM and a bound object kept in fields, checks integrity, then calls
 * importarArquivo. When the situation carries a complementary document, it is extracted,
 * hash-checked, written to disk and its SHA-1 stored before the subclass's atualizarMaster
 * persists the entity. The fields hold per-query state, so these steps depend on running in this
 * order.
 */
package br.gov.tordetra.sped.contabilpva.nucleo.controle.consultarsituacao;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.hash.UtilitarioHash;
import br.gov.tordetra.comum.progresso.Aguarde;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;
import br.gov.tordetra.comum.swing.progresso.DialogAguarde;
import br.gov.tordetra.comum.xml.EnumEncoding;
import br.gov.tordetra.comum.xml.EscreverXML;
import br.gov.tordetra.comum.xml.LerXML;
import br.gov.tordetra.comum.xml.ValidarXML;
import br.gov.tordetra.comum.xml.excecao.ExcecaoManipulacaoXML;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumSituacao2Estado;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.EntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.webservice.consultarsituacao.RetornoSituacaoEscrituracao;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoAssinatura;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoConsultaSituacao;
import br.gov.tordetra.sped.contabilpva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.contabilpva.nucleo.arquivo.ControleArquivos;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.consultarsituacao.webservice.WsConsultarSituacaoClient;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.consultarsituacao.webservice.WsConsultarSituacaoScpClient;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.consultarsituacao.xml.ControleSchemas;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.consultarsituacao.xml.ControleXmlBinding;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.ControleEscrituracao;
import br.gov.tordetra.sped.contabilpva.retornoconsultasituacao1_0.ConsultaSituacaoResultadoType;
import br.gov.tordetra.sped.contabilpva.retornoconsultasituacao1_0.DocumentoSPEDContabilType;
import br.gov.tordetra.sped.contabilpva.tiposcomuns1_0.SituacaoType;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.math.BigInteger;
import java.util.logging.Level;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.axis.utils.StringUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

@VersaoModuloQueUtilizaServico(idModulo = "MODULO_GERAL_PVA", versaoInicial = 1, versaoFinal = 1 )
@VersaoServico(interfaceServico=IControleConsultarSituacao.class, versao=1 )
public abstract class ControleConsultarSituacao implements IControleConsultarSituacao{

	protected static final String ACAO_AGUARDE_VISUALIZAR_SITUACAO = "visualizarSituacao";
	/**
	 * Bound form of the server reply, set by processoConsultarSituacao and read by the validation,
	 * import and return-filling steps.
	 */
	private DocumentoSPEDContabilType docConsultaRetorno;
	/**
	 * Raw DOM of the same reply, used for schema validation and for extracting the complementary
	 * document.
	 */
	private Document documentRetorno;
	/**
	 * Created in consultarSituacao; later steps update its action title, so they need it to exist
	 * before they run.
	 */
	private DialogAguarde dialogo;
	
	/**
	 * Subclasses supply the bookkeeping hash sent to the service and compared with both the reply
	 * and the complementary document.
	 */
	protected abstract String getHashEscrituracao(EntidadeDeArquivoImportado arquivo);
	/**
	 * Persists the updated entity; if it fails, importarArquivo deletes the complementary file it
	 * just wrote and rethrows.
	 */
	protected abstract void atualizarMaster(EntidadeDeArquivoImportado arquivo) throws ExcecaoBanco;
	
	@Override
	public RetornoSituacaoEscrituracao consultarSituacao(EntidadeDeArquivoImportado arquivo) throws ExcecaoAssinatura {
		RetornoSituacaoEscrituracao retornoSituacaoEscrituracao = null;
		try {
			// The dialog gets this object, the action identifier and the file as the single
			// argument, matching the annotated processing method below.
			dialogo =  DialogAguarde.getNewDialogAguarde(PlataformaPPGD.getPlataforma().getJanelaPrincipal(),ACAO_AGUARDE_VISUALIZAR_SITUACAO, this, new Object[]{arquivo});
			retornoSituacaoEscrituracao = (RetornoSituacaoEscrituracao) dialogo.iniciar();
			// A null result from the dialog is treated as a failed query.
			if ( retornoSituacaoEscrituracao == null ) {
				throw FabricaExcecao.getExcecaoConsultaSituacao("Erro ao consultar a situação no servidor.");
			}
			return retornoSituacaoEscrituracao;
		} catch ( ExcecaoProcessoInterrompido epi ) {
			// A consultation error wrapped by the interruption is rethrown as is, keeping its
			// message; any other cause becomes a generic system error.
			if ( epi.getCause() instanceof ExcecaoConsultaSituacao ) {
				throw ((ExcecaoConsultaSituacao)epi.getCause());
			} else  {
					throw FabricaExcecao.getExcecaoConsultaSituacao("Erro inesperado no sistema", epi);
			}
		}
	}
	
		
	@Aguarde(identificador = ACAO_AGUARDE_VISUALIZAR_SITUACAO, tituloJanela = "Consultar Situação", tituloAcao = "Conectando com o servidor")
	public RetornoSituacaoEscrituracao processoConsultarSituacao(EntidadeDeArquivoImportado arquivo) {
		RetornoSituacaoEscrituracao retorno = null;
		try {
			// An empty SCP code selects the ordinary client, otherwise the SCP client; both parse
			// the reply and bind it under the same namespace.
			if(arquivo.getCodScp().length() == 0){
				documentRetorno = LerXML.obterUnicaInstancia().getDOM( 
						new ByteArrayInputStream(WsConsultarSituacaoClient.obterUnicaInstancia().consultarSituacao(arquivo, getHashEscrituracao(arquivo)).getBytes()), true);
				docConsultaRetorno = (DocumentoSPEDContabilType) ControleXmlBinding.obterUnicaInstancia().getDocSpedContabil( "http://www.sped.fazenda.gov.br/SPEDContabil/RetornoConsultaSituacao", documentRetorno);
			}else{
				documentRetorno = LerXML.obterUnicaInstancia().getDOM(
						new ByteArrayInputStream(WsConsultarSituacaoScpClient.obterUnicaInstancia().consultarSituacao(arquivo, getHashEscrituracao(arquivo)).getBytes()), true);
				docConsultaRetorno = (DocumentoSPEDContabilType) ControleXmlBinding.obterUnicaInstancia().getDocSpedContabil( "http://www.sped.fazenda.gov.br/SPEDContabil/RetornoConsultaSituacao", documentRetorno);
			}
			
			// Integrity is checked before importing, so nothing is written or persisted for a
			// reply that does not match the file.
			verificarIntegridadeArquivoImportado(arquivo);
			retorno = importarArquivo(arquivo);
			return retorno;
		} catch (Exception e) {
			throw FabricaExcecao.getExcecaoConsultaSituacao(e.getMessage(), e);
		}
	}
	
	protected RetornoSituacaoEscrituracao importarArquivo(EntidadeDeArquivoImportado arquivo) throws ExcecaoBanco {
		// With no situation in the reply, the entity is left unchanged and not persisted, but a
		// return object is still filled.
		SituacaoType situacao = docConsultaRetorno.getConsSituacaoResult().getSituacao();
		EnumEstadoEscrituracao estado = null;
				if(situacao != null) {
					estado = EnumSituacao2Estado.getEstadoEscrituracao(situacao);
					
					// The complementary document is validated first, so a bad one throws before
					// the entity or disk change; AJ stores it at the authentication path, others
					// at the notification path.
					if (ControleEscrituracao.getSingleton().isSituacaoComArquivoComplementar(situacao)) {
						Document domArquivoComplementar = validarArquivoComplementar(arquivo, situacao);	
						if(situacao.equals(SituacaoType.AJ)){
							arquivo.setLocalizacaoArquivoComplementar(ControleArquivos.getSingleton().getCaminhoAutenticacao(arquivo.getLocalizacaoArquivo()));	
						}else{		
							arquivo.setLocalizacaoArquivoComplementar(ControleArquivos.getSingleton().getCaminhoNotificacao(arquivo.getLocalizacaoArquivo()));	
						}
						dialogo.setTituloAcao("Armazenando arquivo complementar...");
						gravarArquivoComplementar(arquivo.getLocalizacaoArquivoComplementar(), domArquivoComplementar);
						// The hash is taken from the file as written on disk, not from the DOM.
						arquivo.setHashArquivoComplementar(UtilitarioHash.geraHashSHA1(new File(arquivo.getLocalizacaoArquivoComplementar())));
						arquivo.setEstado(estado);
					}else{
						arquivo.setEstado(estado);
						// Clearing location and hash keeps values from an earlier query from
						// surviving a situation without a complementary file.
						arquivo.setLocalizacaoArquivoComplementar("");
						arquivo.setHashArquivoComplementar("");
					}
	
					arquivo.setProtocolo(docConsultaRetorno.getConsSituacaoResult().getProtocolo());
					try{
						atualizarMaster(arquivo);
					}catch(ExcecaoBanco e){
						// desfaz a gravacao do arquivo complementar se a atualizacao falhar
						new File(arquivo.getLocalizacaoArquivoComplementar()).delete();
						throw e;
					}
		}
		RetornoSituacaoEscrituracao retorno = new RetornoSituacaoEscrituracao();
		preencherRetorno(docConsultaRetorno.getConsSituacaoResult(), retorno, situacao);
		return retorno;
	}
	
	/**
	 * Valida a resposta do servidor (esquema, hash da escrituracao e NIRE ou CNPJ da empresa)
	 * 
	 * @throws ExcecaoManipulacaoXML 
	 */
	protected void verificarIntegridadeArquivoImportado(EntidadeDeArquivoImportado entidadeDeArquivoImportado) throws  ExcecaoManipulacaoXML{
		// Checks run in order: schema, bookkeeping hash, then company identifier; the first
		// mismatch throws.
		dialogo.setTituloAcao("Validando resposta do servidor...");
			
		if (!ValidarXML.obterUnicaInstancia().isXMLValido(documentRetorno, ControleSchemas.obterUnicaInstancia().getSchema("http://www.sped.fazenda.gov.br/SPEDContabil/RetornoConsultaSituacao", documentRetorno)))  {
			throw FabricaExcecao.getExcecaoConsultaSituacao(MensagensSistema.MSG_PARAM_INCONSISTENTES.getMensagem());
		//Identificador da escrituração informada está incorreta	
		}else if(!docConsultaRetorno.getConsSituacaoResult().getHashEsc().equalsIgnoreCase(getHashEscrituracao(entidadeDeArquivoImportado))){		
			throw FabricaExcecao.getExcecaoArquivo(MensagensSistema.MSG_PARAM_INCONSISTENTES.getMensagem());
		
			//verificar se empresa possui ou nao NIRE
		}else if(StringUtils.isEmpty(entidadeDeArquivoImportado.getNire())){
			if ( (String.valueOf(docConsultaRetorno.getConsSituacaoResult().getNire()).length() > 14 ) 
					|| (!docConsultaRetorno.getConsSituacaoResult().getNire().equals(BigInteger.valueOf(Long.parseLong(entidadeDeArquivoImportado.getCnpj()))))){
				throw FabricaExcecao.getExcecaoArquivo(MensagensSistema.MSG_PARAM_INCONSISTENTES.getMensagem());
			}
		}else if ((String.valueOf(docConsultaRetorno.getConsSituacaoResult().getNire()).length() > 11) 
				|| (!docConsultaRetorno.getConsSituacaoResult().getNire().equals(BigInteger.valueOf(Long.parseLong(entidadeDeArquivoImportado.getNire()))))){
			//NIRE não é compativel com o NIRE da empresa
			throw FabricaExcecao.getExcecaoArquivo(MensagensSistema.MSG_PARAM_INCONSISTENTES.getMensagem());
		}
	}
	
	/**
	 * Valida o arquivo complementar e dependendo da situacao executa uma seleção do
	 * node desejado.
	 * 
	 * @param entidadeDeArquivoImportado
	 * @param situacao
	 */
	protected Document validarArquivoComplementar(EntidadeDeArquivoImportado entidadeDeArquivoImportado, SituacaoType situacao) {
		Node nodoArquivoComp = null;
		// AJ looks in the authentication namespace, any other situation in the notification
		// namespace; only the first docSPEDContabil element is used.
		if ( situacao.equals(SituacaoType.AJ)){		
			 nodoArquivoComp = documentRetorno.getElementsByTagNameNS("http://www.sped.fazenda.gov.br/SPEDContabil/Autenticacao", "docSPEDContabil").item(0);	
		} else {
			nodoArquivoComp = documentRetorno.getElementsByTagNameNS("http://www.sped.fazenda.gov.br/SPEDContabil/Notificacao", "docSPEDContabil").item(0);
		}
		Document arquivoComplementar = null;
		try {
			arquivoComplementar = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		} catch (ParserConfigurationException cause) {
			LoggerSistema.getLogger().log(Level.SEVERE, cause.getMessage(), cause);
			throw FabricaExcecao.getExcecaoErroSistema(cause);
		}
		
		// An element with no children is not copied, so the empty document then fails the hash
		// lookup with the format message.
		if ( nodoArquivoComp != null && nodoArquivoComp.getChildNodes().getLength() > 0 ){
			// The node belongs to the reply document, so it is deep-copied into the new one before
			// it can be appended.
			nodoArquivoComp = arquivoComplementar.importNode(nodoArquivoComp, true);
			arquivoComplementar.appendChild(nodoArquivoComp);
		}
		
		if (arquivoComplementar!= null && nodoArquivoComp != null) {
			// Hash is checked before the signature hook.
			validarHashArqComplementar(entidadeDeArquivoImportado, arquivoComplementar);
			verificarAssinatura(arquivoComplementar);
		} else {
			throw FabricaExcecao.getExcecaoArquivo(MensagensSistema.MSG_ARQ_AUTENTICACAO_NAO_RECEBIDO.getMensagem());
		}
		return arquivoComplementar;
	}

	/**
	 * Valida o Hash do arquivo complementar recebido com a referencia do arquivo enviado para evitar 
	 * troca de arquivos
	 * 
	 * @param entidadeDeArquivoImportado
	 * @param arquivoComplementar
	 */
	protected void validarHashArqComplementar(EntidadeDeArquivoImportado entidadeDeArquivoImportado, Document arquivoComplementar) {
		String hashEscArqComp;
		try{
			// A missing idArq element or hsEsc attribute ends up in the catch and is reported as a
			// format error.
			hashEscArqComp = arquivoComplementar.getElementsByTagName("idArq").item(0).getAttributes().getNamedItem("hsEsc").getNodeValue();
		}catch(Exception e){
			throw FabricaExcecao.getExcecaoArquivo(MensagensSistema.MSG_AUTENTICACAO_FORMATO.getMensagem());
		}
		
		// Ties the complementary document to this bookkeeping, ignoring case, so one received for
		// another file is rejected.
		if ( !getHashEscrituracao(entidadeDeArquivoImportado).equalsIgnoreCase(hashEscArqComp)){
				throw FabricaExcecao.getExcecaoArquivo(MensagensSistema.MSG_ARQ_AUTENTICACAO_INVALIDO.getMensagem());
		}
	}
	
	/**
	 * Ponto de extensao para validar a assinatura do arquivo complementar; por padrao nao faz nada
	 * 
	 * @param dom
	 */
	protected void verificarAssinatura(Document dom) {
	}
	
	/**
	 * Grava arquivo complementar 
	 * 
	 * @param caminhoArquivoDestino
	 * @param domArquivoComplementar
	 */
	protected void gravarArquivoComplementar(String caminhoArquivoDestino, Node domArquivoComplementar) {
		try {
			EscreverXML.obterUnicaInstancia().gravarXML(caminhoArquivoDestino, domArquivoComplementar, EnumEncoding.UTF_8);
		} catch (ExcecaoManipulacaoXML cause) {
			// The error message names the destination's parent directory, where the write failed.
			throw FabricaExcecao.getExcecaoArquivo(String.format(MensagensSistema.MSG_ARQ_AUTENTICACAO_IMPOSSIVEL_GRAVAR.getMensagem(),new File(caminhoArquivoDestino).getParent()), cause);
		}
	}

	protected void preencherRetorno(ConsultaSituacaoResultadoType consResult, RetornoSituacaoEscrituracao retorno, SituacaoType situacao) {
		// The query date is required here; the send date may be absent and maps to null.
		retorno.setDataConsulta(consResult.getDtCons().toGregorianCalendar());
		retorno.setDataEnvio(consResult.getDtEnvio() != null ? consResult.getDtEnvio().toGregorianCalendar() : null);
		retorno.setNumProtocolo(consResult.getProtocolo());
		retorno.setHashSubstituido(consResult.getHashEscSubst());
		retorno.setRetVerif(consResult.getRetVerif());
		// Situation text is set only when present, matching the null case in importarArquivo.
		if ( situacao != null ){
			retorno.setSituacao(situacao.toString());
		}
	}
	
}
