/**
 * Puts the types in this package in one namespace and qualifies their local elements with it.
 */
@XmlSchema(namespace = "http://www.sped.fazenda.gov.br/SPEDContabil/TiposComuns", elementFormDefault = XmlNsForm.QUALIFIED)
package br.gov.tordetra.sped.contabilpva.tiposcomuns1_0;

import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;
