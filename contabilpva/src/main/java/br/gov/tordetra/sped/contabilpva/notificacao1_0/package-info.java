/**
 * Places this package's JAXB-bound elements in the Notificacao namespace by default, always
 * namespace-qualified.
 */
@XmlSchema(namespace = "http://www.sped.fazenda.gov.br/SPEDContabil/Notificacao", elementFormDefault = XmlNsForm.QUALIFIED)
package br.gov.tordetra.sped.contabilpva.notificacao1_0;

import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;
