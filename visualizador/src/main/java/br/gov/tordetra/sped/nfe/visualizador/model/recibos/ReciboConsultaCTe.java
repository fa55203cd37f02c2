/*
 * Builds a CT-e consultation receipt from a web-service reply. The constructor takes the first
 * returned message element as XML and reads the Base64 text of its resultadoConsulta element. It
 * decodes and decrypts that text, reparses the plaintext as XML and keeps the inner
 * resultadoConsulta element. The private setters then copy single text values and the event list
 * from that element into inherited fields, so every setter needs resultadoConsulta already set.
 * The access key comes from the DFe passed in, not from the XML.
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

public class ReciboConsultaCTe extends ReciboConsulta{
		
	/**
	 * Source of the access key; the constructor stores it before any setter runs, because
	 * setChaveAcesso dereferences it.
	 */
	private DFe dfe;
	
	//Contrutor padrao
	public ReciboConsultaCTe(){
		// Starts with an empty event list and parses nothing; no setter is called on this path.
		this.listaEventos = new ArrayList<Evento>();
	}
		
	public ReciboConsultaCTe(ReciboDeConsultaRetornadoPeloPortalDaNFe objetoReciboDeConsultaRetornado, DFe dfeConsultada) throws Exception{
		this.dfe = dfeConsultada;
		this.msgElementosRetornadosPelaConsulta = new MessageElement[objetoReciboDeConsultaRetornado.get_any().length];
		this.msgElementosRetornadosPelaConsulta = objetoReciboDeConsultaRetornado.get_any();
		
		try {
    		// Only the first element of the reply is read; its string form is the outer XML
    		// envelope.
    		strXmlDoReciboDoPortal     = msgElementosRetornadosPelaConsulta[0].getAsString();    		    		    		
    		// Carrega o XML em memória
    		domReciboDeConsultaNFe = DOMFactory.createDocument(strXmlDoReciboDoPortal, false);
    		// The outer resultadoConsulta carries Base64 text as its first child. The decrypted
    		// content is a second XML document that replaces the first one in
    		// domReciboDeConsultaNFe.
    		String strBase64 = domReciboDeConsultaNFe.getElementsByTagName("resultadoConsulta").item(0).getFirstChild().getNodeValue();    		
    		byte[] byteEncriptado = cripto.decodeBase64(strBase64);    		
    		// Key and IV both come from the inherited cripto helper.
    		String strDesencriptada = cripto.decryptStringToBytes_AES(byteEncriptado, cripto.getKey(), cripto.getIv());    		
    		domReciboDeConsultaNFe = DOMFactory.createDocument(strDesencriptada, false);    	    		
    		// From here on, every setter reads from this inner element, never from the outer
    		// envelope.
    		this.resultadoConsulta = (Element) domReciboDeConsultaNFe.getElementsByTagName("resultadoConsulta").item(0);    		    		
    	}catch(Exception e){
    		// A failure while parsing, decoding or decrypting is rethrown with a fixed message
    		// string and the cause attached, and none of the setters below runs.
    		e.printStackTrace();
    		throw new Exception("Situacao.MessageDialog.NaoVerificadaSituacao", e);
    	}
		// Each setter catches its own exceptions, so a missing tag leaves only that field unset
		// while the remaining setters still run.
		this.setSituacao();
		this.setDataSped();
		this.setAssinatura();
		this.setChaveAcesso();
		this.setDataRecebimento();
		this.setNumeroProtocolo();
		this.setEventos();
	}
	
	private void setChaveAcesso(){
		this.strChaveAcesso = formatarChaveAcesso(dfe.getChave());
	}
	
	private void setSituacao(){
		try{
			// When situacao is absent, item(0) is null and getFirstChild throws, so the catch
			// leaves strSituacao unchanged. An empty element yields a null first child, which the
			// check below skips.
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
			Node tempNode = (this.resultadoConsulta.getElementsByTagName("assinatura").item(0).getFirstChild());
			if(tempNode != null){
				this.strAssinatura = tempNode.getNodeValue();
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
		// Only the first eventos element is used. Each evento found at any depth below it becomes
		// one Evento, added in document order.
		NodeList eventosNodeList = this.resultadoConsulta.getElementsByTagName("eventos");						
		NodeList tempNodeList = null;
		if(eventosNodeList != null){
			Element elemEventos = 	(Element) eventosNodeList.item(0);	 	
					 	
		 	NodeList eventoNodeList = elemEventos.getElementsByTagName("evento");
		 	for(int i = 0; i < eventoNodeList.getLength(); i++){
		 		Evento evento = new Evento();
		 		// A missing or empty codigoEvento throws, and the outer catch then ends the loop.
		 		// Events already added stay in the list, and the current one is dropped.
		 		tempNodeList = (((Element) eventoNodeList.item(i)).getElementsByTagName("codigoEvento"));
		 		if(tempNodeList != null){
		 			evento.setCodigoEvento(tempNodeList.item(0).getFirstChild().getNodeValue());
		 		}
		 				 		
		 		if(((Element) eventoNodeList.item(i)).getElementsByTagName("descricaoEvento") != null){
			 		tempNodeList = (((Element) eventoNodeList.item(i)).getElementsByTagName("descricaoEvento"));
		 		}
		 		// descricaoEvento is optional. When it is absent or empty, the description stays
		 		// unset instead of throwing.
		 		if (tempNodeList == null || tempNodeList.item(0) == null || tempNodeList.item(0).getFirstChild() == null || tempNodeList.item(0).getFirstChild().getNodeValue() == null){
		 			
		 		}
		 		else {
		 			evento.setDescricaoEvento(tempNodeList.item(0).getFirstChild().getNodeValue());
		 		}
		 		
		 		if(((Element) eventoNodeList.item(i)).getElementsByTagName("numeroProtocoloEvento") != null){
		 			// numeroProtocoloEvento and both dates are read without a presence check, so a
		 			// missing one ends the loop the same way as codigoEvento.
		 			tempNodeList = (((Element) eventoNodeList.item(i)).getElementsByTagName("numeroProtocoloEvento"));
		 		}
		 		
		 		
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
		 		this.listaEventos.add(evento);
		 	}						
		}
		
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
}
