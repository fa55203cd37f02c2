/*
 * Builds an NF-e consultation receipt from a web-service reply. The constructor parses the first
 * returned element, decodes and decrypts the Base64 text of its resultadoConsulta element, and
 * reparses the result as the inner XML. It then fills inherited fields from that inner element
 * through private setters, which all depend on resultadoConsulta being set first. The access key
 * is taken from the DFe argument. Compared with the CT-e receipt, this one also reads a hash value
 * and treats a missing assinatura as optional.
 */
package br.gov.tordetra.sped.nfe.visualizador.model.recibos;

import br.gov.tordetra.sped.nfe.visualizador.model.DFe;
import br.gov.tordetra.sped.nfe.visualizador.util.DOMFactory;
import br.gov.tordetra.sped.nfe.visualizador.webservice.clientews.ReciboDeConsultaRetornadoPeloPortalDaNFe;

import java.util.ArrayList;

import org.apache.axis.message.MessageElement;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ReciboConsultaNFe extends ReciboConsulta{
		
	/**
	 * Stored first in the constructor because setChaveAcesso reads its key.
	 */
	private DFe dfe;
	
	//Contrutor padrao
	public ReciboConsultaNFe(){
		// Empty receipt: only the event list is created and no XML is parsed.
		this.listaEventos = new ArrayList<Evento>();
	}
		
	public ReciboConsultaNFe(ReciboDeConsultaRetornadoPeloPortalDaNFe objetoReciboDeConsultaRetornado, DFe dfeConsultada) throws Exception{
		this.dfe = dfeConsultada;
		this.msgElementosRetornadosPelaConsulta = new MessageElement[objetoReciboDeConsultaRetornado.get_any().length];
		this.msgElementosRetornadosPelaConsulta = objetoReciboDeConsultaRetornado.get_any();
		
		try {
    		// The outer XML envelope comes from the first element of the reply only.
    		strXmlDoReciboDoPortal     = msgElementosRetornadosPelaConsulta[0].getAsString();    		    		    		
    		// Carrega o XML em memória
    		domReciboDeConsultaNFe = DOMFactory.createDocument(strXmlDoReciboDoPortal, false);
    		// The inner document is the decrypted form of this Base64 text, and it replaces the
    		// outer document in domReciboDeConsultaNFe.
    		String strBase64 = domReciboDeConsultaNFe.getElementsByTagName("resultadoConsulta").item(0).getFirstChild().getNodeValue();    		
    		byte[] byteEncriptado = cripto.decodeBase64(strBase64);    		
    		String strDesencriptada = cripto.decryptStringToBytes_AES(byteEncriptado, cripto.getKey(), cripto.getIv());    		
    		domReciboDeConsultaNFe = DOMFactory.createDocument(strDesencriptada, false);    	    		
    		// All setters below read from this element.
    		this.resultadoConsulta = (Element) domReciboDeConsultaNFe.getElementsByTagName("resultadoConsulta").item(0);    		    		
    	}catch(Exception e){
    		e.printStackTrace();
    		// Parse, decode or decrypt errors surface as one exception with the original cause
    		// attached, and no field is filled.
    		throw new Exception("Situacao.MessageDialog.NaoVerificadaSituacao", e);
    	}
		// The setters run independently: each swallows its own exception, so one absent tag does
		// not stop the others.
		this.setSituacao();
		this.setDataSped();
		this.setAssinatura();
		this.setChaveAcesso();
		this.setDataRecebimento();
		this.setNumeroProtocolo();
		this.setEventos();
		this.setHash();
	}
	
	private void setChaveAcesso(){		
		this.strChaveAcesso = formatarChaveAcesso(dfe.getChave());
		
	}
	
	private void setSituacao(){
		try{
			// A missing situacao makes item(0) null, and the resulting exception is caught with
			// strSituacao left unchanged.
			Node tempNode = (this.resultadoConsulta.getElementsByTagName("situacao").item(0).getFirstChild());
			if(tempNode != null){
				this.strSituacao = tempNode.getNodeValue();
			}							
		}catch(Exception e){
			e.printStackTrace();
		}
	}
		
	private void setDataSped(){
		try{
			Node tempNode = (this.resultadoConsulta.getElementsByTagName("dataSped").item(0).getFirstChild());
			if(tempNode != null){
				this.strDataSped = tempNode.getNodeValue();
			}							
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void setDataRecebimento(){
		try{
			Node tempNode = (this.resultadoConsulta.getElementsByTagName("dataRecebimento").item(0).getFirstChild());
			if(tempNode != null){
				this.strDataRecebimento = tempNode.getNodeValue();
			}							
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void setAssinatura(){
		try{
			
			Node tempNode = null;
			// assinatura is checked for presence first, so a receipt without it leaves
			// strAssinatura unset without throwing.
			if ((this.resultadoConsulta.getElementsByTagName("assinatura").item(0) != null))
				tempNode = (this.resultadoConsulta.getElementsByTagName("assinatura").item(0).getFirstChild());
			
			if(tempNode != null){
				this.strAssinatura = tempNode.getNodeValue();
			}							
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void setHash(){
		try{
			
			Node tempNode = null;
			// Same presence check as assinatura. When hash is absent or empty, strHash keeps its
			// previous value.
			if ((this.resultadoConsulta.getElementsByTagName("hash").item(0) != null))
				tempNode = (this.resultadoConsulta.getElementsByTagName("hash").item(0).getFirstChild());
			
			if(tempNode != null){
				this.strHash = tempNode.getNodeValue();
			}							
		}catch(Exception e){
			e.printStackTrace();
		}
	}
		
	private void setNumeroProtocolo(){
		try{
			Node tempNode = (this.resultadoConsulta.getElementsByTagName("numeroProtocolo").item(0).getFirstChild());
			if(tempNode != null){
				this.strNumeroProtocolo = tempNode.getNodeValue();
			}							
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void setEventos(){
		try{
		NodeList eventosNodeList = this.resultadoConsulta.getElementsByTagName("eventos");						
		NodeList tempNodeList = null;
		// Only the first eventos element is searched; each nested evento becomes one Evento.
		if(eventosNodeList != null){
			Element elemEventos = 	(Element) eventosNodeList.item(0);	 	
					 	
		 	NodeList eventoNodeList = elemEventos.getElementsByTagName("evento");
		 	for(int i = 0; i < eventoNodeList.getLength(); i++){
		 		Evento evento = new Evento();
		 		tempNodeList = (((Element) eventoNodeList.item(i)).getElementsByTagName("codigoEvento"));
		 		if(tempNodeList != null){
		 			// Every event field here is read without a presence check. If any one is
		 			// missing or empty, the exception leaves through the outer catch, stopping the
		 			// loop with this event dropped and earlier ones kept.
		 			evento.setCodigoEvento(tempNodeList.item(0).getFirstChild().getNodeValue());
		 		}
		 				 		
		 		tempNodeList = (((Element) eventoNodeList.item(i)).getElementsByTagName("descricaoEvento"));
		 		if(tempNodeList != null){
		 			evento.setDescricaoEvento(tempNodeList.item(0).getFirstChild().getNodeValue());
		 		}
		 				 					 		
		 		tempNodeList = (((Element) eventoNodeList.item(i)).getElementsByTagName("numeroProtocoloEvento"));
		 		if(tempNodeList != null){
		 			evento.setNumeroProtocoloEvento(tempNodeList.item(0).getFirstChild().getNodeValue());
		 		}
		 				 		
		 		tempNodeList = (((Element) eventoNodeList.item(i)).getElementsByTagName("dataEvento"));
		 		if(tempNodeList != null){
		 			evento.setDataEvento(tempNodeList.item(0).getFirstChild().getNodeValue());
		 		}
		 				 		
		 		tempNodeList = (((Element) eventoNodeList.item(i)).getElementsByTagName("dataRecebimentoEvento"));
		 		if(tempNodeList != null){
		 			evento.setDataRecebimentoEvento(tempNodeList.item(0).getFirstChild().getNodeValue());
		 		}			 		
		 		// The event is added only after all five fields were read successfully.
		 		this.listaEventos.add(evento);
		 	}						
		}
		
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
}
