package br.gov.tordetra.sped.contabilpva.nucleo.controle.termo;

import br.gov.tordetra.comum.xml.LerXML;
import br.gov.tordetra.comum.xml.excecao.ExcecaoManipulacaoXML;
import br.gov.tordetra.comum.xml.excecao.ExcecaoXMLMalFormado;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoAssinatura;
import br.gov.tordetra.sped.contabilpva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.comum.util.Formatador;
import br.gov.tordetra.sped.contabilpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.consultarsituacao.xml.AssinaturaXML;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.consultarsituacao.xml.XMLX509KeySelector;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.assinar.IControleAssinarEscrituracao;

import java.util.List;
import java.util.logging.Level;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import jsignnet.aplicacao.JSignNet;
import jsignnet.crypto.X509CertificadoWrapper;

import org.w3c.dom.Document;

/**
 * Base reader for complementary XML files: it parses the file once and answers XPath queries
 * against that DOM.
 */
public abstract class LeitorArquivoComplementar {
	public static final String CABECALHO_PRINCIPAL_PRIMEIRA_LINHA_V3="PRESIDÊNCIA DA REPÚBLICA";
	public static final String CABECALHO_PRINCIPAL_SEGUNDA_LINHA_V3="SECRETARIA DA MICRO E PEQUENA EMPRESA";
	public static final String CABECALHO_PRINCIPAL_TERCEIRA_LINHA_V3="SECRETARIA DE RACIONALIZAÇÃO E SIMPLIFICAÇÃO";
	public static final String CABECALHO_PRINCIPAL_QUARTA_LINHA_V3="DEPARTAMENTO DE REGISTRO EMPRESARIAL E INTEGRAÇÃO";
	
	public static final String CABECALHO_PRINCIPAL_PRIMEIRA_LINHA="MINISTÉRIO DO DESENVOLVIMENTO, INDÚSTRIA E COMÉRCIO EXTERIOR";
	public static final String CABECALHO_PRINCIPAL_SEGUNDA_LINHA="SECRETARIA DE COMÉRCIO E SERVIÇOS";
	public static final String CABECALHO_PRINCIPAL_TERCEIRA_LINHA="DEPARTAMENTO NACIONAL DE REGISTRO DO COMÉRCIO";
	public static final String CABECALHO_PRINCIPAL_QUARTA_LINHA="JUNTA COMERCIAL DO ";

	//Atributo que recebe  o documento XML.
	private Document doc;

	//Objeto para fazer as consultas ao XML
	private XPath xpath;
	
	private String caminhoRequerimento = null;
	
	private IControleAssinarEscrituracao controleAssinarEscrituracao;
	
	public LeitorArquivoComplementar(String caminhoArquivoXML){
		
		this.caminhoRequerimento = caminhoArquivoXML;

		//Efetua a leitura do XML
		try {
			// Parsed without validation so that any file that parses can be read; validation
			// happens only where a signature is checked.
			this.doc = LerXML.obterUnicaInstancia().getDOM(caminhoRequerimento, false);
		} catch (ExcecaoManipulacaoXML | ExcecaoXMLMalFormado e) {
			LoggerSistema.getLogger().log(Level.SEVERE,e.getMessage(),e);
			throw FabricaExcecao.getExcecaoConsultaSituacao(MensagensSistema.MSG_ERRO_SISTEMA.getMensagem(), e); 
		}

		//Cria o objeto XPath
		this.xpath = XPathFactory.newInstance().newXPath();
	}
 

	/**
	 * Metodo para testar a integridade do termo.
	 * Le o XML novamente com validacao, verifica se o arquivo esta assinado
	 * e se a assinatura confere com o conteudo
	 * @throws ExcecaoAssinatura 
	 */
	public boolean testaIntegridadeRequerimento() throws ExcecaoAssinatura {

		boolean retorno = false;
		Document dom;

		try {
			//Efetua a leitura do XML
			dom = LerXML.obterUnicaInstancia().getDOM(caminhoRequerimento, true);
		} catch (ExcecaoManipulacaoXML | ExcecaoXMLMalFormado e) {
			LoggerSistema.getLogger().log(Level.SEVERE,e.getMessage(),e);
			throw FabricaExcecao.getExcecaoConsultaSituacao(MensagensSistema.MSG_ERRO_SISTEMA.getMensagem(), e); 
		}

		XMLX509KeySelector key = new XMLX509KeySelector();
		// isAssinado looks at the unvalidated doc, while the signature is checked on the validated
		// dom, so both parses must load the same file.
		if(this.isAssinado() && AssinaturaXML.obterUnicaInstancia().isAssinaturaOk(dom, key)){
			retorno = true;
		}
		return retorno;
	}

	/**
	 * Metodo para verificar se o Document possui um nodo Signature;
	 * Caso exista um nodo Signature considera que o arquivo esta assinado.
	 * @return
	 */
	public boolean isAssinado(){
		//Verifica se há um nodo 'signature'
		Integer signature = this.contaNode("docSPEDContabil/Signature");
		// Only the presence of a Signature node counts here; whether the signature is valid is
		// decided elsewhere.
		if(signature.intValue() > 0){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Metodo que retorna o numero de nodos encontrados pela expressao
	 * @param node - expressao do nodo a ser contado
	 * @return Integer - numero de nodos encontrados
	 */
	public Integer contaNode(String node){

		String resultado = "0";
		try {
			// count() is read as a string and parsed as an int below, so the result must have no
			// decimal part.
			resultado = (String) xpath.evaluate("count(" + node +")", doc, XPathConstants.STRING); 
		} catch (XPathExpressionException e) {
			LoggerSistema.getLogger().log(Level.SEVERE,e.getMessage(),e);
			throw FabricaExcecao.getExcecaoErroSistema(e);
		}				
		return Integer.parseInt(resultado);
	}
	

	/**
	 * Metodo generico para encontrar valores dentro do arquivo
	 * @param caminhoNodo String - Caminho que levará ao nodo em que será feita a pesquisa
	 * @return retorno String - O conteudo do atributo consultado
	 */
	public String retornaConteudoXML(String caminhoNodo){		
		String resultado = "";

		try {
			// An absent node yields an empty string, and an invalid expression is only logged and
			// also returns an empty string, so callers cannot tell either case from an empty
			// value.
			resultado = (String)xpath.evaluate(caminhoNodo, doc, XPathConstants.STRING);	
		} catch (XPathExpressionException e) {
			LoggerSistema.getLogger().log(Level.SEVERE,e.getMessage(),e);
		}		
		return resultado;
	}


	/**
	 * Metodo para obter a informacao dos assinantes do arquivo
	 * @return String[][] {{Nome, CPF, serie do certificado e validade}}
	 */
	public String[][] getAssinante(){		
		String[][] assinantes = null;		
		Document dom = null;
		controleAssinarEscrituracao = (IControleAssinarEscrituracao)FabricaControle.getSingleton().getServico(IControleAssinarEscrituracao.class);

		try {
			// An unsigned file or a signature that fails the check both return an empty array,
			// never null.
			if( this.isAssinado() ){
				dom = LerXML.obterUnicaInstancia().getDOM(caminhoRequerimento, true);				
				XMLX509KeySelector key = new XMLX509KeySelector();
				JSignNet sign = new JSignNet();				
				if (AssinaturaXML.obterUnicaInstancia().isAssinaturaOk(dom, key)) {
					List<X509CertificadoWrapper> lista =  key.getListX509certificadoWrapper();
					
					assinantes = criaAssinates(lista);
					return assinantes;
				} else{
					return new String[][]{};
				}					
			}else{
				return new String[][]{};
			}
		} catch (ExcecaoAssinatura e) {
			//Mesmo sendo um erro burlamos ele pois nao queremos
			//lancar o erro ao usuario
			LoggerSistema.getLogger().log(Level.SEVERE,e.getMessage(),e);
			assinantes= new String[][]{};
			// When the signature check throws, no signer is reported, since none was verified.
			return assinantes;
		} catch (Exception e) {
			LoggerSistema.getLogger().log(Level.SEVERE,e.getMessage(),e);
			throw FabricaExcecao.getExcecaoErroSistema(e);
		}
	}

	/**
	 * Cria o array de assinantes a partir da lista de 
	 * X509CertificadoWrapper
	 * @param lista
	 * @return
	 * @throws ExcecaoAssinatura
	 */
	private String[][] criaAssinates(List<X509CertificadoWrapper> lista) throws ExcecaoAssinatura {
		String[][] assinantes;
		assinantes = new String[lista.size()][4];
		int idx = -1;
		for (X509CertificadoWrapper wrapper : lista) {
			idx++;
			// Each row holds name, CPF, serial and validity; the CPF cell stays null when
			// validarCertificado returns -1.
			assinantes[idx][0] = wrapper.getEmitidoPara().trim();
			long ni = controleAssinarEscrituracao.validarCertificado(wrapper);
			if(ni != -1)
			{
				// The value is left-padded to 11 digits; for example, ni 1234567890 gives
				// "00001234567890", and its last 11 characters are "01234567890".
				String id = "0000" + ni;
				id = id.substring(id.length()-11,id.length());			
				assinantes[idx][1]  = Formatador.getCPFFormatado(id);
			}

			assinantes[idx][2] = wrapper.getSerie().trim();
			assinantes[idx][3] = Formatador.dateParaString(wrapper.getDataEmissao()).trim()+" até "+Formatador.dateParaString(wrapper.getDataVencimento()).trim();
		}
		return assinantes;
	}
}
