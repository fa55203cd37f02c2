/*
 * Registry that lets the JAXB context create each class in this package; every factory method
 * returns a new empty instance with no fields set.
 */
package br.gov.tordetra.sped.contabilpva.tiposcomuns1_0;

import jakarta.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    public ObjectFactory() {
    }

    public IdArquivoType createIdArquivoType() {
        return new IdArquivoType();
    }

    public RequerentesType createRequerentesType() {
        return new RequerentesType();
    }

    public IdRequerenteType createIdRequerenteType() {
        return new IdRequerenteType();
    }

    public IdEscrituracaoType createIdEscrituracaoType() {
        return new IdEscrituracaoType();
    }

}
