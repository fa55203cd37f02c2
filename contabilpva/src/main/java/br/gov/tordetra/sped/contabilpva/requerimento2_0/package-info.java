/**
 * Maps this package to the same namespace URI as requerimento1_0, so elements such as idEsc and
 * dadosRequerimento are qualified with it.
 */
@XmlSchema(namespace = "http://www.sped.fazenda.gov.br/SPEDContabil/Requerimento", elementFormDefault = XmlNsForm.QUALIFIED)
package br.gov.tordetra.sped.contabilpva.requerimento2_0;

import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;
