package br.gov.tordetra.sped.nfe.visualizador.model;

import br.gov.tordetra.sped.nfe.visualizador.controleversoes.VersaoDFe;
import br.gov.tordetra.sped.nfe.visualizador.controleversoes.VersoesDFe;
import br.gov.tordetra.sped.nfe.visualizador.model.recibos.ReciboConsulta;
import br.gov.tordetra.sped.nfe.visualizador.util.DFeException;
import br.gov.tordetra.sped.nfe.visualizador.util.DOMFactory;
import br.gov.tordetra.sped.nfe.visualizador.util.Formatacoes;
import br.gov.tordetra.sped.nfe.visualizador.util.ValidadorErrorHandler;
import br.gov.tordetra.sped.nfe.visualizador.util.X509KeySelector;

import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.xml.crypto.MarshalException;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureException;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMValidateContext;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.eclipse.core.runtime.Platform;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Documento fiscal eletrônico (NF-e, CT-e etc.) carregado a partir de um arquivo XML
 */
public class DFe extends VersaoDFe {

	private static VersoesDFe versoesDFe = VersoesDFe.getInstance();
	
	private String pathArquivo;
	private File arquivo;
	private Diretorio parent =null;

	private String chave = null;
	private String assinatura = null;
	private String digestValue = null;
	private String versao = null;
	private String valorId = null;
	private String valorCnpjCPF = null;
	private String valorRazao = null;
	private String valorUf = null;
	private String valorData = null;
	private String valorModelo = null;
	private String valorSerie = null;
	private String valorNumero = null;
	private String valorCodigo = null;
	private String valorDV = null;
	private String valorEmissao = null;
	private String valorTotal = null;
	private String valorCnpjCPFDest = null;
	private String valorRazaoDest = null;
	private String valorUfDest = null;
	private boolean repositorio;
	private Boolean estruturaValida = null;
	private Boolean assinaturaValida = null;
	private Boolean hashValida = null;
	private Boolean assinaturaValidaAN;
	private Boolean hashValidaAN;
	private boolean situacaoVerificada = false;
	private ReciboConsulta reciboConsulta = null;
	private String msg = "";
	
	/**
	 * Carrega o DF-e a partir do arquivo informado
	 * 
	 * @param pathArquivo
	 * @throws DFeException
	 */
	public DFe(String pathArquivo) throws DFeException {
		this.pathArquivo = pathArquivo;
		this.arquivo = new File(this.pathArquivo);
		if( arquivo != null && arquivo.canRead()){
			try{
				Document doc = DOMFactory.createDocument(arquivo,false);
				Document docNSAware = DOMFactory.createDocument(arquivo,true);
				loadAtributosVersao(doc);
				loadChaveAcesso(doc,docNSAware);
				doc = null;
				docNSAware = null;
			}catch (SAXException e) {
				throw new DFeException("Estrutura.MessageDialog.ErroEstrutura",new String[] { arquivo.getName() }, "Aviso");
			} catch (IOException e) {
				e.printStackTrace();
				throw new DFeException("AbrirDFe.MessageDialog.ErroLeituraArquivo",new String[] { arquivo.getName() }, "Erro");
			} catch (ParserConfigurationException e) {
				throw new DFeException("Estrutura.MessageDialog.ErroEstrutura",new String[] { arquivo.getName() }, "Aviso");
			}catch (NullPointerException e) {
				throw new DFeException("Estrutura.MessageDialog.ErroEstrutura",new String[] { arquivo.getName() }, "Aviso");
			}
		}else{
			throw new DFeException("AbrirDFe.MessageDialog.ErroLeituraArquivo"
					, new  String[]{arquivo.getName()}
			, "Erro");
		}
	}


	/**
	 * 
	 * Carrega informações comuns a todos os tipos de DF-e
	 * 
	 * 1. identifica qual o tipo do DF-e, 2. obtém a lista de versões e
	 * valida a versão, 3. copia os atributos especiais da versão para o objeto
	 * atual.
	 * 
	 * @param doc
	 * @throws DFeException 
	 */
	private void loadAtributosVersao(Document doc) throws DFeException {
		String tipoDoc = doc.getDocumentElement().getNodeName();

		List listaVersoes = versoesDFe.list();
		boolean isVersaoSuportada = false;		
		
		System.out.println(tipoDoc);
		
		for (int i = 0; i < listaVersoes.size(); i++) {
			VersaoDFe versaoAtual = (VersaoDFe)listaVersoes.get(i);
			System.out.println(versaoAtual.getTipo());
			if (versaoAtual.getTipo().equals(tipoDoc)) {
				String tagInf = versaoAtual.getTagInf();
				String versaoDoc = ((Element) doc.getElementsByTagName(tagInf).item(0)).getAttribute("versao");
				if (versaoAtual.getVersao().equals(versaoDoc)) {
					copyAtributos(versaoAtual);
					isVersaoSuportada = true;
					break;
				}
			}
		}

		if (!isVersaoSuportada) {
			throw new DFeException("ValidarXML.Mensagem.ErroVersao"
					,new String[] {arquivo.getName()}
					,"Aviso");
		}
	}

	/**
	 * Gera a chave de acesso e extrai outras informações do documento
	 */
	private void loadChaveAcesso(Document doc,Document docNSAware) throws DFeException {
		Element tagInf = (Element) doc.getElementsByTagName(this.getTagInf()).item(0);
		Element emit = (Element) tagInf.getElementsByTagName("emit").item(0);
		Element dest = (Element) tagInf.getElementsByTagName("dest").item(0);
		Element ide = (Element) tagInf.getElementsByTagName("ide").item(0);
		NodeList cnpjDest = null;
		NodeList cpfDest = null;
		this.valorId = tagInf.getAttributes().getNamedItem("Id").toString().substring(4, 51);
		
		if(this.getTipoDFe().equals("NFe")){
			this.valorTotal = ((Element) tagInf.getElementsByTagName("vNF")
					.item(0)).getFirstChild().getNodeValue();
		}else if(this.getTipoDFe().equals("CTe") || this.getTipoDFe().equals("cteOSProc")
				|| this.getTipoDFe().equals("GTVeProc")|| this.getTipoDFe().equals("cteProcSimp")){
			this.valorTotal = ((Element) tagInf.getElementsByTagName("vTPrest")
					.item(0)).getFirstChild().getNodeValue();
		}
		
				if(dest != null){
			cnpjDest = dest.getElementsByTagName("CNPJ");
			cpfDest = dest.getElementsByTagName("CPF");
			if (cpfDest.getLength() > 0) {
				Node nodeCnpjCPFDest = ((Element) dest.getElementsByTagName("CPF")
						.item(0)).getFirstChild();
				if (nodeCnpjCPFDest != null){
					this.valorCnpjCPFDest = nodeCnpjCPFDest.getNodeValue();
				
				}else{
					this.valorCnpjCPFDest = "";
				}
			} else if (cnpjDest.getLength() > 0) {
				
				Node nodeCnpjCPFDest = ((Element) dest.getElementsByTagName("CNPJ")
						.item(0)).getFirstChild();  
				
				if (nodeCnpjCPFDest != null){
					this.valorCnpjCPFDest = nodeCnpjCPFDest.getNodeValue();
				
				}else{
					this.valorCnpjCPFDest = "";
				}
			}
					
			Node nodeRazaoDest = dest.getElementsByTagName("xNome").getLength() > 0 ? ((Element) dest.getElementsByTagName("xNome")
					.item(0)).getFirstChild() : null;
			if (nodeRazaoDest != null){
				this.valorRazaoDest = nodeRazaoDest.getNodeValue();
			
			}else{
				this.valorRazaoDest = "";
			}
			
			Node nodeUfDest = dest.getElementsByTagName("UF").getLength() > 0 ? ((Element) dest.getElementsByTagName("UF")
					.item(0)).getFirstChild() : null;
			if (nodeUfDest != null){
				this.valorUfDest = nodeUfDest.getNodeValue();
			
			}else{
				this.valorUfDest = "";
			}
		}
			
		Node nodeRazaoDest = null;
		if(dest != null && dest.getElementsByTagName("xNome").getLength() > 0){
			nodeRazaoDest = ((Element) dest.getElementsByTagName("xNome")
			.item(0)).getFirstChild();
		}
		if (nodeRazaoDest != null){
			this.valorRazaoDest = nodeRazaoDest.getNodeValue();
		
		}else{
			this.valorRazaoDest = "";
		}
		
		Node nodeUfDest;
		if(dest != null && dest.getElementsByTagName("UF").getLength() > 0){
			nodeUfDest = ((Element) dest.getElementsByTagName("UF").item(0)).getFirstChild();
			if (nodeUfDest != null){
				this.valorUfDest = nodeUfDest.getNodeValue();
			
			}else{
				this.valorUfDest = "";
			}
		}
	 
		if(emit!=null){

		NodeList cnpjEmit = emit.getElementsByTagName("CNPJ");
		NodeList cpfEmit = emit.getElementsByTagName("CPF");

		if (cpfEmit.getLength() > 0) {
			Element avulsa = (Element) tagInf.getElementsByTagName("avulsa").item(0);
			if(avulsa!=null){
			this.valorCnpjCPF = ((Element) avulsa
					.getElementsByTagName("CNPJ").item(0)).getFirstChild().getNodeValue();
			
			}else{
			this.valorCnpjCPF = ((Element) emit.getElementsByTagName("CPF")
					.item(0)).getFirstChild().getNodeValue();
			this.valorCnpjCPF = String.format("%014d", Long.parseLong(this.valorCnpjCPF));
			}

		} else if (cnpjEmit.getLength() > 0) {
			this.valorCnpjCPF = ((Element) emit.getElementsByTagName("CNPJ")
					.item(0)).getFirstChild().getNodeValue();
		} 

		this.valorRazao = ((Element) emit.getElementsByTagName("xNome")
				.item(0)).getFirstChild().getNodeValue();
		}	
		
		
		this.valorRazao = ((Element) emit.getElementsByTagName("xNome").item(0)).getFirstChild().getNodeValue();

		this.valorUf = ((Element) ide.getElementsByTagName("cUF").item(0))
				.getFirstChild().getNodeValue();
		this.valorModelo = ((Element) ide.getElementsByTagName("mod").item(0))
				.getFirstChild().getNodeValue();
		this.valorSerie = ((Element) ide.getElementsByTagName("serie").item(0))
				.getFirstChild().getNodeValue();
		this.valorNumero = ((Element) ide.
																				getElementsByTagName(this.getTagNumero()).item(0)).getFirstChild().getNodeValue();
		this.valorCodigo = ((Element) ide
				.getElementsByTagName(this.getTagCodigo()).item(0)).getFirstChild()
				.getNodeValue();
		this.valorData = ((Element) ide.getElementsByTagName(this.getTagDataEmi()).item(0))
				.getFirstChild().getNodeValue();
		this.valorDV = ((Element) ide.getElementsByTagName("cDV").item(0))
				.getFirstChild().getNodeValue();
		this.versao = tagInf.getAttributes().getNamedItem("versao").getNodeValue();
		
		this.valorEmissao = ((Element) ide.getElementsByTagName("tpEmis").item(0))
		.getFirstChild().getNodeValue();
		
		this.assinatura =  docNSAware.getElementsByTagNameNS("http://www.w3.org/2000/09/xmldsig#", "SignatureValue").item(0).getFirstChild().getNodeValue();
		this.digestValue =  docNSAware.getElementsByTagNameNS("http://www.w3.org/2000/09/xmldsig#", "DigestValue").item(0).getFirstChild().getNodeValue();

		/*
		 * Composição da chave de acesso:
		 * cUF (2) + AAMM da emissão (4) + CNPJ/CPF do emitente + modelo +
		 * série (3) + número (9) + [tipo de emissão] + código numérico + DV.
		 * O tipo de emissão só entra nas versões listadas abaixo.
		 */
		
		if(this.getTipoDFe().equals("NFe")){
			//Se for NFe Verificar a versão para saber se o tipo de chave vai ser ou não com o Tipo de Emissão  
			if(versao.equals("2.00") ||versao.equals("3.10") || versao.equals("4.00")){
				this.chave = this.valorUf;
				this.chave += (this.valorData.substring(2, 4) + this.valorData
						.substring(5, 7));
				this.chave += this.valorCnpjCPF;
				this.chave += this.valorModelo;
				this.chave += zeroPaddingLeft(this.valorSerie, 3);
				this.chave += zeroPaddingLeft(this.valorNumero, 9);
				this.chave += this.valorEmissao;
				this.chave += this.valorCodigo;
				this.chave += this.valorDV;
			}else{
				this.chave = this.valorUf;
				this.chave += (this.valorData.substring(2, 4) + this.valorData
						.substring(5, 7));
				this.chave += this.valorCnpjCPF;
				this.chave += this.valorModelo;
				this.chave += zeroPaddingLeft(this.valorSerie, 3);
				this.chave += zeroPaddingLeft(this.valorNumero, 9);
				this.chave += this.valorCodigo;
				this.chave += this.valorDV;
			}
			
			if(!this.valorId.substring(0, 3).equals(this.getTipoDFe())|| 
					!this.valorId.substring(3,47).equals(this.chave)|| 
					this.getDigitoVerificador(this.chave.substring(0, 43)) != this.chave.charAt(43)) {
				
				
				Node nodeListAvulsa = tagInf.getElementsByTagName("avulsa").item(0);
				if(nodeListAvulsa!=null){
					Element  avulsa = (Element) nodeListAvulsa;
					this.valorCnpjCPF =  ((Element) avulsa.getElementsByTagName("CNPJ").item(0)).getFirstChild().getNodeValue();
					// Emissao Avulsa validar chave de acesso com o CNPJ de origem.
					if(versao.equals("2.00") ||versao.equals("3.10") || versao.equals("4.00")){
						this.chave = this.valorUf;
						this.chave += (this.valorData.substring(2, 4) + this.valorData
								.substring(5, 7));
						this.chave += this.valorCnpjCPF;
						this.chave += this.valorModelo;
						this.chave += zeroPaddingLeft(this.valorSerie, 3);
						this.chave += zeroPaddingLeft(this.valorNumero, 9);
						this.chave += this.valorEmissao;
						this.chave += this.valorCodigo;
						this.chave += this.valorDV;
					}else{
						this.chave = this.valorUf;
						this.chave += (this.valorData.substring(2, 4) + this.valorData
								.substring(5, 7));
						this.chave += this.valorCnpjCPF;
						this.chave += this.valorModelo;
						this.chave += zeroPaddingLeft(this.valorSerie, 3);
						this.chave += zeroPaddingLeft(this.valorNumero, 9);
						this.chave += this.valorCodigo;
						this.chave += this.valorDV;
					}
				}
			}
			
		
		}else if(this.getTipoDFe().equals("CTe") || this.getTipoDFe().equals("cteOSProc")|| this.getTipoDFe().equals("GTVeProc")|| this.getTipoDFe().equals("cteProcSimp")){
			//Se for CTE Verificar a versão para saber se o tipo de chave vai ser ou não com o Tipo de Emissão  
			if(this.versao.equals("1.04") || this.versao.equals("2.00")||this.versao.equals("3.00") ||this.versao.equals("4.00") ){
				this.chave = this.valorUf;
				this.chave += (this.valorData.substring(2, 4) + this.valorData
						.substring(5, 7));
				this.chave += this.valorCnpjCPF;
				this.chave += this.valorModelo;
				this.chave += zeroPaddingLeft(this.valorSerie, 3);
				this.chave += zeroPaddingLeft(this.valorNumero, 9);
				this.chave += this.valorEmissao;
				this.chave += this.valorCodigo;
				this.chave += this.valorDV;
			}else{
				this.chave = this.valorUf;
				this.chave += (this.valorData.substring(2, 4) + this.valorData
						.substring(5, 7));
				this.chave += this.valorCnpjCPF;
				this.chave += this.valorModelo;
				this.chave += zeroPaddingLeft(this.valorSerie, 3);
				this.chave += zeroPaddingLeft(this.valorNumero, 9);
				this.chave += this.valorCodigo;
				this.chave += this.valorDV;
			}

			}
		
		
		if(!this.getTipoDFe().equals("cteOSProc") && !this.getTipoDFe().equals("cteProcSimp") && !this.getTipoDFe().equals("GTVeProc")){
			if (!(this.valorId.substring(0, 3).equals(this.getTipoDFe())
					&& this.valorId.substring(3,47).equals(this.chave)
					&& this.getDigitoVerificador(this.chave.substring(0, 43)) == this.chave.charAt(43))) {
				throw new DFeException("ChaveDeAcesso.MessageDialog.ErroChaveAcesso"
						,new String[] {arquivo.getName()}
						,"Aviso");
			}
		}
	}

	/**
	 * Verifica estrutura do arquivo XML com base em esquemas XSD.
	 * 
	 * @return boolean  Retorna true se a estrutura estiver correta.
	 */
		private boolean verificaEstrutura() {
		
		ValidadorErrorHandler errorhandlerErrosValidacao = new ValidadorErrorHandler();
	
		SchemaFactory schfactory = SchemaFactory
				.newInstance("http://www.w3.org/2001/XMLSchema");
		schfactory.setErrorHandler(errorhandlerErrosValidacao);

		Document docNSAware = null;
		Schema schemaNFe = null;

	
		try {
			schemaNFe = schfactory.newSchema(Platform.getBundle("visualizador.controleversoes")
					.getEntry(this.getCaminhoEsquemaTipo().trim()));	

			Validator validatorNFe = schemaNFe.newValidator();
			validatorNFe.setErrorHandler(errorhandlerErrosValidacao);

			docNSAware = DOMFactory.createDocument(arquivo,true);

			verificarTagInfCpl(docNSAware);
			verificarTagTransform(docNSAware);
			validatorNFe.validate(new DOMSource(docNSAware));
				
			String tipoCTe = "";
			String nomeSchemaModal = "";
				if (errorhandlerErrosValidacao.getNumErros() > 0) {
					return false;
				} 
				else{
					
					if (this.getTipoDFe().equals("CTe") && this.getVersao().equals("1.04")) {
						tipoCTe = docNSAware.getElementsByTagName("tpCTe").item(0).getFirstChild().getNodeValue();
						
						// Se for CTe Normal ou Substituto, precisa validar o modal.
						if (tipoCTe.equals("0") || tipoCTe.equals("3")) {
							nomeSchemaModal = "cteModal";
							
							String tipoModal = docNSAware.getElementsByTagName("modal").item(0).getFirstChild().getNodeValue();
							if (tipoModal.equals("01")) {
								nomeSchemaModal += "Rodoviario_v";
							} else if (tipoModal.equals("02")) {
								nomeSchemaModal += "Aereo_v";
							} else if (tipoModal.equals("03")) {
								nomeSchemaModal += "Aquaviario_v";
							} else if (tipoModal.equals("04")) {
								nomeSchemaModal += "Ferroviario_v";
							} else if (tipoModal.equals("05")) {
								nomeSchemaModal += "Dutoviario_v";
							} 
							
							nomeSchemaModal += docNSAware.getElementsByTagName("infModal").item(0).getAttributes().getNamedItem("versaoModal").getNodeValue();
							nomeSchemaModal += ".xsd";
							
							//caminho relativo ao diretório do esquema principal
							String pathSchema = new File(this.getCaminhoEsquemaTipo().trim()).getParent();
							pathSchema += File.separator + nomeSchemaModal; 
							//entradas do bundle usam "/" como separador
							pathSchema = pathSchema.replace("\\", "/");
							
							schemaNFe = schfactory.newSchema(Platform.getBundle("visualizador.controleversoes").getEntry(pathSchema));
							validatorNFe = schemaNFe.newValidator();
							validatorNFe.setErrorHandler(errorhandlerErrosValidacao);
							validatorNFe.validate(new DOMSource(docNSAware.getElementsByTagName("infModal").item(0).getFirstChild()));
							if (errorhandlerErrosValidacao.getNumErros() > 0) {
								return false;
							}
						}
						
					}
					
					
					return true;
				}	
		} catch (SAXParseException e) {
			return false;
		
		} catch (SAXException e) {
			return false;
		}catch (ParserConfigurationException e) {
			return false;
		}catch (NullPointerException e) {
			return false;
		} catch (IOException e) {
			return false; 
		}finally{
			docNSAware = null;
			
		}

	
}
		/**
		 * Retorna valor da tag SignatureValue
		 * 
		 * @return String
		 */
		
	public String getAssinaturaDFe() {
		Document docNSAware = null;
		try {
			docNSAware = DOMFactory.createDocument(arquivo,true);
			if(docNSAware.getElementsByTagName("SignatureValue").item(0)==null){
				return null;
			}else{	
				return docNSAware.getElementsByTagName("SignatureValue").item(0).getFirstChild().getNodeValue();
			}

		} catch (SAXException e1) {
			e1.printStackTrace();
			return null;
		} catch (IOException e1) {
			e1.printStackTrace();
			return null;
		} catch (ParserConfigurationException e1) {
			e1.printStackTrace();
			return null;
		}
	}
		/**
		 * Retorna valor da tag DigestValue
		 * 
		 * @return String
		 */
	
public String getDigestDFe() {
			Document docNSAware = null;
			try {
				docNSAware = DOMFactory.createDocument(arquivo,true);
				if(docNSAware.getElementsByTagName("DigestValue").item(0)==null){
					return null;
				}else{	
					return docNSAware.getElementsByTagName("DigestValue").item(0).getFirstChild().getNodeValue();
				}

			} catch (SAXException e1) {
				e1.printStackTrace();
				return null;
			} catch (IOException e1) {
				e1.printStackTrace();
				return null;
			} catch (ParserConfigurationException e1) {
				e1.printStackTrace();
				return null;
			}
		}

	
	/**
	 * Verifica a assinatura digital do arquivo XML usando o certificado
	 * digital presente na KeyInfo
	 * 
	 * @return    True  se a assinatura estiver correta
	 */
	private boolean verificaAssinatura() {

		Document docNSAware = null;
		DOMResult result;
		
		try {
			docNSAware = DOMFactory.createDocument(arquivo, true);
			
				Node node = docNSAware.getElementsByTagName(getTipoDFe()).item(0);                                                                        
                DOMSource source = new DOMSource(node);                                                                        
                result = new DOMResult();                                                                              
                Transformer transformer = TransformerFactory.newInstance().newTransformer();                           
                transformer.transform(source, result); 
		} catch (TransformerConfigurationException e1) {
			e1.printStackTrace();
			return false;
		} catch (TransformerFactoryConfigurationError e1) {
			e1.printStackTrace();
			return false;
		} catch (TransformerException e) {
			e.printStackTrace();
			return false;
		} catch (SAXException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			return false;
		}
		
		Document tmpDoc = (Document) result.getNode();
		Element elementInf = (Element) tmpDoc.getElementsByTagName(this.getTagInf()).item(0);
		
		// Define o atributo Id da NFe como um atributo que será utilizado
		// para montar a referencia
		elementInf.setIdAttribute("Id", true);
		
		NodeList nl = tmpDoc.getElementsByTagNameNS(
				XMLSignature.XMLNS, "Signature");
		
		if (nl.getLength() == 0) {
			return false;
		}
		
		// Cria ambiente para verificação do arquivo XML
		XMLSignatureFactory fac = XMLSignatureFactory.getInstance("DOM");
		// Cria o validador DOM
		DOMValidateContext valContext = new DOMValidateContext(
				new X509KeySelector(), nl.item(0));
		
		XMLSignature signature = null;
		boolean coreValidity;

		// unmarshal -> parsing da assinatura, lendo certificado e gerando a
		// estrutura
		try {
			signature = fac.unmarshalXMLSignature(valContext);
			coreValidity = false;
		} catch (MarshalException e) {
			e.printStackTrace();
			return false;
		} 
		
		// valida arquivo XML
		try {
			coreValidity = signature.validate(valContext);	
			return coreValidity;

		} catch (XMLSignatureException e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Informa  se a situação do arquivo foi verificada
	 * 
	 * @param bool
	 */
	public void setSituacaoVerificada(boolean bool) {
		this.situacaoVerificada = bool;
	}
	
	/**
	 * Retorna true se a situação do arquivo foi verificada
	 */
	public boolean isSituacaoVerificada() {
		return this.situacaoVerificada;
	}

	/**
	 * Retorna true se a estrutura do arquivo foi verificada
	 */
	public boolean isEstruturaVerificada() {
		if(this.estruturaValida!=null)
			return true;
		else
			return false;
	}

	/**
	 * Verifica e retorna se a estrutura do arquivo é válida
	 * 
	 * @return boolean  Se a estrutura estiver correta
	 */
	public boolean isEstruturaValida() {
		if (this.estruturaValida == null) {
			this.estruturaValida = this.verificaEstrutura();
		}
		return this.estruturaValida;
	}
	
	/**
	 * Retorna true se a assinatura do arquivo foi verificada
	 */
	public boolean isAssinaturaVerificada() {
		if(this.assinaturaValida!=null)
			return true;
		else
			return false;
	}
	public Boolean isAssinaturaValidaANVerificada() {
		if(this.assinaturaValidaAN!=null)
			return true;
		else
			return false;
	}

	/**
	 *  seta valor da  assinatura do arquivo
	 * 
	 * @param assinaturaValida  Se a Assinatura estiver correta
	 */

	public void setAssinaturaValida(boolean assinaturaValida) {
		this.assinaturaValida = assinaturaValida;
	}
	
	/**
	 * Verifica e retorna se a assinatura do arquivo é válida
	 * 
	 * @return boolean  Se a Assinatura estiver correta
	 */
	public boolean isAssinaturaValida() {
		if (this.assinaturaValida == null) {
			this.assinaturaValida = this.verificaAssinatura();
		}
		return this.assinaturaValida;
	}

	
	/**
	 * Retorna se o arquivo é um documento do repositório
	 */
	public boolean isRepositorio() {
		return repositorio;
	}

	/**
	 * Informa  se o arquivo é um documento do repositório
	 * 
	 * @param bool
	 */
	public void setRepositorio(boolean bool) {
		this.repositorio = bool;
	}

	/**
	 * Obtém a chave de acesso
	 * 
	 * @return String
	 */
	public String getChave() {
		return chave;
	}

	/**
	 * Define a chave de acesso
	 * 
	 * @param chave
	 */
	public void setChave(String chave) {
		this.chave = chave;
	}

 /**
  * Retorna  valor da assinatura
	 * 
 * @return String
 */
public String getAssinatura() {
		return assinatura;
	}

 	 /**
 	  * Define o valor da assinatura
 	  * 
 	  * @param assinatura
 	  */
	public void setAssinatura(String assinatura) {
		this.assinatura = assinatura;
	}
	/**
 * @return o valor do DigestValue
 */
public String getDigestValue() {
	return digestValue;
}

/**
 * @param digestValue o valor do DigestValue
 */
public void setDigestValue(String digestValue) {
	this.digestValue = digestValue;
}
	/**
	 * Obtém o id da nota
	 * 
	 * @return String
	 */
	public String getValorId() {
		return this.valorId;
	}
	
	/**
	 * Define o id da nota
	 * 
	 * @param valorId
	 */
	public void setValorId(String valorId) {
		this.valorId = valorId;
	}
	
	/**
	 * Obtém o CNPJ ou CPF do emitente
	 * 
	 * @return string
	 */
	public String getValorCnpjCPF() {
		return this.valorCnpjCPF;
	}

	/**
	 * Define o CNPJ ou CPF do emitente
	 * 
	 * @param valorCnpjCPF
	 */
	public void setValorCnpjCPF(String valorCnpjCPF) {
		this.valorCnpjCPF = valorCnpjCPF;
	}
	
	/**
	 * Obtém o CNPJ ou CPF do destinatário
	 * 
	 * @return string
	 */
	public String getValorCnpjCPFDest() {
		return this.valorCnpjCPFDest;
	}

	/**
	 * Define o CNPJ ou CPF do destinatário
	 * 
	 * @param valorCnpjCPFDest
	 */
	public void setValorCnpjCPFDest(String valorCnpjCPFDest) {
		this.valorCnpjCPFDest = valorCnpjCPFDest;
	}

	/**
	 * Obtém a razão social do emitente
	 * 
	 * @return String
	 */
	public String getRazao() {
		return valorRazao;
	}

	/**
	 * Define a razão social do emitente
	 * 
	 * @param valorRazao
	 */
	public void setRazao(String valorRazao) {
		this.valorRazao = valorRazao;
	}
	
	/**
	 * Obtém a razão social do destinatário
	 * 
	 * @return String
	 */
	public String getRazaoDest() {
		return valorRazaoDest;
	}

	/**
	 * Define a razão social do destinatário
	 * 
	 * @param valorRazaoDest
	 */
	public void setRazaoDest(String valorRazaoDest) {
		this.valorRazaoDest = valorRazaoDest;
	}

	/**
	 * Obtém o código da Unidade da federação conforme a tabela de UFs
	 * 
	 * @return string
	 */
	public String getValorUf() {
		return valorUf;
	}

	/**
	 * Define o código da Unidade da federação de acordo com a tabela de UF
	 * 
	 * @param valorUf
	 */
	public void setValorUf(String valorUf) {
		this.valorUf = valorUf;
	}
	
	public String getValorUfDest() {
		return valorUfDest;
	}
	
	public void setValorUfDest(String valorUfDest) {
		this.valorUfDest = valorUfDest;
	}
	
	/**
	 * Obtém a data da emissão da nota
	 * 
	 * @return String
	 */
	public String getValorData() {
		return valorData;
	}

	/**
	 * Define a data de emissão da nota
	 * 
	 * @param valorData
	 */
	public void setValorData(String valorData) {
		this.valorData = valorData;
	}

	/**
	 * Obtém o modelo da Nota Fiscal
	 * 
	 * @return string
	 */
	public String getValorModelo() {
		return valorModelo;
	}

	/**
	 * Define o modelo da Nota Fiscal
	 * 
	 * @param valorModelo
	 */
	public void setValorModelo(String valorModelo) {
		this.valorModelo = valorModelo;
	}

	/**
	 * Obtém a série da nota
	 * 
	 * @return string
	 */
	public String getValorSerie() {
		return valorSerie;
	}

	/**
	 * Define a série da nota
	 * 
	 * @param valorSerie
	 */
	public void setValorSerie(String valorSerie) {
		this.valorSerie = valorSerie;
	}

	/**
	 * Obtém o número da nota
	 * 
	 * @return string
	 */
	public String getValorNumero() {
		return valorNumero;
	}

	/**
	 * Define o número da nota
	 * 
	 * @param valorNumero
	 */
	public void setValorNumero(String valorNumero) {
		this.valorNumero = valorNumero;
	}

	/**
	 * Obtém o código da nota
	 * 
	 * @return string
	 */
	public String getValorCodigo() {
		return valorCodigo;
	}

	/**
	 * Define o código da nota
	 * 
	 * @param valorCodigo
	 */
	public void setValorCodigo(String valorCodigo) {
		this.valorCodigo = valorCodigo;
	}

	/**
	 * Obtém o dígito verificador da nota
	 * 
	 * @return String
	 */
	public String getValorDV() {
		return valorDV;
	}

	/**
	 * Defino o digito verificador da nota
	 * 
	 * @param valorDV
	 */
	public void setValorDV(String valorDV) {
		this.valorDV = valorDV;
	}

	/**
	 * Obtém o valor total da nota
	 * 
	 * @return string
	 */
	public String getValorTotal() {
		return valorTotal;
	}

	/**
	 * Define o valor total da nota
	 * 
	 * @param valorTotal
	 */
	public void setValorTotal(String valorTotal) {
		this.valorTotal = valorTotal;
	}

	/**
	 * Cálculo do dígito verificador (módulo 11) da Chave Eletrônica
	 * 
	 * @param chave
	 * @return char
	 * 
	 */
	private char getDigitoVerificador(String chave) {
		int j = 0;
		int digitoChave = 0;
		int soma = 0;
		int dv = 0;
		
		// Multiplicar cada algarismo da Chave Eletrônica pelo seu multiplicador 
		// cuja sequencia de multiplicadores é 2, 3, 4, 5, 6, 7, 8, 9 e a repetição
		// ocorre no sentido da direita para a esquerda, paralelamente à Chave 
		// Eletrônica.
		for (int i = chave.length() - 1; i >= 0; i--) {
			digitoChave = Integer.valueOf(chave.substring(i, i + 1)).intValue();
			soma = soma + (digitoChave * (j + 2));
			j = (j + 1) % 8; 
		}
		// Somar o resultado de cada multiplicação
		// Calcular o resto (módulo) da divisão da soma por 11. 

		dv = 11 - (soma % 11);
		
		// Restos 0 e 1 resultam em dígito verificador 0 (zero).
				
		if (dv == 10 || dv == 11) {
			dv = 0;
		}
		
		return (char) (dv + '0');
	}
	
	/**
	 * Retorna um string de tamanho definido formado por 0 a esquerda
	 * 
	 * @param fonte
	 *            String a ser tratada
	 * @param tamanho
	 *            tamanho desejado
	 * @return String Formatada
	 */
	private String zeroPaddingLeft(String fonte, int tamanho) {
		String destino = "";
		for (int i = 0; i < (tamanho - fonte.length()); i++) {
			destino += "0";
		}
		destino += fonte;
		return destino;
	}

	/**
	 * Retorna o caminho do arquivo
	 * 
	 * @return String
	 */
	public String getPathArquivo() {
		return this.pathArquivo;
	}

	/**
	 * Retorna um objeto representando o arquivo em disco
	 * 
	 * @return File
	 */
	public File getArquivo() {
		return this.arquivo;
	}

	/**
	 * Obtém o CNPJ ou CPF do emitente formatado
	 */
	public String getCNPJFormatado() {
		return Formatacoes.formataCNPJ(this.getValorCnpjCPF());
	}

	/**
	 * Obtém o CNPJ ou CPF do destinatário formatado
	 * 
	 * @return string
	 */
	public String getCNPJDestFormatado() {
		return Formatacoes.formataCNPJ(this.getValorCnpjCPFDest());
	}
	
	/**
	 * Obtém o número da nota formatado
	 * 
	 * @return string
	 */
	public String getNumeroFormatado() {
		return Formatacoes.formataNumero(this.zeroPaddingLeft(this.getValorNumero(), 9));
	}
	
	/**
	 * Obtém a data formatada
	 * 
	 * @return string
	 */
	public String getDataFormatada() {
		return Formatacoes.formataData(this.getValorData());
	}

	/**
	 * Retorna um objeto representando o ReciboConsulta se houver
	 * 
	 * @return ReciboConsulta
	 */
	public ReciboConsulta getReciboConsulta() {
		return this.reciboConsulta;
	}

	public void setReciboConsulta(ReciboConsulta reciboConsulta) {
		this.reciboConsulta = reciboConsulta;
	}
	
	public String getMsg() {
		return msg;
	}
	
	public String getDetalhesStyled() {
		
		String detalhes = "<b>Arquivo:</b> " + this.getPathArquivo() + "\n";
		detalhes += "<b>Chave de acesso:</b> " + this.getTipoDFe()+ " " + this.getChave() + "\n" ;
		detalhes += "<b>Assinatura digital:</b> " + this.getAssinatura() + "\n";
		detalhes += getMsg().isEmpty() ?  "" : "<b>Mensagem:</b>" + this.getMsg() + "\n";
		
		return detalhes;
	}
	
	public void setMsg(String msg) {
		this.msg = msg;
	}

	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((chave == null) ? 0 : chave.hashCode());
		return result;
	}
	
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (!(obj instanceof DFe)) return false;
		DFe objDFe = (DFe) obj;
		return objDFe.getChave().equals(this.getChave());
	}
	
	@Override
	public String toString() {
		
		String rotulo = "";
		rotulo += Formatacoes.getUF(Integer.parseInt(this.getValorUf())) + " ";
		rotulo += this.getValorData() + " ";
		rotulo += this.getCNPJFormatado() + " ";
		rotulo += this.getValorModelo() + " ";
		rotulo += this.getValorSerie() + " ";
		rotulo += this.getNumeroFormatado() + " ";
		rotulo += this.getValorCodigo();
		
		return rotulo;
	}
	
	public void setParent(Diretorio parent) {
		this.parent = parent;
	}
	
	public Diretorio getParent() {
		return this.parent;
	}
	/**
	 * Remove a tag "infCpl" de "infAdic" quando seu conteúdo excede 300 caracteres,
	 * antes da validação de schema.
	 */
	private void verificarTagInfCpl(Document docNSAware) {
		
				Element tagInf = (Element) docNSAware.getElementsByTagName(this.getTagInf()).item(0);
				Element infAdic = (Element) tagInf.getElementsByTagName("infAdic").item(0);
				
				if(infAdic!= null ){
					Element taginfCpl = (Element) infAdic.getElementsByTagName("infCpl").item(0);
					if(taginfCpl!= null ){
						
						int tamanho = ((Element) infAdic.getElementsByTagName("infCpl")
								.item(0)).getFirstChild().getNodeValue().length();
						if(tamanho > 300){
							//descarta a tag infCpl
							tagInf.getElementsByTagName("infAdic").item(0).removeChild(taginfCpl);
						}
					}
				}
		
	}
	/**
	 * Remove o sufixo "#WithComments" do algoritmo de canonicalização, fazendo com que
	 * a diretiva com comentários seja tratada como a diretiva sem comentários.
	 */
	private void verificarTagTransform (Document docNSAware) {
		
		
		Node tagCanonicalizationMethod = docNSAware.getElementsByTagNameNS("http://www.w3.org/2000/09/xmldsig#", "CanonicalizationMethod").item(0);
		
		if(tagCanonicalizationMethod != null) {
			String atributo = tagCanonicalizationMethod.getAttributes().getNamedItem("Algorithm").getNodeValue();
			if (atributo.contains("#WithComments")) {
				atributo = tagCanonicalizationMethod.getAttributes().getNamedItem("Algorithm").getNodeValue().replace("#WithComments", "");
				tagCanonicalizationMethod.getAttributes().getNamedItem("Algorithm").setNodeValue(atributo);
			}
		}
		
	
	}

	public Boolean isAssinaturaValidaAN() {
		return assinaturaValidaAN;
	}

	public Boolean isHashValidaAN() {
		return hashValidaAN;
	}

	public void setAssinaturaValidaAN(boolean assinaturaValidaAN) {
		this.assinaturaValidaAN = assinaturaValidaAN;
		
	}

	public void setHashValidaAN(boolean hashValidaAN) {
		this.hashValidaAN = hashValidaAN;
		
	}


}
