/*
 * Loads a fiscal document XML file (NFe, CTe and related kinds) from disk, pulls its
 * identification fields, rebuilds the 44-character access key and rejects the file when the key
 * does not match its Id attribute. The constructor parses the file twice, once plain and once
 * namespace-aware, and then calls loadAtributosVersao before loadChaveAcesso, so the matched
 * version is copied in before tags are looked up through getTagInf and the other inherited tag
 * names. Schema and signature checks run lazily, re-read the file, and cache their outcome in
 * Boolean fields where null means not yet checked. Equality and hashing depend only on the rebuilt
 * key.
 */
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

public class DFe extends VersaoDFe{

	/**
	 * One shared list of supported type/version pairs, searched by every instance while it loads.
	 */
	private static VersoesDFe versoesDFe = VersoesDFe.getInstance();
	private String pathArquivo;
	private File arquivo;
	/**
	 * Directory node that holds this document, set by the caller through setParent; loading never
	 * sets it.
	 */
	private Diretorio parent = null;
	/**
	 * Access key rebuilt in loadChaveAcesso; equals and hashCode depend on it alone.
	 */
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
	/**
	 * Null means verificaEstrutura has not run yet; isEstruturaValida fills it on first use.
	 */
	private Boolean estruturaValida = null;
	/**
	 * Null means not yet checked; filled lazily by isAssinaturaValida or forced by
	 * setAssinaturaValida.
	 */
	private Boolean assinaturaValida = null;
	private Boolean hashValida = null;
	/**
	 * Filled only by setAssinaturaValidaAN; stays null until then, so isAssinaturaValidaAN can
	 * return null.
	 */
	private Boolean assinaturaValidaAN;
	private Boolean hashValidaAN;
	
	private boolean situacaoVerificada = false;
	private ReciboConsulta reciboConsulta = null;
	/**
	 * Starts empty so getDetalhesStyled leaves out the message line until setMsg stores text.
	 */
	private String msg="";

	/**
	 * Any failure while reading or interpreting the file becomes a DFeException carrying a message
	 * key, the file name and a dialog title, so callers get one exception type.
	 */
	public DFe(String path) throws DFeException {
		Document docNSAware;
		pathArquivo = path;
		arquivo = new File(pathArquivo);
		if (arquivo != null && arquivo.canRead()) {
			try {
				// The plain document serves lookups by simple tag name; the namespace-aware one
				// serves getElementsByTagNameNS for the signature elements.
				Document doc = DOMFactory.createDocument(arquivo, false);
				docNSAware = DOMFactory.createDocument(arquivo, true);
				loadAtributosVersao(doc);
				loadChaveAcesso(doc, docNSAware);
				// Only the extracted strings are kept; the DOM trees are dropped once loading
				// ends.
				doc = null;
				docNSAware = null;
			} catch (SAXException e) {
				throw new DFeException("Estrutura.MessageDialog.ErroEstrutura", new String[] {arquivo.getName()}, "Aviso");
			} catch (IOException e) {
				e.printStackTrace();
				throw new DFeException("AbrirDFe.MessageDialog.ErroLeituraArquivo", new String[] {arquivo.getName()}, "Erro");
			} catch (ParserConfigurationException e) {
				throw new DFeException("Estrutura.MessageDialog.ErroEstrutura", new String[] {arquivo.getName()}, "Aviso");
			} catch (NullPointerException e) {
				throw new DFeException("Estrutura.MessageDialog.ErroEstrutura", new String[] {arquivo.getName()}, "Aviso");
			}
		} else {
			throw new DFeException("AbrirDFe.MessageDialog.ErroLeituraArquivo", new String[] {arquivo.getName()}, "Erro");
		}
	}
	

	/**
	 * Carrega o Tipo de Documento e a Versao suportada correspondente
	 * 
	 * @param doc
	 * @throws DFeException
	 */
	private void loadAtributosVersao(Document doc) throws DFeException {
		// The root element name is the document type that gets compared with each supported
		// version's getTipo.
		String tipoDoc = doc.getDocumentElement().getNodeName();
		
		List listaVersoes = versoesDFe.list();
		boolean isVersaoSuportada = false;
		System.out.println(tipoDoc);
		for (int i=0; i<listaVersoes.size(); i++) {
			VersaoDFe versaoAtual = (VersaoDFe) listaVersoes.get(i);
			System.out.println(versaoAtual.getTipo());
			if (versaoAtual.getTipo().equals(tipoDoc)) {
				String tagInf = versaoAtual.getTagInf();
				// The version attribute is read from the first element named by that version's
				// tagInf; if no such element exists the cast result is null and the constructor
				// reports a structure error.
				String versaoDoc = ((Element)doc.getElementsByTagName(tagInf).item(0)).getAttribute("versao");
				if (versaoAtual.getVersao().equals(versaoDoc)) {
					copyAtributos(versaoAtual);
					isVersaoSuportada = true;
					// The first entry matching both type and version wins, and its settings are
					// copied into this object.
					break;
				}
			}
		}
		// A type or version missing from the list stops loading with the unsupported-version
		// message.
		if (! isVersaoSuportada) {
			throw new DFeException("ValidarXML.Mensagem.ErroVersao", new String[] {arquivo.getName()}, "Aviso");
		}
	}
	
    /**
     * Carrega os nodes do documento para serem usados posteriormente em geracao
     * de relatorioes etc.
     * 
     * @param doc
     * @throws DFeException
     */
    private void loadChaveAcesso(Document doc,Document docNSAware) throws DFeException{
        Element tagInf = (Element)doc.getElementsByTagName(getTagInf()).item(0);
        Element emit = (Element)tagInf.getElementsByTagName("emit").item(0);
        Element dest = (Element)tagInf.getElementsByTagName("dest").item(0);
        Element ide = (Element)tagInf.getElementsByTagName("ide").item(0);
        NodeList cnpjDest = null;
        NodeList cpfDest = null;
        // substring(4, 51) skips the first four characters of the attribute node's string form and
        // keeps 47; the checks below treat positions 0 to 3 as the type prefix and 3 to 47 as the
        // 44-character key.
        valorId = tagInf.getAttributes().getNamedItem("Id").toString().substring(4, 51);
        // Only NFe (vNF) and the CTe-like kinds (vTPrest) set a total; any other type leaves
        // valorTotal null.
        if (getTipoDFe().equals("NFe")) {
    		valorTotal = ((Element)tagInf.getElementsByTagName("vNF").item(0)).getFirstChild().getNodeValue();
    	} else if (getTipoDFe().equals("CTe") 
    			|| getTipoDFe().equals("cteOSProc") 
    			|| getTipoDFe().equals("gtveproc") 
    			|| getTipoDFe().equals("cteProcSimp")) {
    		valorTotal = ((Element)tagInf.getElementsByTagName("vTPrest").item(0)).getFirstChild().getNodeValue();
    	}
        // The recipient block is optional; without it both lists stay null and the recipient
        // document number stays null.
        if(dest!=null){
        	 cnpjDest = dest.getElementsByTagName("CNPJ");
             cpfDest = dest.getElementsByTagName("CPF");
        }
       
        // A CPF wins over a CNPJ when both exist; an element with no text yields an empty string
        // rather than null.
        if(cpfDest!=null){
            if(cpfDest.getLength()>0){
                Node nodeCnpjCPFDest = ((Element)dest.getElementsByTagName("CPF").item(0)).getFirstChild(); 
                if (nodeCnpjCPFDest != null) {
                    valorCnpjCPFDest = nodeCnpjCPFDest.getNodeValue();
                } else {
                    valorCnpjCPFDest = "";
                }
            }
            else if(cnpjDest.getLength()>0){
                Node nodeCnpjCPFDest = ((Element)dest.getElementsByTagName("CNPJ").item(0)).getFirstChild(); 
                if (nodeCnpjCPFDest != null) {
                    valorCnpjCPFDest = nodeCnpjCPFDest.getNodeValue();
                } else {
                    valorCnpjCPFDest = "";
                }
            }
            
            Node nodeRazaoDest = dest.getElementsByTagName("xNome").getLength() > 0 ? dest.getElementsByTagName("xNome").item(0).getFirstChild() : null;
            if (nodeRazaoDest != null) {
                valorRazaoDest = nodeRazaoDest.getNodeValue();
            } else {
                valorRazaoDest = "";
            }
    		Node nodeUfDest = dest.getElementsByTagName("UF").getLength() > 0 ? dest.getElementsByTagName("UF").item(0).getFirstChild() : null;
    		if (nodeUfDest != null) {
    			valorUfDest = nodeUfDest.getNodeValue();
    		} else {
    			valorUfDest = "";
    		}
        }
		
		// The recipient name and UF are read again here; with no recipient, valorRazaoDest ends as
		// an empty string while valorUfDest stays null.
		Node nodeRazaoDest = null;
		if(dest!=null){
		    if (dest.getElementsByTagName("xNome").getLength() > 0) {
		        nodeRazaoDest = ((Element)dest.getElementsByTagName("xNome").item(0)).getFirstChild();    
		    }
		}
		if (nodeRazaoDest != null) {
			valorRazaoDest = nodeRazaoDest.getNodeValue();
		} else {
			valorRazaoDest = "";
		}
		if(dest!=null){
	        if (dest.getElementsByTagName("UF").getLength() > 0) {
	    		Node nodeUfDest = ((Element)dest.getElementsByTagName("UF").item(0)).getFirstChild();
	    		if (nodeUfDest != null) {
	    			valorUfDest = nodeUfDest.getNodeValue();
	    		} else {
	    			valorUfDest = "";
	    		}	
	    	}	
		}
		
		
		// When the issuer is a person (CPF) and an avulsa block exists, that block's CNPJ is used;
		// otherwise the CPF is left-padded to 14 digits, so "12345678901" becomes "00012345678901"
		// and the key field keeps the same width as a CNPJ.
		if(emit!=null){
		    NodeList cnpjEmit = emit.getElementsByTagName("CNPJ");
	        NodeList cpfEmit = emit.getElementsByTagName("CPF");
	        if(cpfEmit.getLength()>0){
	            Element avulsa = (Element)tagInf.getElementsByTagName("avulsa").item(0);
	            if(avulsa!=null)
	                valorCnpjCPF = ((Element)avulsa.getElementsByTagName("CNPJ").item(0)).getFirstChild().getNodeValue();
	            else{
	                valorCnpjCPF = ((Element)emit.getElementsByTagName("CPF").item(0)).getFirstChild().getNodeValue();
	                valorCnpjCPF = String.format("%014d", Long.parseLong(valorCnpjCPF));
	            }    
	        }
	        else if(cnpjEmit.getLength()>0){
	            valorCnpjCPF = ((Element)emit.getElementsByTagName("CNPJ").item(0)).getFirstChild().getNodeValue();
	        }    
	        
	        valorRazao = ((Element)emit.getElementsByTagName("xNome").item(0)).getFirstChild().getNodeValue();
		}
		
		// emit, ide and each child read below must exist with text; a missing one throws
		// NullPointerException, which the constructor turns into a structure error.
		valorRazao = ((Element)emit.getElementsByTagName("xNome").item(0)).getFirstChild().getNodeValue();
		valorUf = ((Element)ide.getElementsByTagName("cUF").item(0)).getFirstChild().getNodeValue();
		valorModelo = ((Element)ide.getElementsByTagName("mod").item(0)).getFirstChild().getNodeValue();
		valorSerie = ((Element)ide.getElementsByTagName("serie").item(0)).getFirstChild().getNodeValue();
		valorNumero = ((Element)ide.getElementsByTagName(getTagNumero()).item(0)).getFirstChild().getNodeValue();
		valorCodigo = ((Element)ide.getElementsByTagName(getTagCodigo()).item(0)).getFirstChild().getNodeValue();
		valorData = ((Element)ide.getElementsByTagName(getTagDataEmi()).item(0)).getFirstChild().getNodeValue();
		valorDV = ((Element)ide.getElementsByTagName("cDV").item(0)).getFirstChild().getNodeValue();
		versao = tagInf.getAttributes().getNamedItem("versao").getNodeValue();
		valorEmissao = ((Element)ide.getElementsByTagName("tpEmis").item(0)).getFirstChild().getNodeValue();
		// Taken from the first XML-DSig SignatureValue and DigestValue in the namespace-aware
		// tree, so an unsigned file fails loading.
		assinatura = docNSAware.getElementsByTagNameNS(XMLSignature.XMLNS, "SignatureValue").item(0).getFirstChild().getNodeValue();
		digestValue = docNSAware.getElementsByTagNameNS(XMLSignature.XMLNS, "DigestValue").item(0).getFirstChild().getNodeValue();
		
		// Key layout: cUF + year and month from the date + issuer number + model + series padded
		// to 3 + number padded to 9 + tpEmis + code + check digit. For a date "2023-05-10",
		// substring(2,4) gives "23" and substring(5,7) gives "05"; series "1" becomes "001" and
		// number "123" becomes "000000123".
		if (getTipoDFe().equals("NFe")) {
			if (versao.equals("2.00") || versao.equals("3.10") || versao.equals("4.00")) {
				//deve possuir tpEmis e cUF
				chave = valorUf;
				chave += valorData.substring(2,4) + valorData.substring(5,7);
				chave += valorCnpjCPF;
				chave += valorModelo;
				chave += zeroPaddingLeft(valorSerie,3);
				chave += zeroPaddingLeft(valorNumero,9);
				chave += valorEmissao;
				chave += valorCodigo;
				chave += valorDV;
			} else {
				//NAO deve possuir tpEmis e deve possuir cUF
				chave = valorUf;
				chave += valorData.substring(2,4) + valorData.substring(5,7);
				chave += valorCnpjCPF;
				chave += valorModelo;
				chave += zeroPaddingLeft(valorSerie,3);
				chave += zeroPaddingLeft(valorNumero,9);
				chave += valorCodigo;
				chave += valorDV;		
			}
			
			// When the prefix, the key or its check digit does not match, the key is rebuilt with
			// the CNPJ of the avulsa block, if there is one; valorCnpjCPF is overwritten with that
			// CNPJ as well.
			if (! valorId.substring(0,3).equals(getTipoDFe()) 
					|| !valorId.substring(3,47).equals(chave) || getDigitoVerificador(chave.substring(0, 43))!=chave.charAt(43)) {
                // Nota avulsa: a chave usa o CNPJ do orgao emissor da avulsa
                Node nodeListAvulsa = tagInf.getElementsByTagName("avulsa").item(0);
                if(nodeListAvulsa!=null){
                    Element avulsa = (Element)nodeListAvulsa;
                    valorCnpjCPF = ((Element)avulsa.getElementsByTagName("CNPJ").item(0)).getFirstChild().getNodeValue();
                    if (versao.equals("2.00")|| versao.equals("3.10") || versao.equals("4.00")) {
                        //deve possuir tpEmis e cUF
                        chave = valorUf;
                        chave += valorData.substring(2,4) + valorData.substring(5,7);
                        chave += valorCnpjCPF;
                        chave += valorModelo;
                        chave += zeroPaddingLeft(valorSerie,3);
                        chave += zeroPaddingLeft(valorNumero,9);
                        chave += valorEmissao;
                        chave += valorCodigo;
                        chave += valorDV;
                    } else {
                        //NAO deve possuir tpEmis e deve possuir cUF
                        chave = valorUf;
                        chave += valorData.substring(2,4) + valorData.substring(5,7);
                        chave += valorCnpjCPF;
                        chave += valorModelo;
                        chave += zeroPaddingLeft(valorSerie,3);
                        chave += zeroPaddingLeft(valorNumero,9);
                        chave += valorCodigo;
                        chave += valorDV;       
                    }       
                }
			}
		} else if (getTipoDFe().equals("CTe") || getTipoDFe().equals("cteOSProc") || getTipoDFe().equals("GTVeProc") || getTipoDFe().equals("cteProcSimp")) {
			// CTe-like kinds follow the same layout, with tpEmis included only for versions 1.04,
			// 2.00, 3.00 and 4.00.
			if(versao.equals("1.04") || versao.equals("2.00") || versao.equals("3.00") || versao.equals("4.00")){
				//deve possuir tpEmis e cUF
				chave = valorUf;
				chave += valorData.substring(2,4) + valorData.substring(5,7);
				chave += valorCnpjCPF;
				chave += valorModelo;
				chave += zeroPaddingLeft(valorSerie,3);
				chave += zeroPaddingLeft(valorNumero,9);
				chave += valorEmissao;
				chave += valorCodigo;
				chave += valorDV;     	
			}else{
				//NAO deve possuir tpEmis e deve possuir cUF
				chave = valorUf;
				chave += valorData.substring(2,4) + valorData.substring(5,7);
				chave += valorCnpjCPF;
				chave += valorModelo;
				chave += zeroPaddingLeft(valorSerie,3);
				chave += zeroPaddingLeft(valorNumero,9);
				chave += valorCodigo;
				chave += valorDV;
			}
		}
		// cteOSProc, cteProcSimp and GTVeProc skip the comparison. Any other type must match the
		// Id prefix, the 44-character key and its check digit. A type handled by neither branch
		// above leaves chave null, so the comparison fails and the file is rejected.
		if(getTipoDFe().equals("cteOSProc") || getTipoDFe().equals("cteProcSimp") || getTipoDFe().equals("GTVeProc") || (valorId.substring(0,3).equals(getTipoDFe()) && valorId.substring(3,47).equals(chave) && getDigitoVerificador(chave.substring(0, 43))==chave.charAt(43))){
			// OK
		} else {
			throw new DFeException("ChaveDeAcesso.MessageDialog.ErroChaveAcesso", new String[] {arquivo.getName()}, "Aviso");
		}
    }
  
	/**
	 * Metodo que verifica se o arquivo esta de acordo com o Schema do tipo de
	 * documento.
	 * 
	 * @return boolean - A estrutura contem nenhum erro?
	 */
	private boolean verificaEstrutura() {
		// Create a factory
		Validator validatorNFe;
		// A single handler serves the schema factory and both validators, so errors from the main
		// check and the modal check add up in getNumErros.
		ValidadorErrorHandler errorhandlerErrosValidacao = new ValidadorErrorHandler();
		SchemaFactory schfactory = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");

		schfactory.setErrorHandler(errorhandlerErrosValidacao);
		Document docNSAware = null;
		Schema schemaNFe = null;

		try {
			// The XSD is read from the "visualizador.controleversoes" bundle at the path chosen by
			// the matched version.
			schemaNFe = schfactory.newSchema(Platform.getBundle(
					"visualizador.controleversoes").getEntry(
					getCaminhoEsquemaTipo().trim()));

			validatorNFe = schemaNFe.newValidator();
			validatorNFe.setErrorHandler(errorhandlerErrosValidacao);
			
			// A fresh parse is made for each check, so the edits done by verificarTagInfCpl and
			// verificarTagTransform change only this in-memory copy, never the file.
			docNSAware = DOMFactory.createDocument(this.arquivo, true);
			
			
			/**
			 * Verifica se a tag "infCpl" esta com o tamanho adequado conforme o layout da sefaz
			 */
			verificarTagInfCpl(docNSAware);
			
			/**
			 * Verifica se a tag "CanonicalizationMethod" deve ser removida conforme o layout da sefaz
			 */
			verificarTagTransform(docNSAware);

			// Executa a validacao do xml

			validatorNFe.validate(new DOMSource(docNSAware));

			// Any error or warning the handler counted fails the structure, even when validate
			// itself returned normally.
			if (errorhandlerErrosValidacao.getNumErros() > 0) {
				docNSAware = null;
				return false;
			}

			// For CTe 1.04 of type 0 or 3, the modal part is also checked against its own XSD
			// found next to the main schema.
			if(getTipoDFe().equals("CTe")&&getVersao().equals("1.04")){
				
				String tipoCTe = docNSAware.getElementsByTagName("tpCTe").item(0).getFirstChild().getNodeValue();
				
				if(tipoCTe.equals("0") || tipoCTe.equals("3")){
					
					String nomeSchemaModal="cteModal";
					
					String tipoModal = docNSAware.getElementsByTagName("modal").item(0).getFirstChild().getNodeValue();
					
					
					
					// The modal code chooses the schema name. For example modal "01" with
					// versaoModal "1.04" gives "cteModalRodoviario_v1.04.xsd"; an unlisted code
					// adds no modal name.
					if(tipoModal.equals("01"))
						nomeSchemaModal +="Rodoviario_v";
					else if(tipoModal.equals("02"))
						nomeSchemaModal +="Aereo_v";
					else if(tipoModal.equals("03"))
						nomeSchemaModal +="Aquaviario_v";
					else if(tipoModal.equals("04"))
						nomeSchemaModal +="Ferroviario_v";
					else if(tipoModal.equals("05"))
						nomeSchemaModal +="Dutoviario_v";
					
					nomeSchemaModal +=docNSAware.getElementsByTagName("infModal").item(0).getAttributes().getNamedItem("versaoModal").getNodeValue();
					
					nomeSchemaModal +=".xsd";
					
					String pathSchema = new File(getCaminhoEsquemaTipo().trim()).getParent();
					pathSchema += File.separator + nomeSchemaModal; 
					// Bundle entry paths use forward slashes, so the separators from
					// File.getParent are converted.
					pathSchema = pathSchema.replace("\\", "/");
					
					
					schemaNFe = schfactory.newSchema(Platform.getBundle(
					"visualizador.controleversoes").getEntry(
					pathSchema));

					validatorNFe = schemaNFe.newValidator();
					validatorNFe.setErrorHandler(errorhandlerErrosValidacao);
					
					// Executa a validacao do xml
					
					validatorNFe.validate(new DOMSource(docNSAware.getElementsByTagName("infModal").item(0).getFirstChild()));

					if (errorhandlerErrosValidacao.getNumErros() > 0) {
						docNSAware = null;
						return false;
					}
					
				}
				
				
			}

		} catch (SAXParseException spe) {

			docNSAware = null;
			return false;
		} catch (SAXException e) {
			docNSAware = null;

			return false;
		} catch (ParserConfigurationException e) {
			docNSAware = null;

			return false;
		} catch (NullPointerException e) {

			docNSAware = null;
			return false;
		} catch (IOException e) {
			
			docNSAware = null;
			return false;
		} finally {

			docNSAware = null;
		}

		docNSAware = null;
		return true;
	}

	/**
	 * Re-reads the file on each call, unlike the assinatura field filled at load time; returns
	 * null when no SignatureValue is found. getElementsByTagName compares qualified names, so only
	 * unprefixed elements match.
	 */
	public String getAssinaturaDFe() {

		Document docNSAware = null;

		try {
			docNSAware = DOMFactory.createDocument(this.arquivo, true);
			
			if (docNSAware.getElementsByTagName("SignatureValue").item(0) == null) {
				return null;
			}			
			
			// Captura a assinatura no XML do DFe
			return docNSAware.getElementsByTagName("SignatureValue").item(0).getFirstChild().getNodeValue();
		} catch (SAXException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			return null;
		}
		
				
	}
	
	/**
	 * Same approach as getAssinaturaDFe, applied to the first unprefixed DigestValue element.
	 */
	public String getDigestDFe() {

		Document docNSAware = null;

		try {
			
			docNSAware = DOMFactory.createDocument(this.arquivo, true);

			if (docNSAware.getElementsByTagName("DigestValue").item(0) == null) {
				return null;
			}			
						
			// Captura o digest no XML do DFe
			return docNSAware.getElementsByTagName("DigestValue").item(0).getFirstChild().getNodeValue();
		} catch (SAXException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			return null;
		}
		
	}
	
	
	/**
	 * Metodo que verifica se o arquivo esta com a assinatura valida
	 * 
	 * @return boolean - A assinatura e valida?
	 */
	private boolean verificaAssinatura() {
        // Copia o elemento do DFe para um novo documento
	    Document docNSAware = null;
        // The first element named after the document type is copied into a new document with an
        // identity transform, so the signature is checked on that element alone, outside any
        // wrapper.
        DOMResult result;
	    try{
	        docNSAware = DOMFactory.createDocument(this.arquivo, true);
	        Node node = docNSAware.getElementsByTagName(getTipoDFe()).item(0);

		    // cria uma DOMSource do Document selecionado
		
			DOMSource source = new DOMSource(node);

			// Capturar o resultado Node para o DOMResult 
			result = new DOMResult();

			Transformer transformer = TransformerFactory.newInstance()
					.newTransformer();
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
		}
		catch (SAXException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			return false;
		}

		// With no target node given to DOMResult, the transformer creates a new Document, which is
		// why this cast holds.
		Document tmpDoc = (Document) result.getNode();

		// The Id attribute has to be declared as an ID type here, because the copy has no schema
		// to mark it; without that, the signature's "#Id" reference would not resolve.
		Element elementInf = (Element) tmpDoc.getElementsByTagName(getTagInf()).item(0);
		
		// Marca o atributo "Id" como ID para que a referencia da assinatura seja resolvida
		elementInf.setIdAttribute("Id", true);
		
		NodeList nl = tmpDoc.getElementsByTagNameNS(
				XMLSignature.XMLNS, "Signature");
		

		// A document with no XML-DSig Signature element is reported as having an invalid
		// signature.
		if (nl.getLength() == 0) {
			return false;
		}
		// Criar uma fabrica de assinaturas XML
		XMLSignatureFactory fac = XMLSignatureFactory.getInstance("DOM");

		// Cria um contexto de validacao para o elemento Signature
		DOMValidateContext valContext = new DOMValidateContext(
				new X509KeySelector(), nl.item(0));

		XMLSignature signature = null;
		boolean coreValidity = false;
		try {
			// Descompacta a assinatura do XMLSignature
			signature = fac.unmarshalXMLSignature(valContext);

			// validate returns core validity, meaning the signature value and every reference
			// digest must check out against the key chosen by X509KeySelector.
			coreValidity = signature.validate(valContext);

		} catch (MarshalException e) {

			e.printStackTrace();
			return false;
		} catch (XMLSignatureException e) {

			e.printStackTrace();
			return false;
		}

		return coreValidity;
	}

	public void setSituacaoVerificada(boolean isVerificada) {
		this.situacaoVerificada = isVerificada;
	}

	public boolean isSituacaoVerificada() {
		return this.situacaoVerificada;
	}
	
	/**
	 * True once isEstruturaValida has run, whatever the result was.
	 */
	public boolean isEstruturaVerificada() {
		if (estruturaValida != null) {
			return true;
		}
		return false;
	}

	/**
	 * The file is parsed and validated only on the first call; later calls return the cached
	 * result.
	 */
	public boolean isEstruturaValida() {
		if (estruturaValida == null) {
			estruturaValida = Boolean.valueOf(verificaEstrutura());
		}
		return estruturaValida.booleanValue();
	}
	
	public boolean isAssinaturaVerificada() {
		if (assinaturaValida != null) {
			return true;
		}
		return false;
	}

	/**
	 * Returns a boxed Boolean, but the value is always true or false, never null.
	 */
	public Boolean isAssinaturaValidaANVerificada() {
		if(assinaturaValidaAN != null)
			return true;
		return false;
	}
	
	/**
	 * Overrides the cached result, so a later isAssinaturaValida call does not run
	 * verificaAssinatura.
	 */
	public void setAssinaturaValida(boolean valida) {
		this.assinaturaValida = Boolean.valueOf(valida);
	}
	
	
	/**
	 * Computed on first use and then cached, unless setAssinaturaValida already stored a value.
	 */
	public boolean isAssinaturaValida() {
		if (assinaturaValida == null) {
			assinaturaValida = Boolean.valueOf(verificaAssinatura());
		}
		return assinaturaValida.booleanValue();
	}
	

	public boolean isRepositorio() {
		return repositorio;
	}

	public void setRepositorio(boolean isRepositorio) {
		this.repositorio = isRepositorio;
	}

	public String getChave() {
		return this.chave;
	}

	public void setChave(String chave) {
		this.chave = chave;
	}

	public String getAssinatura() {
		return assinatura;
	}

	public void setAssinatura(String assinatura) {
		this.assinatura = assinatura;
	}
	
	
	public String getDigestValue() {
		return digestValue;
	}

	public void setDigestValue(String digestValue) {
		this.digestValue = digestValue;
	}
	

	public String getValorId() {
		return valorId;
	}

	public void setValorId(String valorId) {
		this.valorId = valorId;
	}

	public String getValorCnpjCPF() {
		return valorCnpjCPF;
	}

	public void setValorCnpjCPF(String valorCnpjCPF) {
		this.valorCnpjCPF = valorCnpjCPF;
	}

	public String getValorCnpjCPFDest() {
		return valorCnpjCPFDest;
	}

	public void setValorCnpjCPFDest(String valorCnpjCPFDest) {
		this.valorCnpjCPFDest = valorCnpjCPFDest;
	}
	
	public String getRazao() {
		return valorRazao;
	}

	public void setRazao(String valorRazao) {
		this.valorRazao = valorRazao;
	}
	
	public String getRazaoDest() {
		return valorRazaoDest;
	}

	public void setRazaoDest(String valorRazaoDest) {
		this.valorRazaoDest = valorRazaoDest;
	}
	
	public String getValorUf() {
		return valorUf;
	}

	public void setValorUf(String valorUf) {
		this.valorUf = valorUf;
	}
	
	public String getValorUfDest() {
		return valorUfDest;
	}

	public void setValorUfDest(String valorUfDest) {
		this.valorUfDest = valorUfDest;
	}

	public String getValorData() {
		return valorData;
	}

	public void setValorData(String valorData) {
		this.valorData = valorData;
	}

	public String getValorModelo() {
		return valorModelo;
	}

	public void setValorModelo(String valorModelo) {
		this.valorModelo = valorModelo;
	}

	public String getValorSerie() {
		return valorSerie;
	}

	public void setValorSerie(String valorSerie) {
		this.valorSerie = valorSerie;
	}

	public String getValorNumero() {
		return valorNumero;
	}

	public void setValorNumero(String valorNumero) {
		this.valorNumero = valorNumero;
	}

	public String getValorCodigo() {
		return valorCodigo;
	}

	public void setValorCodigo(String valorCodigo) {
		this.valorCodigo = valorCodigo;
	}

	public String getValorDV() {
		return valorDV;
	}

	public void setValorDV(String valorDV) {
		this.valorDV = valorDV;
	}

	public String getValorTotal() {
		return valorTotal;
	}

	public void setValorTotal(String valorTotal) {
		this.valorTotal = valorTotal;
	}

	public String getPathArquivo() {
		return pathArquivo;
	}

	public File getArquivo() {
		return arquivo;
	}

	/**
	 * valorCnpjCPF is passed unchanged; a CPF issuer reaches this already padded to 14 digits
	 * during loading.
	 */
	public String getCNPJFormatado() {
		return Formatacoes.formataCNPJ(getValorCnpjCPF());
	}
	
	public String getCNPJDestFormatado() {
		return Formatacoes.formataCNPJ(getValorCnpjCPFDest());
	}
	
	/**
	 * The number is padded to 9 digits before formatting, so "123" is formatted from "000000123".
	 */
	public String getNumeroFormatado() {
		return Formatacoes.formataNumero(zeroPaddingLeft(getValorNumero(),9));
	}
	
	public String getDataFormatada() {
		return Formatacoes.formataData(getValorData());
	}

	public ReciboConsulta getReciboConsulta() {
		return reciboConsulta;
	}

	public void setReciboConsulta(ReciboConsulta reciboConsulta) {
		this.reciboConsulta = reciboConsulta;
	}
	
	public String getMsg() {
		return msg;
	}
	
	/**
	 * Builds a text block with bold tags and newline separators; the message line is added only
	 * when msg is not empty.
	 */
	public String getDetalhesStyled() {
		String detalhes = "<b>Arquivo:</b> "+ getPathArquivo() + "\n" +
		"<b>Chave de acesso:</b> " + getTipoDFe() + " " + this.getChave() + "\n" +
		"<b>Assinatura digital:</b> " + this.getAssinatura() + "\n" +
		(getMsg().isEmpty()?"":"<b>Mensagem:</b>" + this.getMsg() + "\n");
		
		return detalhes;
	}
	public void setMsg(String msg){
		this.msg = msg;
	}
	

	/**
	 * Modulo-11 check digit: digits are weighted 2 to 9 from the right, cycling back to 2 after 9.
	 * For "12", 2 times 2 plus 1 times 3 gives 7, 7 mod 11 is 7, and 11 minus 7 gives '4'.
	 * Remainders 0 and 1 would give 11 and 10, which both become '0'. A non-digit character makes
	 * Integer.valueOf throw NumberFormatException.
	 */
	private char getDigitoVerificador(String chave) {
		int j = 0;
		int digitoChave = 0;
		int soma = 0;
		int dv = 0;

		for (int i = chave.length() - 1; i >= 0; i--) {
			digitoChave = Integer.valueOf(chave.substring(i, i + 1)).intValue();
			soma += digitoChave * (j + 2);
			j = (j + 1) % 8;
		}
		
		dv = 11 - (soma % 11);
		if (dv == 10  || dv == 11) {
			dv = 0;
		}
		
		return (char) (((int) '0') + dv);
	}

	/**
	 * Prepends zeros up to the given width and never truncates: ("45", 3) gives "045", while
	 * ("1234", 3) returns "1234" unchanged.
	 */
	private String zeroPaddingLeft(String fonte, int tamanho) {
		String destino = "";
		for (int i=0; i < (tamanho - fonte.length()); i++) {
			destino += "0";
		}
		destino += fonte;
		return destino;
	}
	
	/**
	 * Uses only chave, which keeps it consistent with equals; changing chave through setChave
	 * while the object sits in a hash-based collection changes its hash.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((chave == null) ? 0 : chave.hashCode());
		return result;
	}
	
	/**
	 * Two documents loaded from different files are equal when their rebuilt keys are the same.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) 
		    return true;
		if (!(obj instanceof DFe))
			return false;
		DFe objDFe = (DFe) obj;
		return objDFe.getChave().equals(this.getChave());
	}
	
	@Override
	public String toString(){
		String rotulo = "";
		// The UF code is parsed as an int before being mapped to its label, so a non-numeric code
		// throws NumberFormatException.
		rotulo += Formatacoes.getUF(Integer.parseInt(this.getValorUf()))+" ";
		rotulo += this.getValorData()+" ";
		rotulo += this.getCNPJFormatado()+" ";
		rotulo += this.getValorModelo()+" ";
		rotulo += this.getValorSerie()+" ";
		rotulo += this.getNumeroFormatado()+" ";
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
	 * Before schema validation, drops the first infCpl under the first infAdic when its text is
	 * longer than 300 characters, so the schema check runs without it. This changes only the
	 * in-memory copy; an infCpl with no text makes getFirstChild return null and the structure
	 * check fail.
	 */
	private void verificarTagInfCpl(Document docNSAware) {
		
        Element tagInf = (Element)docNSAware.getElementsByTagName(getTagInf()).item(0);
        Element infAdic = (Element)tagInf.getElementsByTagName("infAdic").item(0);
        if(infAdic==null){
        	return;
        }
        Element taginfCpl = (Element)infAdic.getElementsByTagName("infCpl").item(0);
        
        if(taginfCpl==null){
        	return;
        }
        
        int tamanho = ((Element)infAdic.getElementsByTagName("infCpl").item(0)).
				  							getFirstChild().
				  							getNodeValue().length();
        if(tamanho>300){
        	
        	tagInf.getElementsByTagName("infAdic").
        		   item(0).
        		   removeChild(taginfCpl);
        	
        }
        
        
	}

	/**
	 * Removes "#WithComments" from the Algorithm of the first XML-DSig CanonicalizationMethod in
	 * the copy used for schema validation; verificaAssinatura parses its own copy, so the
	 * signature check never sees this change.
	 */
	private void verificarTagTransform(Document docNSAware) {
		
		Node tagCanonicalizationMethod = docNSAware.getElementsByTagNameNS(
										 	"http://www.w3.org/2000/09/xmldsig#", 
										 	"CanonicalizationMethod"
										 ).item(0);
		
		if (tagCanonicalizationMethod!=null){
			
			String atributo = tagCanonicalizationMethod.getAttributes().getNamedItem("Algorithm").getNodeValue();
	        if (atributo.contains("#WithComments") ){
	        	
		         atributo = tagCanonicalizationMethod.getAttributes().getNamedItem("Algorithm").getNodeValue().replace("#WithComments", "");
		         
		         tagCanonicalizationMethod.getAttributes().getNamedItem("Algorithm").setNodeValue(atributo);
			        
	        }
		}
		
	}

	/**
	 * Returns null until setAssinaturaValidaAN has been called; nothing in this class computes it.
	 */
	public Boolean isAssinaturaValidaAN() {

		return assinaturaValidaAN;
	}
	
	/**
	 * Like isAssinaturaValidaAN, returns null until setHashValidaAN stores a value.
	 */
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
