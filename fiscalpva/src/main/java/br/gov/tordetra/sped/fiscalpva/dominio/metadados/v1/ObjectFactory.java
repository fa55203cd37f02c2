/*
 * JAXB registry that creates EscrituracaoMetadadosTransmissaoV1 instances and wraps them in a
 * JAXBElement for the MetadadosEscrituracao element of the metadata namespace.
 */
package br.gov.tordetra.sped.fiscalpva.dominio.metadados.v1;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory
{

    private final static QName _versoes_QNAME = new QName("http://www.sped.fazenda.gov.br/SPED/Fiscal/PVA/MetadadosEscrituracao", "MetadadosEscrituracao");

    public EscrituracaoMetadadosTransmissaoV1 createMetadadosEscrituracao()
    {
        return new EscrituracaoMetadadosTransmissaoV1();
    }

    @XmlElementDecl(namespace = "http://www.sped.fazenda.gov.br/SPED/Fiscal/PVA/MetadadosEscrituracao", name = "MetadadosEscrituracao")
    public JAXBElement<EscrituracaoMetadadosTransmissaoV1> createVersoes(EscrituracaoMetadadosTransmissaoV1 value)
    {
        // A null scope is treated as global scope; when marshalled, the wrapper's namespaced name
        // replaces the class's own metadadosEscrituracao root name.
        return new JAXBElement<EscrituracaoMetadadosTransmissaoV1>(_versoes_QNAME, EscrituracaoMetadadosTransmissaoV1.class, null, value);
    }

}
