/**
 * Places this package's types in the Desautenticacao namespace, and qualifies their local elements
 * with it too.
 */
@XmlSchema(namespace = "http://www.sped.fazenda.gov.br/SPEDContabil/Desautenticacao", elementFormDefault = XmlNsForm.QUALIFIED)
package br.gov.tordetra.sped.contabilpva.desautenticacao1_0;

import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;
