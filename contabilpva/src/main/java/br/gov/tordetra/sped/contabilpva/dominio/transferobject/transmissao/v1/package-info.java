/**
 * Places every element of this package's XML classes in the MetadadosTransmissao namespace,
 * qualifying local elements too.
 */
@XmlSchema(namespace = "http://www.sped.fazenda.gov.br/SPEDContabilPVA/MetadadosTransmissao", elementFormDefault = XmlNsForm.QUALIFIED)
package br.gov.tordetra.sped.contabilpva.dominio.transferobject.transmissao.v1;

import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;
