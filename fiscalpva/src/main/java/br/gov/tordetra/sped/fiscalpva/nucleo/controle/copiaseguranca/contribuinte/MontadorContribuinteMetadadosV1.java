/*
 * Converts contributors to and from ContribuintesMetadadosV1 and turns that bean into XML and back
 * with JAXB. Backup creation calls converterParaContribuinteMetadados and then
 * serializarMetadados; listing calls deserializarMetadados and then converterParaContribuinte. The
 * two converters copy the same ten fields, with the descriptor enum stored as its id and looked
 * back up on return. The database name and hash set during import are not among these fields.
 */
package br.gov.tordetra.sped.fiscalpva.nucleo.controle.copiaseguranca.contribuinte;

import br.gov.tordetra.sped.fiscalpva.dominio.constantes.EnumXmlDescritorContribuinte;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.Contribuinte;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoSistemaNaoChecada;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

public class MontadorContribuinteMetadadosV1 {
	
    public static InputStream serializarMetadados(ContribuintesMetadadosV1 contribuintesMetadadosV1) {
        try {
	        // A new JAXB context is created on each call; no instance is shared between calls.
	        JAXBContext jContext = JAXBContext.newInstance(ContribuintesMetadadosV1.class);
	        Marshaller marshaller = jContext.createMarshaller();
	        // Indented output; the unmarshaller reads it the same as compact XML.
	        marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
	        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			marshaller.marshal(contribuintesMetadadosV1, outputStream);
			// The whole XML document is held in memory and returned as a byte-array stream.
			ByteArrayInputStream inputStream = new ByteArrayInputStream(outputStream.toByteArray());
	        outputStream.close();
	        return inputStream;
        } catch (Exception e) {
        	throw new ExcecaoSistemaNaoChecada("Erro ao serializar dados do contribuinte", e);
        }
    }
    
    public static ContribuintesMetadadosV1 deserializarMetadados(InputStream inputStream) {
        JAXBContext jaxbContext;
        try {
            jaxbContext = JAXBContext.newInstance(ContribuintesMetadadosV1.class);
            Unmarshaller umaUnmarshaller = jaxbContext.createUnmarshaller();
            // The cast expects the root element to be a ContribuintesMetadadosV1; a different root
            // raises ClassCastException, which is not a JAXBException and so is not wrapped here.
            ContribuintesMetadadosV1 metadados = (ContribuintesMetadadosV1) umaUnmarshaller.unmarshal(inputStream);
            return metadados;
        } catch (JAXBException e) {
            throw new ExcecaoSistemaNaoChecada("Erro ao deserializar dados do contribuinte", e);
        }
    }
    
    public static Contribuinte converterParaContribuinte(ContribuintesMetadadosV1 contribuintesMetadadosV1) {
        Contribuinte contribuinte = new Contribuinte();
        contribuinte.setCodMun(contribuintesMetadadosV1.getCodMun());
        contribuinte.setCpfCnpj(contribuintesMetadadosV1.getCpfCnpj());
        // The descriptor is stored as its id string and turned back into the enum by this lookup.
        contribuinte.setEnumXmlDescritorContribuinte(EnumXmlDescritorContribuinte.get(contribuintesMetadadosV1.getEnumXmlDescritorContribuinte()));
        contribuinte.setIe(contribuintesMetadadosV1.getIe());
        contribuinte.setIm(contribuintesMetadadosV1.getIm());
        contribuinte.setIndAtiv(contribuintesMetadadosV1.getIndAtiv());
        contribuinte.setNome(contribuintesMetadadosV1.getNome());
        contribuinte.setSuframa(contribuintesMetadadosV1.getSuframa());
        contribuinte.setUf(contribuintesMetadadosV1.getUf());
        contribuinte.setVersaoDoDescritorContribuinte(contribuintesMetadadosV1.getVersaoDoDescritorContribuinte());
        return contribuinte;
    }

    public static ContribuintesMetadadosV1 converterParaContribuinteMetadados(Contribuinte contribuinte) {
        ContribuintesMetadadosV1 metadadosContribuinte = new ContribuintesMetadadosV1();
        metadadosContribuinte.setCodMun(contribuinte.getCodMun());
        metadadosContribuinte.setCpfCnpj(contribuinte.getCpfCnpj());
        // The contributor's descriptor enum must be set, since getIdDescritor is called on it
        // directly.
        metadadosContribuinte.setEnumXmlDescritorContribuinte(contribuinte.getEnumXmlDescritorContribuinte().getIdDescritor());
        metadadosContribuinte.setIe(contribuinte.getIe());
        metadadosContribuinte.setIm(contribuinte.getIm());
        metadadosContribuinte.setIndAtiv(contribuinte.getIndAtiv());
        metadadosContribuinte.setNome(contribuinte.getNome());
        metadadosContribuinte.setSuframa(contribuinte.getSuframa());
        metadadosContribuinte.setUf(contribuinte.getUf());
        metadadosContribuinte.setVersaoDoDescritorContribuinte(contribuinte.getVersaoDoDescritorContribuinte());
        return metadadosContribuinte;
    }
	
}
