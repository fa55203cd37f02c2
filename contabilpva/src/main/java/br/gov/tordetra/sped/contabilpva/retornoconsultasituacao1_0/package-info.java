/**
 * Maps this package's types to the RetornoConsultaSituacao namespace; child elements are
 * namespace-qualified.
 */
@XmlSchema(namespace = "http://www.sped.fazenda.gov.br/SPEDContabil/RetornoConsultaSituacao", elementFormDefault = XmlNsForm.QUALIFIED)
package br.gov.tordetra.sped.contabilpva.retornoconsultasituacao1_0;

import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;
