/**
 * Places this package's types in the Autenticacao namespace and qualifies their local elements
 * with it.
 */
@XmlSchema(namespace = "http://www.sped.fazenda.gov.br/SPEDContabil/Autenticacao", elementFormDefault = XmlNsForm.QUALIFIED)
package br.gov.tordetra.sped.contabilpva.autenticacao1_0;

import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;
