/**
 * Binds every JAXB type in this package to the Requerimento namespace and qualifies nested
 * elements such as idArq with it.
 */
@XmlSchema(namespace = "http://www.sped.fazenda.gov.br/SPEDContabil/Requerimento", elementFormDefault = XmlNsForm.QUALIFIED)
package br.gov.tordetra.sped.contabilpva.requerimento1_0;

import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;
