/**
 * Maps this package's types to the Requerimento namespace, with namespace-qualified element names.
 */
@XmlSchema(namespace = "http://www.sped.fazenda.gov.br/SPEDContabil/Requerimento", elementFormDefault = XmlNsForm.QUALIFIED)
package br.gov.tordetra.sped.contabilpva.requerimento3_0;

import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;
